/*
 * Fetches the signed-in driver's transactions from the server and shows them in a scrolling list,
 * with a shortcut to the trip screen when the local database reports an order. onCreate sets the
 * layout and opens the DatabaseHandler. It then calls init, which wires the back button and the
 * list and immediately sends the POST request, and only after that calls showtrip, which reads the
 * database. The response arrives later in parsejson, which appends rows to the same list object
 * the adapter holds and then refreshes the adapter.
 */
package com.welvitia.AllActivity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.welvitia.AllAdapter.TransactionAdapter;
import com.welvitia.Model.TransactionModel;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTransaction extends BaseAppCompactActivity implements View.OnClickListener {
    DatabaseHandler db;
    RecyclerView recyclerView;
    /**
     * The adapter holds this exact object, and parsejson adds to it, so assigning a new list here
     * instead of mutating it would leave the adapter showing the old rows.
     */
    List<TransactionModel> list;
    TransactionAdapter adapter;
    ImageView imgback;
    TextView tv_noorder;
    LinearLayout trip_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.mytransaction);
        // Created before init and showtrip because showtrip queries it.
        db = new DatabaseHandler(this);
        init();
        showtrip();
    }

    private void init() {
        imgback = (ImageView) findViewById(R.id.back);
        imgback.setOnClickListener(this);
        tv_noorder = (TextView) findViewById(R.id.noorder);
        // The list must exist before the adapter is built so both share one instance.
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.transaction_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransactionAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // Sent only after the adapter is attached, so the asynchronous callback always has a list
        // and adapter to fill.
        GetAllTransaction();
    }


    private void showtrip() {
        trip_ll = (LinearLayout) findViewById(R.id.trip_ll);
        boolean orderornot = db.CheckIsOrderOrNot();
        // When false, the row keeps its layout visibility and gets no click listener.
        if (orderornot) {
            trip_ll.setVisibility(View.VISIBLE);
            trip_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendToNextActivity(OntripActivity.class);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgback) {
            finish();
        }
    }

    private void GetAllTransaction() {
        // Dismissed on both the success and the error path below.
        ProgressDialog pDialog = CommonParams.createProgressDialog(this);
        // Posts the driver id as a form field to the base URL plus this endpoint.
        AndroidNetworking.post(CommonParams.BASE_URL + "driver-my-transaction")
                .addBodyParameter("driver_id", CommonParams.userId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Api_response", response.toString());
                        pDialog.dismiss();
                        try {
                            // The status is compared as the text "true". Any other value adds no
                            // rows and shows no empty-list message. A missing key throws
                            // JSONException, which is caught below with the same result.
                            if (response.getString("status").equals("true")) {
                                // getString returns the array's JSON text, which parsejson parses
                                // again.
                                String orderData = response.getString("orderData");
                                parsejson(orderData);

                            } else {
                                pDialog.dismiss();
                                response.getString("message");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.dismiss();
                        Log.d("transactionerror", "" + anError.getErrorDetail());
                    }

                });
    }

    private void parsejson(String jsObject) {
        try {
            JSONArray jsonArray = new JSONArray(jsObject);
            // An empty array shows the no-order message and leaves the list empty.
            if (jsonArray.length() == 0) {
                tv_noorder.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TransactionModel model = new TransactionModel();
                    model.setId(jsonObject.getString("id"));
                    model.setPickupamount(jsonObject.getString("pickup_amount"));
                    model.setDropamount(jsonObject.getString("drop_amount"));
                    model.setTo(jsonObject.getString("to_city"));
                    model.setFrom(jsonObject.getString("from_city"));
                    model.setOrderstatus(jsonObject.getString("order_status"));
                    // Rows are appended, never replaced, so a repeated call would show duplicates.
                    list.add(model);
                }
            }
            // Runs for both empty and filled results. If an element is missing a key partway
            // through, the exception skips this refresh, although earlier rows are already in the
            // list.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
