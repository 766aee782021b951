package com.event.esy_share.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.event.esy_share.R;
import com.event.esy_share.constant.Constant;

/**
 * Gallery adapter with one image per entry in Constant.FRAMED_ID. The position serves as both the
 * item and its id.
 */
public class FrameAdapter extends BaseAdapter {
    private Context context;
    private int itemBackground;

    /**Adapter Constructor to get context and apply the Background Image for the View.
     * */
    public FrameAdapter(Context c)
    {
        //---setting the context to the global variable context---
        context = c;
        //---applying all default background for the adapter view---
        TypedArray a = c.obtainStyledAttributes(R.styleable.MyGallery);
        // Reads the first MyGallery attribute. The default 0 means no background resource if the
        // theme leaves it unset.
        itemBackground = a.getResourceId(0, 0);
        // The TypedArray must be recycled once the value has been read.
        a.recycle();
    }
    public int getCount()
    {
        return Constant.FRAMED_ID.length;
    }
    public Object getItem(int position)
    {
        return position;
    }
    public long getItemId(int position)
    {
        return position;
    }
    /**
     * The recycled view is ignored, so each call builds a new 150x150 ImageView.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //---creating the image view---
        ImageView imageView = new ImageView(context);
        //---defining the source for the image view---
        imageView.setImageResource(Constant.FRAMED_ID[position]);
        //---setting the dimensions---
        imageView.setLayoutParams(new
                Gallery.LayoutParams(150, 150));
        //---applying a default background---
        imageView.setBackgroundResource(itemBackground);
        //---returning the image view---
        return imageView;
    }


}
