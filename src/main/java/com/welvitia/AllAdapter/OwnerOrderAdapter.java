/*
 * Binds a list of order models to order_row views in a RecyclerView and opens detail screens from
 * each row. onBindViewHolder fills the visible fields and installs two click listeners. Tapping
 * the row starts ViewOrderDetail with most order fields as extras. Tapping tvdetails starts
 * OrderDetail with a different set of extras that adds truck type and RC number. The adapter keeps
 * the list reference it was given, so later changes to that list show only after the caller
 * notifies the adapter.
 */
package com.welvitia.AllAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvitia.AllActivity.OrderDetail;
import com.welvitia.AllActivity.ViewOrderDetail;
import com.welvitia.Model.AllOrderModel;
import com.welvitia.R;

import java.util.List;

public class OwnerOrderAdapter extends RecyclerView.Adapter<OwnerOrderAdapter.MyViewHolder> {
    /**
     * Used both to inflate rows and to start activities from the click listeners.
     */
    Context context;
    List<AllOrderModel> list;

    public OwnerOrderAdapter(Context context, List<AllOrderModel> list) {
        this.context = context;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvorderid, tvfromto, tvdate, tvstatus, tvamount, tvdetails;

        public MyViewHolder(View view) {
            super(view);
            tvorderid = (TextView) view.findViewById(R.id.tvorderid);
            tvfromto = (TextView) view.findViewById(R.id.tvfromto);
            tvdate = (TextView) view.findViewById(R.id.tvdate);
            tvstatus = (TextView) view.findViewById(R.id.tvstatus);
            tvamount = (TextView) view.findViewById(R.id.tvamount);
            tvdetails = (TextView) view.findViewById(R.id.tvdetails);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.order_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the anonymous listeners below can capture the model for this position.
        final AllOrderModel model = list.get(position);
        holder.tvorderid.setText("Order No: " + model.getId());
        holder.tvfromto.setText(model.getFrom_city() + "-" + model.getTo_city());
        holder.tvdate.setText(model.getOrder_date());
        holder.tvstatus.setText(model.getOrder_status());
        holder.tvamount.setText("\u20B9" + model.getAmount());

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // model when it is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits order_date at spaces. A value of the form D T gives date_time[0] = D and
                // date_time[1] = T, so reading index 1 needs at least one space in the order date.
                String[] date_time = model.getOrder_date().split(" ");
                Intent intent = new Intent(context, ViewOrderDetail.class);
                intent.putExtra("orderstatus", model.getOrder_status());
                intent.putExtra("date", date_time[0]);
                intent.putExtra("time", date_time[1]);
                intent.putExtra("from", model.getFrom_city());
                intent.putExtra("to", model.getTo_city());
                intent.putExtra("totalkm", model.getTotalkm());
                intent.putExtra("pickamount", model.getPickamount());
                intent.putExtra("dropamount", model.getDropamount());
                intent.putExtra("senderaddress", model.getPickpersonaddress());
                intent.putExtra("reciveraddress", model.getDroppersonaddress());
                intent.putExtra("dropdate", model.getDropdate());
                intent.putExtra("pickdate", model.getPickup_date());
                intent.putExtra("pickup", model.getPickup_address());
                intent.putExtra("drop", model.getDrop_address());
                intent.putExtra("pickpoint", model.getPickup_point());
                intent.putExtra("droppoint", model.getDrop_point());
                intent.putExtra("orderid", model.getId());
                intent.putExtra("goodtype", model.getGoodtype());
                intent.putExtra("paymentmode", model.getPayment_mode());
                intent.putExtra("order_date", model.getOrder_date());
                intent.putExtra("amount", model.getAmount());
                context.startActivity(intent);
            }
        });

        // A tap on tvdetails goes to this listener rather than the itemView one, so it opens
        // OrderDetail instead of ViewOrderDetail.
        holder.tvdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetail.class);
                intent.putExtra("orderstatus", model.getOrder_status());
                // OrderDetail receives the whole order date under datetime, unlike the split date
                // and time sent to ViewOrderDetail.
                intent.putExtra("datetime", model.getOrder_date());
                intent.putExtra("from", model.getFrom_city());
                intent.putExtra("to", model.getTo_city());
                intent.putExtra("totalkm", model.getTotalkm());
                intent.putExtra("amount", model.getAmount());
                intent.putExtra("trucktype", model.getFleet_type());
                intent.putExtra("rcno", model.getRc_number());
                intent.putExtra("senderaddress", model.getPickpersonaddress());
                intent.putExtra("reciveraddress", model.getDroppersonaddress());
                intent.putExtra("dropdate", model.getDropdate());
                intent.putExtra("pickup", model.getPickup_address());
                intent.putExtra("drop", model.getDrop_address());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current size of the list held by reference, so the list must not be null.
        return list.size();
    }
}
