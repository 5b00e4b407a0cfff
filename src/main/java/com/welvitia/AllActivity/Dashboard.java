/*
 * Shows the signed-in user's name and sends five buttons to other screens. onCreate reads the
 * stored user row from the local database into fields before init binds the views, so the name and
 * the profile extras are ready when the screen appears. It also publishes the user id to
 * CommonParams.userId for other code to read. onClick compares the clicked view with each button
 * field and starts the matching activity, passing the cached profile values only to EditProfile.
 */
package com.welvitia.AllActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;

public class Dashboard extends BaseAppCompactActivity implements View.OnClickListener {
    TextView tvname;
    Button btn_myorder, btn_mytransaction, btn_editprofile, btn_changepassword, btn_tracking;
    String stuserId, stname, stmobile, stemail;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dashboard);
        // The handler must exist before getUserDetail queries it.
        db = new DatabaseHandler(this);
        // Runs before init because init writes stname into tvname; swapping the two calls would
        // leave the name empty.
        getUserDetail();
        init();
    }

    private void init() {
        tvname = (TextView) findViewById(R.id.tvname);
        btn_myorder = (Button) findViewById(R.id.btn_myorder);
        btn_mytransaction = (Button) findViewById(R.id.btn_mytransaction);
        btn_editprofile = (Button) findViewById(R.id.btn_editprofile);
        btn_changepassword = (Button) findViewById(R.id.btn_changepassword);
        btn_tracking = (Button) findViewById(R.id.btn_tracking);
        btn_myorder.setOnClickListener(this);
        btn_mytransaction.setOnClickListener(this);
        btn_editprofile.setOnClickListener(this);
        btn_changepassword.setOnClickListener(this);
        btn_tracking.setOnClickListener(this);
        tvname.setText(stname);
    }

    /**
     * Copies columns 1 to 4 of the user cursor into the fields. The loop visits every row and
     * overwrites the fields each time, so with several rows the last one wins. With no rows the
     * loop never runs, the fields stay null and CommonParams.userId is set to null.
     */
    private void getUserDetail() {
        Cursor cursor = db.getUserDetail();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            stuserId = cursor.getString(1);
            stname = cursor.getString(2);
            stmobile = cursor.getString(3);
            stemail = cursor.getString(4);
            cursor.moveToNext();
        }
        Log.e("user", "nn" + stuserId);
        cursor.close();
        CommonParams.userId = stuserId;
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-if, but a view can equal at most one button
        // field, so only one branch runs per click.
        if (view == btn_myorder) {
            sendToNextActivity(MyOrder.class);
        }
        if (view == btn_mytransaction) {
            sendToNextActivity(MyTransaction.class);
        }
        if (view == btn_editprofile) {
            // The cached profile values go to EditProfile as extras under the keys name, mobile,
            // email and userid.
            Intent intent = new Intent(this, EditProfile.class);
            intent.putExtra("name", stname);
            intent.putExtra("mobile", stmobile);
            intent.putExtra("email", stemail);
            intent.putExtra("userid", stuserId);
            startActivity(intent);
        }
        if (view == btn_changepassword) {
            sendToNextActivity(ChangePassword.class);
        }
        if (view == btn_tracking) {
            sendToNextActivity(MainActivity.class);
        }
    }
}
