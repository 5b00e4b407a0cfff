/*
 * Shows a push message as a confirmation screen and routes the driver when OK is tapped. The
 * message text comes from the "title" extra and is rendered as HTML. The "status" extra chooses
 * the destination: "200" opens OntripActivity and any other value opens Dashboard, both in a fresh
 * cleared task. A local broadcast receiver is built in onCreate, registered for two actions in
 * onResume and removed in onPause, so it listens only while the screen is in front.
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

public class NotificationMessage extends BaseAppCompactActivity {
    TextView tvmessage;
    private static final String TAG = Dashboard.class.getSimpleName();
    /**
     * Built once by handlefcm and reused for both filters registered in onResume.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    Button btn_ok;
    /**
     * Read in onCreate and compared only when OK is tapped.
     */
    String status;
    String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationpopup);
        setToolbarName("Confirmation");
        // Must run before onResume, which registers this receiver.
        handlefcm();
        tvmessage = (TextView) findViewById(R.id.tvmessage);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        Intent intent = getIntent();
        String message = intent.getStringExtra("title");
        status = intent.getStringExtra("status");
        // Html.fromHtml turns markup in the message into styled text.
        tvmessage.setText(Html.fromHtml(message));
        btn_ok.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (status.equals("200")) {
                                              Intent intent = new Intent(NotificationMessage.this, OntripActivity.class);
                                              // Clearing the task means Back from the next screen
                                              // does not return here or to earlier screens. finish
                                              // also ends this activity explicitly.
                                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                              startActivity(intent);
                                              finish();
                                          } else {
                                              Intent intent = new Intent(NotificationMessage.this, Dashboard.class);
                                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                              startActivity(intent);
                                              finish();
                                          }

                                      }
                                  }
        );
    }


    /**
     * Only builds the receiver. Registration happens in onResume.
     */
    private void handlefcm() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Logs the stored registration id right after subscribing to the topic.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    Log.e("notification received", "received");
                }
            }
        };
    }

    // Logs the Firebase registration id stored in shared preferences
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.e(TAG, "Firebase reg id: " + regId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered under two filters, so the single unregister in onPause
        // removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the activity is resumed
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, pairing each resume with one pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}
