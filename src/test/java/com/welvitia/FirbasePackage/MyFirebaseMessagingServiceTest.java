/*
 * Drives the messaging service directly through onMessageReceived and onNewToken, then checks the
 * side effects of each push status. These are rows written or cleared in the local database, the
 * notification posted, the screen started, services stopped, cloud nodes written and local
 * broadcasts sent. Each test starts with an empty cloud database and a freshly created service,
 * while the base class supplies the local database, the API server and the looper wait. The push
 * helper builds the payload shape the service reads, a JSON string under the orderData key. The
 * other helpers read trip columns, count and close cursors, and inspect notifications.
 */
package com.welvitia.FirbasePackage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.welvitia.AllActivity.*;
import com.welvitia.AppHarness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingServiceTest extends AppHarness {
    private final Application app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Delivers a push whose "orderData" holds the status and the key/value pairs given. */
    private void push(String status, String... pairs) throws Exception {
        JSONObject data = new JSONObject().put("status", status);
        // Pairs are read two at a time as key then value; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        // Status and pairs travel as one JSON string in the orderData entry; the third argument,
        // which the broadcast test uses as notification text, is null here.
        service.onMessageReceived(new RemoteMessage("from", Map.of("orderData", data.toString()), null));
    }

    private void storeTrip() {
        // Stored with trip status started and pickup address MG Road, which the trip-step,
        // background and ignored-payload tests read back.
        db.addTripDetail("T1", "U1", "1,2", "3,4", "MG Road", "Airport", "12", "Steel", "prepaid", "online",
                "2024-05-01", "Pending", "started", "900", "400", "500", "O1", "1", "2", "A", "B", "C", "D", "3");
    }

    private void storeDriver() {
        db.addUserDetail("D7", "Ravi", "98765", "r@m.test", "secret1", "", "F1", "RC1", "1", "", "");
    }

    private String trip(String column) {
        // Reads only the first row of gettripstatus and gives null when no trip is stored; the
        // cursor is closed by try-with-resources.
        try (Cursor c = db.gettripstatus()) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        }
    }

    private int count(Cursor c) {
        // Counts and then closes, so callers can pass a getter's cursor straight in without
        // leaking it.
        int rows = c.getCount();
        c.close();
        return rows;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The one notification posted: its title and the screen it opens. */
    private Intent notificationOpens(Class<?> screen, String title) {
        // Fails unless exactly one notification is posted; the screen it opens is taken from the
        // intent saved in its content PendingIntent.
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), opens.getComponent().getClassName());
        return opens;
    }

    private void assertNoScreen() {
        // Idling first runs any posted task, so a screen started late would already be queued
        // before checking that none was.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent awaitBroadcast(String action, Runnable send) {
        Intent[] got = new Intent[1];
        // The receiver is registered before send runs, so a broadcast sent synchronously inside
        // send is not missed; the looper wait then delivers it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent;
            }
        }, new IntentFilter(action));
        send.run();
        until(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void orderRequestIsStoredAndOpensThePopupWithItsExtras() throws Exception {
        // Status 101 is a new order request, and each key is sent with exactly the spelling shown.
        push("101", "title", "New order", "payment_mode", "cash", "pickup_location", "MG Road", "total_amount", "900",
                "order_date", "2024/05/01 10:00", "total_km", "12", "goods_type", "Steel", "order_id", "O55",
                "drop_loation", "Airport", "fleet_category", "Truck", "fleet_sub_category", "Open",
                "fleet_specification", "20ft", "pickup_person_city", "A", "drop_person_city", "B", "message", "New");
        Cursor order = db.getorder();
        assertTrue(order.moveToFirst());
        assertEquals("O55", order.getString(1));
        Intent popup = assertOpens(ShowNotificationAlert.class);
        assertEquals("O55", popup.getStringExtra("order_id"));
        // The popup joins fleet_sub_category and fleet_specification with a space: Open and 20ft
        // give Open 20ft.
        assertEquals("Open 20ft", popup.getStringExtra("fleet_specification"));
        assertEquals("900", popup.getStringExtra("total_amount"));
        notificationOpens(ShowNotificationAlert.class, "New Order Request Found");
    }

    @Test
    public void tripStepsChangeTheStoredStatusAndOpenTheirScreen() throws Exception {
        // Each row holds a status, the trip status it must store and the screen it must open; 107
        // opens ShowNotificationMessage while 301 to 303 open OntripActivity.
        Object[][] table = {
                {"107", "loadingComplete", ShowNotificationMessage.class},
                {"301", "reachedAtPickup", OntripActivity.class},
                {"302", "loadingComplete", OntripActivity.class},
                {"303", "reachedDestination", OntripActivity.class}};
        for (Object[] row : table) {
            // The trip table and notifications are reset each round, so the first-row reads and
            // the one-notification check see only this status's effects.
            db.removeontripTable();
            storeTrip();
            NotificationUtils.clearNotifications(app);
            push((String) row[0]);
            // The status is put in the message so that a failing row can be told apart.
            assertEquals(row[0] + " status", row[1], trip("tripstatus"));
            assertEquals("MG Road", trip("pickupaddress"));
            assertOpens((Class<?>) row[2]);
            // The notification must lead to the same screen as the started activity, with the
            // title Confirmation.
            notificationOpens((Class<?>) row[2], "Confirmation");
        }
    }

    @Test
    public void paymentStoresAmountsAndOpensTheMessage() throws Exception {
        storeTrip();
        // Status 200 copies pickup_amount, drop_amount, payment_mode and payment_type onto the
        // stored trip, and the message text becomes the opened screen's title extra.
        push("200", "pickup_amount", "150", "drop_amount", "350", "payment_mode", "cash",
                "payment_type", "topay", "id", "T1", "message", "Collect cash");
        assertEquals("150", trip("pickamount"));
        assertEquals("350", trip("dropamount"));
        assertEquals("cash", trip("paymentmode"));
        assertEquals("topay", trip("paymenttype"));
        Intent opened = assertOpens(NotificationMessage.class);
        assertEquals("Collect cash", opened.getStringExtra("title"));
        assertEquals("200", opened.getStringExtra("status"));
    }

    @Test
    public void tripCompletedStopsTrackingClearsTheTripAndOpensMyOrders() throws Exception {
        storeTrip();
        db.AddOrder("O1");
        push("304");
        // Status 304 first starts TrackingService with the stop action, the same intent the
        // tracking test shows makes that service stop itself.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(TrackingService.class.getName(), stop.getComponent().getClassName());
        assertEquals("ACTION_STOP_FOREGROUND_SERVICE", stop.getAction());
        // After that, both the trip table and the order table must be empty.
        assertEquals(0, count(db.gettripstatus()));
        assertFalse(db.CheckIsOrderOrNot());
        assertOpens(MyOrder.class);
    }

    @Test
    public void messageIsANotificationOpeningNotificationMessage() throws Exception {
        // Status 141 posts only a notification, and its message and status travel as the title and
        // status extras of the intent it opens.
        push("141", "message", "Order cancelled by owner");
        Intent opens = notificationOpens(NotificationMessage.class, "Confirmation");
        assertEquals("Order cancelled by owner", opens.getStringExtra("title"));
        assertEquals("141", opens.getStringExtra("status"));
    }

    @Test
    public void forcedLogoutClearsEverythingAndOpensLogin() throws Exception {
        storeDriver();
        storeTrip();
        db.AddOrder("O1");
        // Status 801 removes the driver row, the trip and the order before opening Login.
        push("801");
        assertEquals(0, count(db.getUserDetail()));
        assertEquals(0, count(db.gettripstatus()));
        assertFalse(db.CheckIsOrderOrNot());
        assertOpens(Login.class);
    }

    @Test
    public void locationRequestWritesTheLastKnownPositionUnderTheDriversNode() throws Exception {
        storeDriver();
        storeTrip();
        // The stored key -F1 names the cloud node, and the position comes from the GPS provider's
        // last known location, so no update has to be simulated.
        db.Addfirbaseid("-F1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        push("500");
        // The node is read straight after push with no looper wait, so the write must already be
        // visible.
        Map<?, ?> node = (Map<?, ?>) FirebaseDatabase.getInstance().getReference("Users/-F1").getValue();
        assertEquals(12.97, node.get("latitude"));
        assertEquals(77.59, node.get("longitude"));
        assertEquals("D7", node.get("driverid"));
    }

    @Test
    public void inTheBackgroundOnlyANotificationIsPosted() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo self =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        // Cached importance for the app's own process makes it look backgrounded; status 301 must
        // then still update the trip and post the notification but start no screen.
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(List.of(self));
        storeTrip();
        push("301");
        assertEquals("reachedAtPickup", trip("tripstatus"));
        notificationOpens(OntripActivity.class, "Confirmation");
        assertNoScreen();
    }

    @Test
    public void payloadWithoutOrderDataChangesNothing() throws Exception {
        storeDriver();
        storeTrip();
        String logout = new JSONObject().put("status", "801").toString();
        // A logout status under message instead of orderData must be ignored: the driver row
        // stays, the trip stays started, and there is no notification and no screen.
        service.onMessageReceived(new RemoteMessage("from", Map.of("message", logout), null));
        assertEquals(1, count(db.getUserDetail()));
        assertEquals("started", trip("tripstatus"));
        assertTrue(notifications().isEmpty());
        assertNoScreen();
    }

    @Test
    public void notificationPayloadIsBroadcastAsPushNotification() {
        // A message with only notification text is relayed as a pushNotification local broadcast
        // carrying that text as message.
        Intent got = awaitBroadcast("pushNotification",
                () -> service.onMessageReceived(new RemoteMessage("from", null, "Hello driver")));
        assertEquals("Hello driver", got.getStringExtra("message"));
    }

    @Test
    public void newTokenIsStoredAndBroadcast() {
        awaitBroadcast("registrationComplete", () -> service.onNewToken("tok-1"));
        // The token is saved as regId in the ah_firebase preferences, and a registrationComplete
        // broadcast is sent.
        assertEquals("tok-1", app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
    }
}
