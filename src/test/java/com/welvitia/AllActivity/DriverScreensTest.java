/*
 * Robolectric tests for the driver's home, documents, trip and profile-editing screens. Each test
 * seeds the local database through the harness's db before it builds the activity. Every test
 * therefore stores its driver or trip first and builds a fresh activity afterwards. assertOpens
 * returns the Intent that was started, so navigation tests can also inspect its extras. Effects on
 * the server side are read back through the harness's server.
 */
package com.welvitia.AllActivity;

import static com.welvitia.server.DriverApiServer.APPROVED_DRIVER_ID;
import static com.welvitia.server.DriverApiServer.APPROVED_EMAIL;
import static com.welvitia.server.DriverApiServer.APPROVED_NAME;
import static com.welvitia.server.DriverApiServer.APPROVED_PASSWORD;
import static com.welvitia.server.DriverApiServer.APPROVED_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.welvitia.AppHarness;
import com.welvitia.R;
import com.welvitia.Utilities.CommonParams;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Home (job 8), documents (job 9), the trip (job 15) and editing the profile (job 7). */
public class DriverScreensTest extends AppHarness {

    /**
     * Stores the server's approved driver with approval flag "1" and also marks approval, which is
     * the state that Splash routes to the dashboard. The password is stored exactly as given, not
     * hashed.
     */
    private void storeApprovedDriver() {
        db.addUserDetail(APPROVED_DRIVER_ID, APPROVED_NAME, APPROVED_PHONE, APPROVED_EMAIL, APPROVED_PASSWORD,
                "", "FLT201", "MH12AB1234", "1", "", "");
        db.DriverApprove("1");
    }

    @Test
    public void dashboardShowsTheDriverAndOpensEachScreen() {
        storeApprovedDriver();
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(APPROVED_NAME, home.tvname.getText().toString());
        // The dashboard copies the stored driver's id into the shared CommonParams.userId, which
        // other screens such as the order list read.
        assertEquals(APPROVED_DRIVER_ID, CommonParams.userId);
        home.btn_editprofile.performClick();
        // Edit profile is handed the phone, email and id as extras, under the same keys that the
        // edit-profile test below supplies by hand.
        Intent edit = assertOpens(EditProfile.class);
        assertEquals(APPROVED_PHONE, edit.getStringExtra("mobile"));
        assertEquals(APPROVED_EMAIL, edit.getStringExtra("email"));
        assertEquals(APPROVED_DRIVER_ID, edit.getStringExtra("userid"));
        home.btn_myorder.performClick();
        assertOpens(MyOrder.class);
        home.btn_mytransaction.performClick();
        assertOpens(MyTransaction.class);
        home.btn_changepassword.performClick();
        assertOpens(ChangePassword.class);
        // The tracking button opens MainActivity, the screen that checks GPS and the location
        // permission before it starts TrackingService.
        home.btn_tracking.performClick();
        assertOpens(MainActivity.class);
    }

    @Test
    public void documentsShowTheLinksOrNotUploaded() {
        // Only the licence-front link is filled in. The empty back and photo fields must show "Not
        // uploaded", and the RC number comes from the eighth argument.
        db.addUserDetail("102", "Suresh", "9123456780", "s@mail.test", "driver102", "", "FLT202", "KA01CD5678", "0",
                "http://docs.test/dl_front.jpg", "");
        DriverDocument documents = Robolectric.buildActivity(DriverDocument.class).setup().get();
        assertEquals("Licence front: http://docs.test/dl_front.jpg", documents.tv_dlfront.getText().toString());
        assertEquals("Licence back: Not uploaded", documents.tv_dlback.getText().toString());
        assertEquals("Photo: Not uploaded", documents.tv_photo.getText().toString());
        assertEquals("RC number: KA01CD5678", documents.tv_rcno.getText().toString());
    }

    @Test
    public void tripScreenShowsTheStoredTripOrSaysThereIsNone() {
        // This activity is built before any trip is stored, so the no-trip label shows. A second
        // activity is built after the insert to show the stored trip.
        OntripActivity none = Robolectric.buildActivity(OntripActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.tv_notrip.getVisibility());
        db.addTripDetail("ORD5002", "USR5002", "28.6,77.2", "26.9,75.7", "Okhla", "Sitapura", "281", "Textiles", "",
                "pending", "2024/03/10 08:30", "Pending", "reachedAtPickup", "26000", "", "", "OWN5002", "1", "2",
                "Okhla", "Sitapura", "Vikram", "Pooja", "3");
        OntripActivity trip = Robolectric.buildActivity(OntripActivity.class).setup().get();
        assertEquals(View.GONE, trip.tv_notrip.getVisibility());
        assertEquals("Trip ID: ORD5002", trip.tv_tripid.getText().toString());
        // The status shown is the thirteenth argument to addTripDetail, not the earlier "pending"
        // or "Pending" fields.
        assertEquals("Trip status: reachedAtPickup", trip.tv_tripstatus.getText().toString());
    }

    @Test
    public void editProfileNeedsAnEmailAndStoresTheSavedDriver() {
        storeApprovedDriver();
        // Set by hand because no dashboard runs first in this test to fill CommonParams.userId.
        CommonParams.userId = APPROVED_DRIVER_ID;
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, new Intent()
                .putExtra("name", APPROVED_NAME).putExtra("mobile", APPROVED_PHONE)
                .putExtra("email", APPROVED_EMAIL).putExtra("userid", APPROVED_DRIVER_ID)).setup().get();
        assertEquals(APPROVED_NAME, edit.tvuser_name.getText().toString());
        // An empty email fails validation, and the error appears on the email field.
        edit.edemail.setText("");
        edit.btn_submit.performClick();
        assertEquals(edit.getString(R.string.validemailerror), edit.edemail.getError().toString());

        edit.edemail.setText("rajesh.new@example.com");
        edit.btn_submit.performClick();
        assertOpens(Dashboard.class);
        Cursor user = db.getUserDetail();
        // Saving replaces the driver row rather than adding one. There is still one row, column 4
        // holds the new email and column 5 still holds the original password.
        assertEquals(1, user.getCount());
        user.moveToFirst();
        assertEquals("rajesh.new@example.com", user.getString(4));
        assertEquals(APPROVED_PASSWORD, user.getString(5));
        user.close();
        // The new email also reached the server, and the driver's approval survived the rewrite.
        assertEquals("rajesh.new@example.com", server.email(APPROVED_DRIVER_ID));
        assertTrue(db.CheckIsDriverAlreadyApprovInDBorNotSetting());
    }
}
