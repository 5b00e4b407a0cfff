/*
 * Shows a confirmation message from a push and, when OK is tapped, restarts the app's task on the
 * trip screen. The message arrives as HTML in the "title" extra and is rendered through
 * Html.fromHtml. The screen builds a local broadcast receiver in onCreate and registers it only
 * while resumed; a push that arrives here is just logged.
 */
package com.welvitia.AllActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvitia.FirbasePackage.NotificationUtils;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.google.firebase.messaging.FirebaseMessaging;

public class ShowNotificationMessage extends BaseAppCompactActivity
{
    private static final String TAG = Dashboard.class.getSimpleName();
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    TextView tvmessage;
    String status,orderid;
    Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shownotification);
        setToolbarName("Confirmation");
        // The receiver must be built here, before onResume registers it.
        handlefcm();

    tvmessage = (TextView) findViewById(R.id.tvmessage);
    btn_ok = (Button) findViewById(R.id.btn_ok);
    Intent i = getIntent();
    String title = i.getStringExtra("title");
        // HTML tags in the title are applied as styled text rather than shown literally.
        tvmessage.setText(Html.fromHtml(title));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(ShowNotificationMessage.this, OntripActivity.class);
                // NEW_TASK combined with CLEAR_TASK discards every activity in the current task,
                // so the trip screen becomes the only one and Back leaves the app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

    }

    private void handlefcm() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registration completion subscribes to the "global" topic and logs the stored
                // token; a push only writes a log line.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    Log.e("notification received","received");
                    // new push notification is received
                }
            }
        };
    }
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered once per action, and the single unregister in onPause removes
        // both.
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



}
