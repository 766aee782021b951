/*
 * Shows one photo inside a pager page. newInstance stores the image URL in the fragment's
 * arguments. onCreateView inflates the layout, starts a Glide load of that URL into the image
 * view, and hides the progress bar once the load either finishes or fails.
 */
package com.event.esy_share.displayingbitmaps.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.event.esy_share.R;

/**
 * One photo of the ImageDetailActivity pager, loaded from its URL.
 */
public class ImageDetailFragment extends Fragment {

    private static final String IMAGE_DATA_EXTRA = "extra_image_data";

    public static ImageDetailFragment newInstance(String imageUrl, int position) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        // Keeping the URL in the arguments bundle, not in a field, lets it survive when the system
        // re-creates the fragment.
        args.putString(IMAGE_DATA_EXTRA, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView_detail);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressbar_detail);
        // When the load fails, Glide shows R.drawable.placeholder in the view; the listener only
        // deals with the spinner.
        Glide.with(this).load(getArguments().getString(IMAGE_DATA_EXTRA)).error(R.drawable.placeholder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false leaves Glide to set the error drawable itself; returning
                        // true would mark the failure as handled and skip the placeholder.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide put the loaded image into imageView as usual.
                        return false;
                    }
                }).into(imageView);
        return v;
    }
}
