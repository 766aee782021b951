/*
 * Fills the navigation drawer list with one row per NavDrawerItem, showing its name and icon.
 * Clicks are not handled here: each new row gets MainActivity's static myOnClickListener as it is
 * at creation time, so rows created while that field is null get no click handler.
 */
package com.event.esy_share.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.event.esy_share.R;
import com.event.esy_share.activity.MainActivity;
import com.event.esy_share.model.NavDrawerItem;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

    private ArrayList<NavDrawerItem> dataSet;

    /**
     * Caches the title and icon views found once per row, so binding does not search the layout
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.textViewName = (TextView) itemView.findViewById(R.id.title);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.icon_image);

        }
    }

    public NavigationDrawerAdapter(ArrayList<NavDrawerItem> data) {
        // Kept as passed, so later changes to the list show up once the adapter is notified.
        this.dataSet = data;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nav_drawer_row, parent, false);

        view.setOnClickListener(MainActivity.myOnClickListener);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        TextView textViewName = holder.textViewName;


        ImageView imageViewIcon = holder.imageViewIcon;

        textViewName.setText(dataSet.get(listPosition).getName());
        // getImage is used as a drawable resource id, so it must name an existing drawable.
        imageViewIcon.setImageResource(dataSet.get(listPosition).getImage());

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


}
