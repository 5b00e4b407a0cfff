/*
 * Lists the signed-in driver's orders. Each time the screen resumes or is swiped to refresh, a new
 * empty list and OwnerOrderAdapter are installed and the driver-orders endpoint is queried with
 * CommonParams.userId. The returned JSON array becomes AllOrderModel objects appended to that same
 * list, after which the adapter is notified. A banner for an ongoing trip, shown when the database
 * reports one at creation, opens OntripActivity, and the back image closes the screen.
 */
package com.welvitia.AllActivity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.welvitia.AllAdapter.OwnerOrderAdapter;
import com.welvitia.Model.AllOrderModel;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrder extends BaseAppCompactActivity implements View.OnClickListener {
    DatabaseHandler db;
    ImageView imgback;
    LinearLayout trip_ll;
    TextView tv_noorder;
    RecyclerView recyclerView;
    /**
     * The adapter is built over this exact list instance and parsejson appends into it, so list
     * and adapter must be replaced together, as onResume and onRefresh do.
     */
    List<AllOrderModel> list;
    OwnerOrderAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.myorder);
        db = new DatabaseHandler(this);
        init();
        // No fetch happens here: onResume always follows onCreate and performs the first load.
        showtrip();
    }

    private void init() {
        imgback = (ImageView) findViewById(R.id.back);
        imgback.setOnClickListener(this);
        tv_noorder = (TextView) findViewById(R.id.noorder);
        list = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped straight away; the ProgressDialog in
                        // GetAllOrder shows progress instead.
                        swipeRefreshLayout.setRefreshing(false);
                        list = new ArrayList<>();
                        adapter = new OwnerOrderAdapter(MyOrder.this, list);
                        recyclerView.setAdapter(adapter);
                        GetAllOrder();
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list on each resume keeps orders from an earlier load from appearing twice when
        // parsejson appends the new ones.
        list = new ArrayList<>();
        adapter = new OwnerOrderAdapter(this, list);
        recyclerView.setAdapter(adapter);
        GetAllOrder();
    }

    private void showtrip() {
        trip_ll = (LinearLayout) findViewById(R.id.trip_ll);
        // Checked only once at creation; the banner's visibility is not re-evaluated on resume.
        boolean isontrip = db.CheckIsONTripDataAlreadyInDBorNotSetting();
        if (isontrip) {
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
    public void onClick(View view) {

        if (view == imgback) {
            finish();
        }
    }

    /**
     * No connectivity check is made before posting; a network error only dismisses the dialog and
     * logs the detail, leaving the list empty.
     */
    private void GetAllOrder() {
        final ProgressDialog pDialog = CommonParams.createProgressDialog(MyOrder.this);
        AndroidNetworking.post(CommonParams.BASE_URL + "driver-orders")
                .addBodyParameter("driver_id", CommonParams.userId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Api_response", response.toString());
                        pDialog.dismiss();
                        try {
                            String status = response.getString("status");
                            if (status.equals("true")) {
                                // orderData is taken as text and parsed into an array in
                                // parsejson, which works for both an array and a JSON-encoded
                                // string.
                                String orderdata = response.getString("orderData");
                                parsejson(orderdata);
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
                        Log.d("offererror", "" + anError.getErrorDetail());
                    }
                });
    }

    /**
     * Turns each order object into an AllOrderModel appended to the current list. An empty array
     * only shows the no-orders text, and the adapter is still notified.
     */
    private void parsejson(String orderdata) {
        try {
            JSONArray orders = new JSONArray(orderdata);
            if (orders.length() == 0) {
                tv_noorder.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject orderobject = orders.getJSONObject(i);
                    AllOrderModel model = new AllOrderModel();
                    model.setOrderid(orderobject.getString("_id"));
                    model.setId(orderobject.getString("id"));
                    model.setFleetid(orderobject.getString("fleet_id"));
                    model.setUserid(orderobject.getString("user_id"));
                    model.setPickup_point(orderobject.getString("pickup_point"));
                    model.setDrop_point(orderobject.getString("drop_point"));
                    model.setPickup_address(orderobject.getString("pickup_address"));
                    model.setDrop_address(orderobject.getString("drop_address"));
                    model.setFleet_type(orderobject.getString("fleet_category"));
                    model.setTo_city(orderobject.getString("to_city"));
                    model.setFrom_city(orderobject.getString("from_city"));
                    model.setTotalkm(orderobject.getString("total_km"));
                    // Sub-category and specification are joined by a space, e.g. Truck and 10 ton
                    // become "Truck 10 ton".
                    model.setFleet_specification(orderobject.getString("fleet_sub_category") + " " + orderobject.getString("fleet_specification"));
                    model.setPickup_date(orderobject.getString("pickup_date"));
                    model.setOrder_status(orderobject.getString("order_status"));
                    model.setAmount(orderobject.getString("total_amount"));
                    model.setRc_number(orderobject.getString("rc_number"));
                    // fleet_category fills both the fleet type and the fleet title.
                    model.setFleet_title(orderobject.getString("fleet_category"));
                    model.setSendername(orderobject.getString("sender_name"));
                    model.setRecivername(orderobject.getString("receiver_name"));
                    model.setDropdate(orderobject.getString("drop_date"));
                    model.setPickamount(orderobject.getString("pickup_amount"));
                    model.setDropamount(orderobject.getString("drop_amount"));
                    model.setPayment_mode(orderobject.getString("payment_mode"));
                    model.setGoodtype(orderobject.getString("good_type"));
                    model.setOrder_date(orderobject.getString("order_date"));
                    // Address and locality are joined by a comma with no space, e.g. 12 Main Road
                    // and Central become "12 Main Road,Central".
                    model.setPickpersonaddress(orderobject.getString("pickup_person_address") + "," + orderobject.getString("pickup_person_locality"));
                    model.setDroppersonaddress(orderobject.getString("drop_person_address")+","+orderobject.getString("drop_person_locality"));
                    list.add(model);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
