/*
 * Shows one delivery order whose details arrive entirely as Intent string extras, and maps its
 * route. onCreate calls init, which binds the views and runs getdetail to fill them and parse the
 * pickup and drop coordinates. Only then is the map requested. When the map is ready, onMapReady
 * places the markers and starts getDirection, a Volley request whose response drawPath turns into
 * a polyline through decodePoly. The coordinates in pickuplatlng and droplatlng and the map in
 * mMap are shared between these steps. The status string picks the badge colour and whether the
 * button opens the trip screen.
 */
package com.welvitia.AllActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrderDetail extends BaseAppCompactActivity implements OnMapReadyCallback,View.OnClickListener{

    /**
     * Assigned only in onMapReady; drawPath draws on it, so it must be set before the directions
     * request is sent.
     */
    private GoogleMap mMap;
    TextView tvdate,tvtime,tvstatus,tvorderid,tvpickup,tvdrop,tvgoodtype,tvsenderdetail,tvreciverdetail,tvpickdate,tvdropdate,tvtotalkm,tvpickamount,tvdropamount,tvpaymentmode;
    String stdate,sttime,storder_status,stfrom,stto,storderid,storder_date,sttotalamount,sttotalkm,stpickamount,stdropamount,stdroppoint,stuserId,stpickpoint,stname,stdropdate,stpickupdate,stpickupaddress,stdropaddress,stgoodtype,stsendername,strecivername,stpaymentmode;
    LinearLayout payment_ll;
    /**
     * Parsed in getdetail during onCreate, before the map is requested, so onMapReady and
     * getDirection can rely on them.
     */
    LatLng pickuplatlng,droplatlng;
    Button btn_viewstatus;
    /**
     * Created in getDirection, so it stays null if the map never becomes ready; onDestroy checks
     * for that.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neworder_detail);
        init();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback comes after init has run, so the coordinates the markers and route need are
        // already parsed.
        mapFragment.getMapAsync(this);
    }

    private void init() {
        tvdate = findViewById(R.id.tv_date);
        tvtime = findViewById(R.id.tv_time);
        tvstatus = findViewById(R.id.tv_status);
        tvorderid = findViewById(R.id.tv_orderid);
        tvpickup = findViewById(R.id.tv_pickup);
        tvdrop = findViewById(R.id.tv_drop);
        tvgoodtype = findViewById(R.id.tv_goodtype);
        tvsenderdetail=findViewById(R.id.tv_sender);
        tvreciverdetail=findViewById(R.id.tv_reciver);
        tvpickdate=findViewById(R.id.tvpickupdatetime);
        tvdropdate=findViewById(R.id.tvdropdatetime);
        tvtotalkm=findViewById(R.id.tv_totalkm);
        tvpickamount=findViewById(R.id.tv_pickupamount);
        tvdropamount=findViewById(R.id.tv_dropamount);
        btn_viewstatus=findViewById(R.id.btn_orderstatus);
        tvpaymentmode=findViewById(R.id.tv_paymentmode);
        payment_ll=findViewById(R.id.payment_ll);

        // Uses the activity's own onClick, which compares the clicked view against this button.
        btn_viewstatus.setOnClickListener(this);
        getdetail();
    }

    private void getdetail() {
        Intent intent=getIntent();
        storder_status=intent.getStringExtra("orderstatus");
        stdate=intent.getStringExtra("date");
        sttime=intent.getStringExtra("time");
        stfrom=intent.getStringExtra("from");
        stto=intent.getStringExtra("to");
        sttotalkm=intent.getStringExtra("totalkm");
        stpickamount=intent.getStringExtra("pickamount");
        stdropamount=intent.getStringExtra("dropamount");
        stsendername=intent.getStringExtra("senderaddress");
        strecivername=intent.getStringExtra("reciveraddress");
        stdropdate=intent.getStringExtra("dropdate");
        stpickupdate=intent.getStringExtra("pickdate");
        stpickupaddress=intent.getStringExtra("pickup");
        stdropaddress=intent.getStringExtra("drop");
        stpickpoint=intent.getStringExtra("pickpoint");
        stdroppoint=intent.getStringExtra("droppoint");
        storderid=intent.getStringExtra("orderid");
        stgoodtype=intent.getStringExtra("goodtype");
        stpaymentmode=intent.getStringExtra("paymentmode");
        storder_date=intent.getStringExtra("order_date");
        sttotalamount=intent.getStringExtra("amount");

        setUpToolbarByName("Order No: "+storderid);

        // The pickpoint and droppoint extras must be "latitude,longitude" text. A missing extra, a
        // missing comma or a non-numeric part throws here and stops the screen from opening.
        String[] arpick=stpickpoint.split(",");
        double pickLatitude = Double.parseDouble(arpick[0]);
        double pickLongitude = Double.parseDouble(arpick[1]);

        String[] ardrop=stdroppoint.split(",");
        double droplatitude = Double.parseDouble(ardrop[0]);
        double droplongitude = Double.parseDouble(ardrop[1]);


        pickuplatlng=new LatLng(pickLatitude,pickLongitude);
        droplatlng=new LatLng(droplatitude,droplongitude);

        tvdate.setText(stdate+" "+sttime);
        tvorderid.setText(storderid);
        tvstatus.setText(storder_status);
        tvpickup.setText(stpickupaddress);
        tvdrop.setText(stdropaddress);
        tvgoodtype.setText(stgoodtype);
        tvsenderdetail.setText(stsendername);
        tvreciverdetail.setText(strecivername);
        // An empty or absent pickup time means the pickup has not happened yet, so "Pending" is
        // shown instead of a date.
        if(TextUtils.isEmpty(stpickupdate)){
            tvpickdate.setText("Pickup: "+"Pending");
        }else {
            // The hour is read on a 24-hour clock ("HH"), so 12 is noon.
            String formtime=getFormatedDateTime(stpickupdate,"yyy-MM-dd HH:mm:ss","MMM dd, yyyy hh:mm aaa");
            tvpickdate.setText("Pickup: "+formtime);
        }
        if(TextUtils.isEmpty(stdropdate)){
            tvdropdate.setText("Drop: "+"Pending");
        }else {
            // If the string does not match the input pattern, getFormatedDateTime returns it
            // unchanged rather than failing.
            String formtime=getFormatedDateTime(stdropdate,"yyy-MM-dd HH:mm:ss","MMM dd, yyyy hh:mm aaa");
            tvdropdate.setText("Drop: "+formtime);
        }
        // setpayment already writes "Pending" for an empty mode, so the check below gives the same
        // text again.
        setpayment ();
        if (TextUtils.isEmpty(stpaymentmode)){
            tvpaymentmode.setText("Pending");
        }

        tvtotalkm.setText(sttotalkm+" KM");

        // Statuses are compared exactly and case-sensitively, and storder_status must be non-null.
        // Any other value keeps the default badge and the button.
        if(storder_status.equals("Completed")){
            tvstatus.getBackground().setColorFilter(Color.parseColor("#FF05B127"), PorterDuff.Mode.SRC_ATOP);
            btn_viewstatus.setVisibility(View.GONE);
            btn_viewstatus.setText("Completed");
        }
        if(storder_status.equals("Pending")){
            tvstatus.getBackground().setColorFilter(Color.parseColor("#FFD72E"), PorterDuff.Mode.SRC_ATOP);
            btn_viewstatus.setText("Strat Trip");
        }
        if(storder_status.equals("Inprocess")){
            // This replaces the drop-time text set above, so it must stay after the drop-date
            // block.
            tvdropdate.setText("In-Process");
            tvstatus.getBackground().setColorFilter(Color.parseColor("#F48B2C"), PorterDuff.Mode.SRC_ATOP);
            btn_viewstatus.setVisibility(View.GONE);
            btn_viewstatus.setText("In-Process");
        }

    }

    /**
     * Every named mode (Cash, Online, ToPay, matched without regard to case) shows the payment row
     * with the total amount and the drop amount. The pick-amount view shows sttotalamount, not
     * stpickamount. Any other non-empty mode shows only the total, and the drop-amount view keeps
     * its layout text.
     */
    private void setpayment() {
        if(TextUtils.isEmpty(stpaymentmode)){
            tvpaymentmode.setText("Pending");
        }else {
            if (stpaymentmode.equalsIgnoreCase("Cash")){
                tvpaymentmode.setText(stpaymentmode);
                payment_ll.setVisibility(View.VISIBLE);
                // The prefix is the Unicode rupee sign, followed by the amount exactly as it
                // arrived.
                tvpickamount.setText("\u20b9"+sttotalamount);
                tvdropamount.setText("\u20b9"+stdropamount);
            }
            else if (stpaymentmode.equalsIgnoreCase("Online")){
                tvpaymentmode.setText(stpaymentmode);
                payment_ll.setVisibility(View.VISIBLE);
                tvpickamount.setText("\u20b9"+sttotalamount);
                tvdropamount.setText("\u20b9"+stdropamount);
            }
            else if (stpaymentmode.equalsIgnoreCase("ToPay")){
                tvpaymentmode.setText(stpaymentmode);
                payment_ll.setVisibility(View.VISIBLE);
                tvpickamount.setText("\u20b9"+sttotalamount);
                tvdropamount.setText("\u20b9"+stdropamount);
            }
            else {
                tvpaymentmode.setText(stpaymentmode);
                payment_ll.setVisibility(View.VISIBLE);
                tvpickamount.setText("\u20b9"+sttotalamount);
            }
        }
    }

    /**
     * Both patterns use the device locale. The input is returned unchanged when it cannot be
     * parsed, so callers always get text back.
     */
    public static String getFormatedDateTime(String dateStr, String strInputFormat, String strOutputFormat) {
        String formattedDate = dateStr;
        DateFormat inputFormat = new SimpleDateFormat(strInputFormat, Locale.getDefault());
        DateFormat outputFormat = new SimpleDateFormat(strOutputFormat, Locale.getDefault());
        Date date = null;
        try {
            date = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            // unparsable input is returned unchanged
        }
        if (date != null) {
            formattedDate = outputFormat.format(date);
        }

        return formattedDate;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // With scrolling turned off, the camera fitted below stays fixed on the route.
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        // The route request is asynchronous, so its polyline is added to the map after the
        // markers, once the response comes back.
        getDirection();


        mMap.addMarker(new MarkerOptions()
                .position(droplatlng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        mMap.addMarker(new MarkerOptions()
                .position(pickuplatlng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(pickuplatlng)
                .include(droplatlng)
                .build();
        Point displaysize=new Point();
        getWindowManager().getDefaultDisplay().getSize(displaysize);
        // This overload takes an explicit size (screen width by 400 pixels, with 40 pixels of
        // padding) instead of the map view's measured size, so it can be called before the map has
        // been laid out.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,displaysize.x,400,40));

    }

    private void getDirection() {

        // The route runs from pickup to drop, the same direction as the two markers.
        String url = makeURL(pickuplatlng.latitude,pickuplatlng.longitude, droplatlng.latitude, droplatlng.longitude);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                drawPath(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        // The queue's threads are stopped when the screen is destroyed.
        queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // Stopping the queue before the activity is torn down keeps a late response from
            // drawing on a destroyed screen.
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * alternatives=true can return several routes, but only the first is drawn.
     */
    public String makeURL(double originLatitude, double originLongitude, double destinationLatitude, double destinationLongitude) {
        StringBuilder stringBuilder = new StringBuilder();
        // The coordinates are written with Double.toString, so the decimal point is always a dot
        // whatever the locale.
        stringBuilder.append(CommonParams.DIRECTIONS_URL);
        stringBuilder.append("?origin=");
        stringBuilder.append(Double.toString(originLatitude));
        stringBuilder.append(",");
        stringBuilder.append(Double.toString(originLongitude));
        stringBuilder.append("&destination=");
        stringBuilder.append(Double.toString(destinationLatitude));
        stringBuilder.append(",");
        stringBuilder.append(Double.toString(destinationLongitude));
        stringBuilder.append("&sensor=false&mode=driving&alternatives=true");
        stringBuilder.append("&key=");
        stringBuilder.append("YOUR_MAPS_API_KEY");

        return stringBuilder.toString();
    }

    public void drawPath(String directionsJson) {
        try {
            // Only routes[0].overview_polyline.points is used. An empty routes array or a missing
            // key throws JSONException, which is printed, and nothing is drawn.
            List<LatLng> decodePoly = decodePoly(new JSONObject(directionsJson).getJSONArray("routes").getJSONObject(0).getJSONObject("overview_polyline").getString("points"));
            mMap.addPolyline(new PolylineOptions()
                    .addAll(decodePoly)
                    .width(10.0F)
                    .color(Color.RED)
                    .geodesic(true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The distance is rounded to whole metres first. Below 1000 m the metres are shown, so 850.4
     * becomes "850". At 1000 m and above it is shown in kilometres with at most one decimal, so
     * 1500 m becomes "1.5", and 999.6 m rounds to 1000 and shows "1". No unit is appended, and
     * grouping follows the default locale.
     */
    public static String formatDistanceBetween(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return null;
        }
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        double distance = Math.round(SphericalUtil.computeDistanceBetween(from, to));
        if (distance >= 1000.0d) {
            numberFormat.setMaximumFractionDigits(1);
            distance /= 1000.0d;
            // A km value whose formatted form has six or more characters is cut to whole km, e.g.
            // 1234.567 is shown as "1,234".
            if (numberFormat.format(distance).length() >= 6) {
                return numberFormat.format((int) distance);
            }
        }
        return numberFormat.format(distance);
    }

    // Decodes a Google encoded polyline string into a list of coordinates.
    private List<LatLng> decodePoly(String encoded) {
        // Each point is stored as two values in sequence, latitude then longitude. Each value is
        // an offset from the previous point, and the offsets are added up in lat and lng.
        List<LatLng> points = new ArrayList<>();
        int length = encoded.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int chunk;
            int shift = 0;
            int result = 0;
            do {
                // Each character minus 63 carries 5 data bits, low bits first. A value of 32 or
                // more sets the 0x20 flag, meaning another chunk follows. For example, 'A' gives
                // 2, which ends the value.
                chunk = encoded.charAt(index++) - 63;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
            } while (chunk >= 32);
            // The lowest bit is the sign: result 2 gives +1 and result 1 gives ~0, which is -1.
            // Both are then scaled by 1e5 below, so +1 means 0.00001 degrees.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            do {
                chunk = encoded.charAt(index++) - 63;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
            } while (chunk >= 32);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            // The running totals are integers in units of 1e-5 degrees, so dividing by 100000.0
            // gives degrees.
            points.add(new LatLng(lat / 100000.0, lng / 100000.0));
        }
        return points;
    }


    @Override
    public void onClick(View view) {
        if (view==btn_viewstatus){
            // Only a pending order opens the trip screen. For completed or in-process orders the
            // button was hidden in getdetail.
            if(storder_status.equals("Pending")) {
                sendToNextActivity(OntripActivity.class);
            }
        }
    }
}
