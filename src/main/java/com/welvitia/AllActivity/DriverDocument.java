/*
 * Displays the driver's uploaded document links and RC number from the local user record. onCreate
 * loads columns 6, 8, 10 and 11 into fields first. init then binds four text views and formats
 * them, replacing an empty or null link with a fixed placeholder.
 */
package com.welvitia.AllActivity;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.DatabaseHandler;

public class DriverDocument extends BaseAppCompactActivity {
    TextView tv_dlfront, tv_dlback, tv_photo, tv_rcno;
    String stimage, strcno, stdlfront, stdlback;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.driver_document);
        db = new DatabaseHandler(this);
        // Must come before init, which reads the fields this call fills.
        getUserDetail();
        init();
    }

    private void init() {
        tv_dlfront = (TextView) findViewById(R.id.tv_dlfront);
        tv_dlback = (TextView) findViewById(R.id.tv_dlback);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_rcno = (TextView) findViewById(R.id.tv_rcno);
        tv_dlfront.setText("Licence front: " + document(stdlfront));
        tv_dlback.setText("Licence back: " + document(stdlback));
        tv_photo.setText("Photo: " + document(stimage));
        tv_rcno.setText("RC number: " + strcno);
    }

    /**
     * Each row overwrites the four fields, so the last row wins; an empty cursor leaves them all
     * null.
     */
    private void getUserDetail() {
        Cursor cursor = db.getUserDetail();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            stimage = cursor.getString(6);
            strcno = cursor.getString(8);
            stdlfront = cursor.getString(10);
            stdlback = cursor.getString(11);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * TextUtils.isEmpty is true for both null and the empty string, so either one yields "Not
     * uploaded".
     */
    private String document(String link) {
        return TextUtils.isEmpty(link) ? "Not uploaded" : link;
    }
}
