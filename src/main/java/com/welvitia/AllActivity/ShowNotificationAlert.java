/*
 * Shows an incoming order request to a driver and sends the driver's accept or decline to the
 * server's order-request endpoint. onCreate opens the local database, builds the push receiver,
 * loads the driver id from the stored user row and then fills the screen from the launching
 * intent's extras. A button tap sets the request word in a shared field, which the matching API
 * method posts along with the order and fleet fields. Accepting replaces the stored trip row with
 * the server's order data and opens the trip screen, while a successful decline returns to the
 * dashboard. While resumed, the screen also listens for local registration and push broadcasts.
 */
package com.welvitia.AllActivity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.welvitia.FirbasePackage.NotificationUtils;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotificationAlert extends BaseAppCompactActivity implements View.OnClickListener{
    /**
     * The log tag is taken from Dashboard's simple name, so log lines written here appear under
     * that tag.
     */
    private static final String TAG = Dashboard.class.getSimpleName();
    /**
     * Built once in handlefcm during onCreate, registered in onResume and unregistered in onPause,
     * so it must exist before the first onResume.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    TextView   tvpickdate,tvpicktime,tvamount,tvroute,tvpaymentmod,tvgoodtype;
    Button btn_accept,btn_decline;
    /**
     * Order fields copied from the intent extras in init, plus the driver id loaded by
     * getUserDetail; they are read again when a button posts the request.
     */
    String storderid,stuserId,stpickupdate,stamount,stpickup,stdrop,stpaymentmode,stgood,stfleet_type,stfleet_specification,drop_person_city,pickup_person_city;
    /**
     * Set to "accept" or "decline" in onClick just before the matching API call, which sends it as
     * order_request.
     */
    String storderrequest;
    DatabaseHandler db;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.userrequest_popup);
        db = new DatabaseHandler(ShowNotificationAlert.this);
        // handlefcm has to run here because onResume, which follows onCreate, registers the
        // receiver it creates.
        handlefcm();
        // The driver id is loaded before any button can be tapped, since both requests send it as
        // driver_id.
        getUserDetail();
        init();
    }

    /**
     * Binds the views and buttons, then reads the order extras and writes the date, time, route,
     * goods type and amount onto the screen.
     */
    private void init() {
        tvpickdate = (TextView) findViewById(R.id.tvdate);
        tvpicktime = (TextView) findViewById(R.id.tvtime);
        tvamount = (TextView) findViewById(R.id.tvamount);
        tvroute= (TextView) findViewById(R.id.tvpick_drop);
        tvpaymentmod = (TextView) findViewById(R.id.tvpaymentmode);
        tvgoodtype = (TextView) findViewById(R.id.tvgoodstype);

        btn_accept = (Button) findViewById(R.id.btn_accept);
        btn_decline = (Button) findViewById(R.id.btn_reject);

        btn_accept.setOnClickListener(this);
        btn_decline.setOnClickListener(this);

        Intent i = getIntent();
        storderid = i.getStringExtra("order_id");
        stpickupdate = i.getStringExtra("pickup_date_time");
        stamount = i.getStringExtra("total_amount");
        stpickup = i.getStringExtra("pickup_location");
        stdrop = i.getStringExtra("drop_loation");
        stpaymentmode = i.getStringExtra("payment_mode");
        stgood = i.getStringExtra("goods_type");
        stfleet_type = i.getStringExtra("fleet_type");
        stfleet_specification = i.getStringExtra("fleet_specification");
        drop_person_city =i.getStringExtra("drop_person_city");
        pickup_person_city =i.getStringExtra("pickup_person_city");


        // pickup_location and drop_loation must be "latitude,longitude" strings; a missing extra,
        // a missing comma or a non-numeric part throws here and stops the screen from opening.
        String[] temppickup= stpickup.split(",");
        double lat = Double.parseDouble(temppickup[0]);
        double lng = Double.parseDouble(temppickup[1]);

        String[] tempdrop= stdrop.split(",");
        double droplat = Double.parseDouble(tempdrop[0]);
        double droplong = Double.parseDouble(tempdrop[1]);


        // pickup_date_time is expected as a date and a time separated by one space, so "D T" gives
        // date "D" and time "T"; a value with no space throws ArrayIndexOutOfBoundsException on
        // date_time[1].
        String date_time[]=stpickupdate.split(" ");
        String date=date_time[0];
        String time=date_time[1];

        tvpickdate.setText(date);
        tvpicktime.setText(time);

        // The route shows the city names from the extras, for example "A-B", not the parsed
        // coordinates.
        tvroute.setText(pickup_person_city+"-"+drop_person_city);

        tvgoodtype.setText(stgood);
        // Prefixes the amount with the rupee sign, written as the Unicode escape U+20B9.
        tvamount.setText("\u20B9"+stamount);
        // The payment label is fixed text; the payment_mode extra is read but not shown.
        tvpaymentmod.setText("Pending");


    }

    /**
     * Walks every row of the user table and keeps column 1 of the last row as the driver id, also
     * publishing it to CommonParams.userId. With no rows the loop does not run and the id stays
     * null.
     */
    private void getUserDetail() {
        Cursor cursor = db.getUserDetail();
        if (cursor != null) {
            // Positions the cursor on the first row; with an empty cursor getCount is zero, so no
            // column is read.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                stuserId = cursor.getString(1);
                CommonParams.userId = stuserId;
                cursor.moveToNext();
            }
            Log.e("user","nn"+stuserId);
            cursor.close();
        }
    }





    /**
     * Creates the single receiver used for both local broadcast actions; it is only built here,
     * not registered.
     */
    private void handlefcm() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the two actions registered in onResume reach here. When registration
                // completes, the app subscribes to the "global" topic and logs the stored token.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    Log.e("notification received","received");
                    // new push notification is received
                    String message = intent.getStringExtra("message");

                         // A push arriving while this screen is in front only shows a toast with
                         // its text; the order shown on screen is not replaced.
                         Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
    }
    /**
     * Reads the token saved under "regId" in the "ah_firebase" preferences and logs it, logging
     * "null" when nothing has been stored yet.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered twice, once per action, so the single unregisterReceiver
        // call in onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());

    }

    @Override
    protected void onPause() { LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }




    @Override
    public void onClick(View view) {
        // The tap is routed by comparing the clicked view with the two button fields.
        if(view == btn_accept)
        {
            // Sends TrackingService the stop-foreground action before the acceptance is posted.
            Intent service = new Intent(this, TrackingService.class);
            service.setAction("ACTION_STOP_FOREGROUND_SERVICE");
            startService(service);
            // The request word must be set before AcceptApi runs, because that method sends it as
            // order_request.
            storderrequest = "accept";
            AcceptApi();
        }
        if(view == btn_decline)
        {
            storderrequest = "decline";
            DeclineApi();
        }
    }

    /**
     * Asks Geocoder for a single result at the given coordinates and returns its locality; on
     * IOException it returns the empty string it started with.
     */
    private String getAddress(double lat,double lng){
        String local="";
        Geocoder geocoder;
        List<Address> addresses = null;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
            local = addresses.get(0).getLocality();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return local;
    }


    /**
     * Posts the acceptance; with no connection only a toast is shown and nothing is sent. The
     * progress dialog created first is dismissed on every response, error and parse-failure path
     * before any toast or screen change.
     */
    private void AcceptApi() {
        if (isInternetOn()) {
            final ProgressDialog pDialog = CommonParams.createProgressDialog(ShowNotificationAlert.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "order-request")
                    .addBodyParameter("driver_id", stuserId)
                    .addBodyParameter("order_id", storderid)
                    .addBodyParameter("order_request", storderrequest)
                    .addBodyParameter("fleet_type", stfleet_type)
                    .addBodyParameter("fleet_specification", stfleet_specification)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Api_response",response.toString());
                            try {
                                // status is compared as a string; Android's JSONObject.getString
                                // coerces a boolean true to "true", so both forms pass, and any
                                // other value takes the else branch.
                                if(response.getString("status").equals("true")){
                                    // orderData is re-parsed from its string form into an object.
                                    // Every key read below must be present, because getString
                                    // throws JSONException for a missing key and the catch then
                                    // shows the delay toast without saving anything.
                                    JSONObject jsonObject = new JSONObject(response.getString("orderData"));

                                    String id = jsonObject.getString("_id");
                                    String user_id = jsonObject.getString("user_id");
                                    String pickup_point = jsonObject.getString("pickup_point");
                                    String drop_point = jsonObject.getString("drop_point");
                                    String pickup_address = jsonObject.getString("pickup_address");
                                    String drop_address= jsonObject.getString("drop_address");
                                    String total_km = jsonObject.getString("total_km");
                                    String goodstype = jsonObject.getString("good_type");
                                    String order_date = jsonObject.getString("order_date");
                                    String order_status = jsonObject.getString("order_status");
                                    String total_amount = jsonObject.getString("total_amount");
                                    String ownerid = jsonObject.getString("owner_id");
                                    String SenderContact = jsonObject.getString("sender_phone_number");
                                    String ReceiverContact= jsonObject.getString("reciver_phone_number");

                                    String PickupPersonAdd= jsonObject.getString("pickup_person_address");
                                    String DropPersonAdd= jsonObject.getString("drop_person_address");
                                    String PickupPersonName= jsonObject.getString("pickup_person_name");
                                    String PickupPersonMo= jsonObject.getString("pickup_person_mobile");
                                    String Pickup_person_city= jsonObject.getString("pickup_person_locality");
                                    String Pickup_person_latLong= jsonObject.getString("pickup_person_lat_lng");

                                    String DropPersonName= jsonObject.getString("drop_person_name");
                                    String DropPersonMo= jsonObject.getString("drop_person_mobile");
                                    String Drop_person_city= jsonObject.getString("drop_person_locality");
                                    String Drop_person_latLong= jsonObject.getString("drop_person_lat_lng");
                                    String userMo= jsonObject.getString("user_mobile");

                                    // Clears the on-trip table first, so the accepted order
                                    // becomes the only trip row stored.
                                    db.removeontripTable();

                                    // The arguments are positional, and the literals "pending" and
                                    // "accept" and the empty strings fill fixed slots. Their order
                                    // must match addTripDetail's parameter list.
                                    db.addTripDetail(id,user_id,Pickup_person_latLong,Drop_person_latLong,PickupPersonAdd,DropPersonAdd,total_km,goodstype,"","pending",order_date,order_status,"accept",total_amount,"","",ownerid,PickupPersonMo,DropPersonMo,Pickup_person_city,Drop_person_city,PickupPersonName,DropPersonName,userMo);

                                    // The dialog is dismissed before leaving, and finish removes
                                    // this screen so Back does not return to the request.
                                    Intent intent = new Intent(ShowNotificationAlert.this, OntripActivity.class);
                                    pDialog.dismiss();
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    // When the server refuses, its message is shown and the app
                                    // returns to the dashboard, so the order cannot be accepted
                                    // again from here.
                                    pDialog.dismiss();
                                    String msg = response.getString("message");
                                    showToast(msg);
                                    Intent intent = new Intent(ShowNotificationAlert.this, Dashboard.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed or incomplete response leaves the driver on this
                                // screen with both buttons still usable.
                                pDialog.dismiss();
                                showToast("Response Delay From Server Error");
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network and HTTP failures land here; the screen stays open so the
                            // driver can tap again.
                            pDialog.dismiss();
                            Log.d("error", "" + anError.getErrorDetail());
                            showToast("Response Delay From Server Error");

                        }
                    });
        } else {
            showToast("No internet connection");
        }
    }

    /**
     * Sends the same request fields as AcceptApi, with order_request set to "decline". Unlike
     * acceptance, it stores nothing locally and sends nothing to TrackingService.
     */
    private void DeclineApi() {
        if (isInternetOn()) {
            final ProgressDialog pDialog = CommonParams.createProgressDialog(ShowNotificationAlert.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "order-request")
                    .addBodyParameter("driver_id", stuserId)
                    .addBodyParameter("order_id", storderid)
                    .addBodyParameter("order_request", storderrequest)
                    .addBodyParameter("fleet_type", stfleet_type)
                    .addBodyParameter("fleet_specification", stfleet_specification)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Api_response",response.toString());
                            try {
                                // Uses the same string comparison on status as the accept path.
                                if(response.getString("status").equals("true")){

                                    Intent intent = new Intent(ShowNotificationAlert.this, Dashboard.class);
                                    pDialog.dismiss();
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    // After a refused decline the screen stays open with the
                                    // server's message, whereas a refused accept leaves for the
                                    // dashboard.
                                    pDialog.dismiss();
                                    String msg = response.getString("message");
                                    showToast(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pDialog.dismiss();
                                showToast("Response Delay From Server Error");
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            pDialog.dismiss();
                            Log.d("error", "" + anError.getErrorDetail());
                            showToast("Response Delay From Server Error");

                        }
                    });
        } else {
            showToast("No internet connection");
        }
    }



}
