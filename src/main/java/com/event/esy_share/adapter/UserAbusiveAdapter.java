/*
 * Adapter for the list of report reasons, inflating one user_abusive_item row per
 * ReportReasonModel and passing clicks to ItemListener as a row index. onBindViewHolder leaves
 * each row unchanged. A row responds to clicks only after MyHolder.setClick has stored its index
 * and attached the holder as the click handler.
 */
package com.event.esy_share.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.esy_share.R;
import com.event.esy_share.logger.Log;
import com.event.esy_share.model.ReportReasonModel;

import java.util.ArrayList;

public class UserAbusiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the row from the latest onCreateViewHolder call.
     */
    private View mRootView;
    private ArrayList<ReportReasonModel> reasonList;

    /**
     * May be null; clicks are then ignored.
     */
    protected UserAbusiveAdapter.ItemListener mListener;


    public interface ItemListener {
        void onItemClick(int pos);

    }


    public UserAbusiveAdapter(Context context, ArrayList<ReportReasonModel> reasonList, UserAbusiveAdapter.ItemListener listener) {
        this.context = context;

        this.reasonList = reasonList;
        this.mListener = listener;

        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mRootView = inflater.inflate(R.layout.user_abusive_item, parent, false);

        return new MyHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return reasonList.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_members_name;
        CheckBox img_right;
        RelativeLayout rel_select;
        CardView cardView;
        private int viewPos;

        public MyHolder(View view) {
            super(view);

        }


        /**
         * Stores the index later passed to the listener and registers this holder for clicks on
         * the whole row; calling it again replaces the stored index.
         */
        public void setClick(int pos) {
            this.viewPos = pos;
            Log.e("viewposition", "" + viewPos);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {

                // Reports the index saved by setClick, not the holder's current adapter position.
                mListener.onItemClick(viewPos);
                Log.e("viewpos", "" + viewPos);
            }

        }
    }
}
