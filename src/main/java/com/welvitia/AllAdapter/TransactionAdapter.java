/*
 * Binds transaction models to transaction_row views, showing order number, route, pickup and drop
 * amounts and status for each row. It keeps the caller's list directly, so changes appear only
 * after the caller notifies the adapter. Rows have no click handling.
 */
package com.welvitia.AllAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvitia.Model.TransactionModel;
import com.welvitia.R;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {
    Context context;
    List<TransactionModel> list;

    public TransactionAdapter(Context context, List<TransactionModel> list) {
        this.context = context;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvorderid, tvfromto, tvpickamount, tvdropamount, tvstatus;

        public MyViewHolder(View view) {
            super(view);
            tvorderid = (TextView) view.findViewById(R.id.tvorderid);
            tvfromto = (TextView) view.findViewById(R.id.tvfromto);
            tvpickamount = (TextView) view.findViewById(R.id.tvpickamount);
            tvdropamount = (TextView) view.findViewById(R.id.tvdropamount);
            tvstatus = (TextView) view.findViewById(R.id.tvstatus);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.transaction_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TransactionModel model = list.get(position);
        holder.tvorderid.setText("Order No: " + model.getId());
        // The route shows as from-to with a hyphen; for example, from A and to B give A-B.
        holder.tvfromto.setText(model.getFrom() + "-" + model.getTo());
        // Both amounts are raw strings with the rupee sign placed in front.
        holder.tvpickamount.setText("Pickup amount: \u20B9" + model.getPickupamount());
        holder.tvdropamount.setText("Drop amount: \u20B9" + model.getDropamount());
        holder.tvstatus.setText(model.getOrderstatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
