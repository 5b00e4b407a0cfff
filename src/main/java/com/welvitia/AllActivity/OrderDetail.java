/*
 * Shows one order's details from intent extras, together with the user's name read from the local
 * database. onCreate opens the DatabaseHandler and reads the user row first, because getdetail
 * later writes that name into tv_drivername. init then binds the views and listeners and calls
 * getdetail to fill them. The truck type picks the vehicle image, and the order status sets the
 * drop-date text, the track status and the track-fleet button's visibility. getFormatedDateTime is
 * public and static and uses no activity state.
 */
package com.welvitia.AllActivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.DatabaseHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderDetail extends BaseAppCompactActivity implements View.OnClickListener {
    ImageView imgback;
    TextView tv_datetime, tv_fromto, tv_totalkm, tv_totalamount, tv_orderstatus, tv_dropdate, tv_pickupdate;
    TextView tv_drivername, tv_trucktype, tv_rcno, tv_truckstatus, tv_senderdetail, tv_reciverdetail, tvfrom, tvto;
    LinearLayout main_ll;
    Button btn_getinvoice, btn_tackfleet;
    ImageView truckimg;
    /**
     * All extras are kept as strings. stname comes from the database, not the intent.
     */
    String stdatetime, stfrom, stto, sttotalkm, stamount, stname, sttrucktype, strcno, storder_status, stsendername, strecivername;
    String stdropdate, stpickupaddress, stdropaddress;
    DatabaseHandler db;
    String stuserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        db = new DatabaseHandler(this);
        // Must run before init so stname is set when getdetail shows it.
        getUserDetail();
        init();
    }

    /**
     * Every row overwrites the two fields, so the last row's columns 1 and 2 (zero-based) win. An
     * empty cursor leaves both null.
     */
    private void getUserDetail() {
        Cursor cursor = db.getUserDetail();
        if (cursor != null) {
            // On an empty cursor getCount is zero, so the loop never reads a row.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                stuserId = cursor.getString(1);
                stname = cursor.getString(2);
                cursor.moveToNext();
            }
            Log.e("user", "nn" + stuserId);
            cursor.close();
        }
    }



    private void init() {
        tv_orderstatus = (TextView) findViewById(R.id.tvorder_status);
        tv_datetime = (TextView) findViewById(R.id.tvdatetime);
        tv_fromto = (TextView) findViewById(R.id.tvfromto);
        tv_totalkm = (TextView) findViewById(R.id.tvtotalkm);
        tv_totalamount = (TextView) findViewById(R.id.tvtotalamount);
        tv_drivername = (TextView) findViewById(R.id.tv_drivername);
        tv_trucktype = (TextView) findViewById(R.id.tv_trucktype);
        tv_rcno = (TextView) findViewById(R.id.tv_rcnumber);
        tv_truckstatus = (TextView) findViewById(R.id.truck_status);
        tv_senderdetail = (TextView) findViewById(R.id.tv_senderdeatil);
        tv_reciverdetail = (TextView) findViewById(R.id.tv_reciverdetail);
        tv_pickupdate = (TextView) findViewById(R.id.tvpickupdate);
        tv_dropdate = (TextView) findViewById(R.id.tvdropdate);
        btn_tackfleet = (Button) findViewById(R.id.btn_trackfleet);
        btn_getinvoice = (Button) findViewById(R.id.btn_invoice);
        imgback = (ImageView) findViewById(R.id.back);
        truckimg = (ImageView) findViewById(R.id.fleetimg);
        tvfrom = (TextView) findViewById(R.id.tvfrom);
        tvto = (TextView) findViewById(R.id.tvto);
        main_ll = (LinearLayout) findViewById(R.id.main_ll);
        btn_getinvoice.setOnClickListener(this);
        btn_tackfleet.setOnClickListener(this);
        imgback.setOnClickListener(this);
        getdetail();
    }

    private void getdetail() {
        Intent intent = getIntent();
        storder_status = intent.getStringExtra("orderstatus");
        stdatetime = intent.getStringExtra("datetime");
        stfrom = intent.getStringExtra("from");
        stto = intent.getStringExtra("to");
        sttotalkm = intent.getStringExtra("totalkm");
        stamount = intent.getStringExtra("amount");
        sttrucktype = intent.getStringExtra("trucktype");
        strcno = intent.getStringExtra("rcno");
        stsendername = intent.getStringExtra("senderaddress");
        strecivername = intent.getStringExtra("reciveraddress");
        stdropdate = intent.getStringExtra("dropdate");
        stpickupaddress = intent.getStringExtra("pickup");
        stdropaddress = intent.getStringExtra("drop");
        // The input pattern "yyy" parses years like "yyyy" and "HH" reads a 24-hour clock; a date
        // string not matching "yyy/MM/dd HH:mm" is shown as received.
        String formateddate = getFormatedDateTime(stdatetime, "yyy/MM/dd HH:mm", "MMM dd, yyyy hh:mm aaa");
        tv_orderstatus.setText(storder_status);
        tv_datetime.setText(formateddate);
        // A missing extra is concatenated as the text "null", e.g. "Transit: A-null".
        tv_fromto.setText("Transit: " + stfrom + "-" + stto);
        tv_totalkm.setText("Distance: " + sttotalkm + "Km");
        // Prefixes the amount with the rupee sign, e.g. "1500" shows as "₹1500".
        tv_totalamount.setText("\u20B9" + stamount);
        tv_drivername.setText(stname);
        tv_trucktype.setText(sttrucktype);
        tv_rcno.setText(strcno);
        tv_senderdetail.setText(stsendername);
        tv_reciverdetail.setText(strecivername);
        // Shows the raw datetime string, while tv_datetime above shows the reformatted one.
        tv_pickupdate.setText(stdatetime);
        tvfrom.setText("From:" + "   " + stpickupaddress);
        tvto.setText("To:" + "   " + stdropaddress);
        // Four independent, case-sensitive exact matches. A type matching none of them keeps the
        // layout's default image.
        if (sttrucktype.equals("Truck")) {
            truckimg.setImageResource(R.drawable.truck);
        }
        if (sttrucktype.equals("Container")) {
            truckimg.setImageResource(R.drawable.container);
        }
        if (sttrucktype.equals("Half Body")) {
            truckimg.setImageResource(R.drawable.halfbody);
        }
        if (sttrucktype.equals("Flat Rack")) {
            truckimg.setImageResource(R.drawable.flatrack);
        }
        // Only "Inprocess" and "Completed" change these views. Any other status leaves the drop
        // date, track status and button as the layout defines them.
        if (storder_status.equals("Inprocess")) {
            tv_dropdate.setText("In-Process");
            tv_truckstatus.setText("Track Status: In-Process");
            btn_tackfleet.setVisibility(View.VISIBLE);
        }
        if (storder_status.equals("Completed")) {
            tv_dropdate.setText(stdropdate);
            tv_truckstatus.setText("Track Status: Completed");
            btn_tackfleet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgback) {
            finish();
        }
    }

    /**
     * Returns the input unchanged when it cannot be parsed, e.g. "2021-03-05" with pattern
     * "yyy/MM/dd HH:mm" stays "2021-03-05"; "2021/03/05 04:30" becomes "Mar 05, 2021 04:30 AM" in
     * an English locale.
     */
    public static String getFormatedDateTime(String dateStr, String strInputFormat, String strOutputFormat) {
        // Starts as the input so that a failed parse returns it unchanged.
        String formatedDate = dateStr;
        // The default locale controls the month names and the AM/PM markers in the output.
        DateFormat inputFormat = new SimpleDateFormat(strInputFormat, Locale.getDefault());
        DateFormat outputFormat = new SimpleDateFormat(strOutputFormat, Locale.getDefault());
        Date date = null;
        try {
            // DateFormat.parse reads from the start of the string and may ignore trailing text. It
            // throws only if the beginning does not match the pattern.
            date = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            // unparseable input is returned unchanged
        }

        if (date != null) {
            // Reached only when parsing produced a date.
            formatedDate = outputFormat.format(date);
        }

        return formatedDate;
    }
}
