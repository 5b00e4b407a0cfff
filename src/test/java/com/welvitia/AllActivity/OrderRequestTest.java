/*
 * Robolectric tests for the incoming order-request popup, which is built from an Intent whose
 * extras mimic a pushed order. Each test stores the approved driver first, because accepting
 * records that driver's id on the order at the server. Accepting stops the foreground tracking
 * service, stores the trip locally and opens the trip screen. Declining, or trying to accept an
 * order already taken, sends the driver to the dashboard instead.
 */
package com.welvitia.AllActivity;

import static com.welvitia.server.DriverApiServer.APPROVED_DRIVER_ID;
import static com.welvitia.server.DriverApiServer.OPEN_ORDER_ID;
import static com.welvitia.server.DriverApiServer.PENDING_ORDER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.welvitia.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14: an order request pushed to the phone, taken or refused. */
public class OrderRequestTest extends AppHarness {

    @Before
    public void storeDriver() {
        db.addUserDetail(APPROVED_DRIVER_ID, "Rajesh", "9876543210", "", "driver101", "", "FLT201", "MH12AB1234", "1", "", "");
    }

    private ShowNotificationAlert request(String orderId) {
        Intent push = new Intent().putExtra("order_id", orderId).putExtra("pickup_date_time", "2024/03/11 09:15")
                .putExtra("total_amount", "18500").putExtra("pickup_location", "19.0760,72.8777")
                .putExtra("drop_loation", "18.5204,73.8567").putExtra("payment_mode", "Cash")
                .putExtra("goods_type", "Electronics").putExtra("fleet_type", "Truck")
                .putExtra("fleet_specification", "Open Body 10 Ton").putExtra("pickup_person_city", "Mumbai")
                .putExtra("drop_person_city", "Pune");
        return Robolectric.buildActivity(ShowNotificationAlert.class, push).setup().get();
    }

    @Test
    public void showsTheRequest() {
        ShowNotificationAlert alert = request(OPEN_ORDER_ID);
        // The pickup date-time extra is split at the space into the date and time labels. The two
        // cities are joined with a hyphen, and the amount is prefixed with the rupee sign.
        assertEquals("2024/03/11", alert.tvpickdate.getText().toString());
        assertEquals("09:15", alert.tvpicktime.getText().toString());
        assertEquals("Mumbai-Pune", alert.tvroute.getText().toString());
        assertEquals("\u20B918500", alert.tvamount.getText().toString());
    }

    @Test
    public void acceptTakesTheOrderAndStoresTheTrip() {
        request(OPEN_ORDER_ID).btn_accept.performClick();
        // Accepting sends TrackingService the stop-foreground action.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackingService.class.getName(), stop.getComponent().getClassName());
        assertEquals("ACTION_STOP_FOREGROUND_SERVICE", stop.getAction());
        assertOpens(OntripActivity.class);
        assertEquals(APPROVED_DRIVER_ID, server.orderDriver(OPEN_ORDER_ID));
        Cursor trip = db.gettripstatus();
        assertEquals(1, trip.getCount());
        trip.moveToFirst();
        // Column 1 of the stored trip holds the order id, and column 13 holds its status, which is
        // set to "accept".
        assertEquals(OPEN_ORDER_ID, trip.getString(1));
        assertEquals("accept", trip.getString(13));
        trip.close();
    }

    @Test
    public void declineLeavesTheOrderOpenAndGoesHome() {
        request(OPEN_ORDER_ID).btn_decline.performClick();
        assertOpens(Dashboard.class);
        // Declining leaves the driver field for that order empty at the server.
        assertEquals("", server.orderDriver(OPEN_ORDER_ID));
    }

    @Test
    public void anOrderAlreadyTakenShowsTheServersMessage() {
        request(PENDING_ORDER_ID).btn_accept.performClick();
        assertOpens(Dashboard.class);
        assertEquals("Order already taken", ShadowToast.getTextOfLatestToast());
        // A refused accept stores no trip and leaves the single driver row in place.
        assertFalse(db.CheckIsONTripDataAlreadyInDBorNotSetting());
        assertEquals(1, db.getRowCount());
    }
}
