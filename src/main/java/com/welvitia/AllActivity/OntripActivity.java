/*
 * Shows the most recent trip stored in the local database, or a no-trip message when there is
 * none. onCreate binds the views before showtrip fills them, because showtrip writes into those
 * fields and switches their visibility.
 */
package com.welvitia.AllActivity;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.DatabaseHandler;

public class OntripActivity extends BaseAppCompactActivity {
    TextView tv_notrip, tv_tripid, tv_pickup, tv_drop, tv_locality, tv_goodtype, tv_amount, tv_tripstatus;
    LinearLayout trip_ll;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ontrip);
        db = new DatabaseHandler(this);
        // init must run first, because showtrip uses the view fields it assigns.
        init();
        showtrip();
    }

    private void init() {
        tv_notrip = (TextView) findViewById(R.id.tv_notrip);
        trip_ll = (LinearLayout) findViewById(R.id.trip_ll);
        tv_tripid = (TextView) findViewById(R.id.tv_tripid);
        tv_pickup = (TextView) findViewById(R.id.tv_pickup);
        tv_drop = (TextView) findViewById(R.id.tv_drop);
        tv_locality = (TextView) findViewById(R.id.tv_locality);
        tv_goodtype = (TextView) findViewById(R.id.tv_goodtype);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_tripstatus = (TextView) findViewById(R.id.tv_tripstatus);
    }

    private void showtrip() {
        Cursor cursor = db.gettripstatus();
        // moveToLast picks the final row of the trip cursor, so with several stored trips only the
        // last one is shown. On an empty cursor it returns false and the else branch runs.
        if (cursor.moveToLast()) {
            tv_tripid.setText("Trip ID: " + cursor.getString(1));
            tv_pickup.setText("Pickup: " + cursor.getString(5));
            tv_drop.setText("Drop: " + cursor.getString(6));
            // Columns 20 and 21 are joined with a hyphen; for example, values A and B display as
            // A-B.
            tv_locality.setText(cursor.getString(20) + "-" + cursor.getString(21));
            tv_goodtype.setText("Goods: " + cursor.getString(8));
            tv_amount.setText("Amount: \u20B9" + cursor.getString(14));
            tv_tripstatus.setText("Trip status: " + cursor.getString(13));
        } else {
            // Hides the details layout and shows tv_notrip in its place; the trip text views are
            // left unset in this case.
            trip_ll.setVisibility(View.GONE);
            tv_notrip.setVisibility(View.VISIBLE);
        }
        cursor.close();
    }
}
