/*
 * Shows a list of report reasons, each row a label with a radio button, and keeps at most one row
 * checked. Clicking a radio stores the row's position in lastSelectedPosition and asks for a full
 * rebind, so only that row stays checked. It also copies the row's label into reason. setClick
 * then saves that label on the clicked item and passes the position to the ItemListener.
 * onBindViewHolder also writes the current reason into every item it binds.
 */
package com.event.esy_share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.event.esy_share.R;
import com.event.esy_share.model.ReportReasonModel;
import com.event.esy_share.model.User;

import java.util.ArrayList;

public class AbusiveAdapter extends RecyclerView.Adapter<AbusiveAdapter.MyViewHolder> {


    private ArrayList<ReportReasonModel> reasonList;
    private View view;
    private Context context;
    /**
     * -1 matches no position, so no radio is checked until the first click.
     */
    private int lastSelectedPosition = -1;
    private LayoutInflater inflater;
    private User user;

    String reason;
    String id;

    protected ItemListener mListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_members_name;
        RadioButton radioButton;

        public MyViewHolder(View view) {
            super(view);


            tv_members_name = (TextView) view.findViewById(R.id.tv_members_name);
            radioButton = (RadioButton) view.findViewById(R.id.rd_click);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastSelectedPosition = getAdapterPosition();
                    // Rebinds every row, so the radio that was checked before is cleared by the
                    // position check in onBindViewHolder.
                    notifyDataSetChanged();

                    reason = tv_members_name.getText().toString();
                    setClick(getLayoutPosition());
                }
            });
        }


    }


    public AbusiveAdapter(Context context, ArrayList<ReportReasonModel> reasonList, ItemListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.reasonList = reasonList;
        this.mListener = listener;
    }


    @Override
    public AbusiveAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.act_abuse_report, parent, false);

        return new AbusiveAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ReportReasonModel reasonItem = reasonList.get(position);


        holder.tv_members_name.setText(reasonItem.getReason());

        // The row is checked only when its position equals the last click; recycled views are
        // reset here too.
        holder.radioButton.setChecked(lastSelectedPosition == position);
        // Before any click reason is null, so items bound then get null; after a click every item
        // rebound gets the last clicked label.
        reasonItem.setReason_selected(reason);
        System.out.println("reason-->" + reason);
        reasonItem.getReason_selected();

    }

    @Override
    public int getItemCount() {
        return reasonList.size();
    }

    /**
     * Saves the last clicked label on the item at position and forwards that position. mListener
     * is called without a null check, so the constructor needs a listener.
     */
    public void setClick(int position) {

        reasonList.get(position).setReason_selected(reason);
        System.out.println("reason_get-->" + reason);
        mListener.onItemClick(position);


    }

    public interface ItemListener {
        void onItemClick(int pos);
    }


}
