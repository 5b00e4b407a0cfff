/*
 * Holds the splash layout full-screen for three seconds, then opens the first real screen. A
 * logged-out user goes to login. A logged-in user goes to the trip screen if the database reports
 * an order, otherwise to the dashboard if it reports approval, otherwise to the document list. The
 * pending jump is cancelled when the splash is destroyed.
 */
package com.welvitia.AllActivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.DatabaseHandler;
import com.welvitia.Utilities.UserFunctions;

public class Splash extends BaseAppCompactActivity {
    ImageView splash_logo;
    UserFunctions uf;
    DatabaseHandler db;
    /**
     * The delay is in milliseconds, so 3000 gives three seconds before routing.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Created with the activity on the main thread, so the runnable runs there; it is kept in a
     * field so onDestroy can remove the pending callback.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The title feature must be requested before setContentView, which is why this comes
        // before the layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        uf = new UserFunctions();
        db = new DatabaseHandler(Splash.this);


        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                boolean loggedIn = uf.isUserLoggedIn(getApplicationContext());
                if (loggedIn) {


                    // The order check comes first, so a stored trip wins over the approval status.
                    if (db.CheckIsOrderOrNot()){

                        // a trip is in progress, show it
                        sendToNextActivity(OntripActivity.class);
                        // Calling finish after each jump keeps the splash out of the back stack.
                        finish();
                    } else if (db.CheckIsDriverAlreadyApprovInDBorNotSetting()
                    ) {
                        // driver already approved, show dashboard
                        sendToNextActivity(Dashboard.class);
                        finish();
                    } else {
                        // driver not approved yet, show document list
                        sendToNextActivity(DriverDocument.class);
                        finish();
                    }
                } else {
                    // user is not logged in, show login
                    sendToNextActivity(Login.class);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        // leaving the splash early cancels the next screen
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
