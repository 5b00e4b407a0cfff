/*
 * Robolectric tests for the order list, the transactions list, the order summary and the
 * order-on-map screen. Their data comes from the harness's server for the driver in
 * CommonParams.userId. openOrders loads the list and lays out the RecyclerView so that rows exist.
 * tapRow finds a row by order status and taps either the row or its Details control. The Intent it
 * returns then builds the next screen. Several tests change one extra on that Intent to check
 * another date-formatting case.
 */
package com.welvitia.AllActivity;

import static com.welvitia.server.DriverApiServer.APPROVED_DRIVER_ID;
import static com.welvitia.server.DriverApiServer.UNAPPROVED_DRIVER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvitia.AppHarness;
import com.welvitia.R;
import com.welvitia.Utilities.CommonParams;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** My orders (job 10), my transactions (job 11), the order summary (job 12) and the order on the map (job 13). */
public class OrderScreensTest extends AppHarness {

    /**
     * The shared driver id must be set before the screen is built, because the list is loaded for
     * that id.
     */
    private MyOrder openOrders(String driverId) {
        CommonParams.userId = driverId;
        MyOrder screen = Robolectric.buildActivity(MyOrder.class).setup().get();
        // Waits until the asynchronous load either fills the list or shows the empty label.
        until(() -> screen.list.size() > 0 || screen.tv_noorder.getVisibility() == View.VISIBLE);
        // Without a measure and a 1080 by 5000 layout, the RecyclerView creates no view holders,
        // and findViewHolderForAdapterPosition would return null.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 1080, 5000);
        return screen;
    }

    /** Taps the row of the order with that status, or its Details control, and returns what opened. */
    private Intent tapRow(MyOrder screen, String status, boolean details) {
        for (int i = 0; i < screen.list.size(); i++) {
            if (screen.list.get(i).getOrder_status().equals(status)) {
                View row = screen.recyclerView.findViewHolderForAdapterPosition(i).itemView;
                (details ? row.findViewById(R.id.tvdetails) : row).performClick();
                // Returns the Intent started from the first order with a matching status. A status
                // that is absent from the list fails the test.
                return nextStarted();
            }
        }
        throw new AssertionError("no " + status + " order");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDriversOrders() {
        MyOrder screen = openOrders(APPROVED_DRIVER_ID);
        // The approved driver has three orders. With rows present, the empty label and the
        // stored-trip banner stay hidden.
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.tv_noorder.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.trip_ll).getVisibility());
    }

    @Test
    public void noOrdersShowsTheLabelAndAStoredTripTheBanner() {
        db.addTripDetail("ORD5002", "USR5002", "28.6,77.2", "26.9,75.7", "Okhla", "Sitapura", "281", "Textiles", "",
                "pending", "2024/03/10 08:30", "Pending", "accept", "26000", "", "", "OWN5002", "1", "2", "Okhla",
                "Sitapura", "Vikram", "Pooja", "3");
        // The unapproved driver has no orders, and the trip stored just above makes the trip_ll
        // banner a way into the trip screen.
        MyOrder screen = openOrders(UNAPPROVED_DRIVER_ID);
        assertEquals(View.VISIBLE, screen.tv_noorder.getVisibility());
        screen.findViewById(R.id.trip_ll).performClick();
        assertOpens(OntripActivity.class);
    }

    /**
     * Counts live threads whose class belongs to the Volley library. The test uses this to see
     * that the detail screen's request threads start and then end once the screen is destroyed.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void pendingOrderShowsItsRouteOnTheMapAndStartsTheTrip() {
        Intent opened = tapRow(openOrders(APPROVED_DRIVER_ID), "Pending", false);
        // The count is taken after the list has loaded, so only threads started by the detail
        // screen raise it.
        long threadsBefore = volleyThreads();
        ActivityController<ViewOrderDetail> screen = Robolectric.buildActivity(ViewOrderDetail.class, opened).setup();
        ViewOrderDetail detail = screen.get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        until(() -> map[0] != null && map[0].getPolylines().size() == 1);

        LatLng pickup = new LatLng(28.6139, 77.2090);
        LatLng drop = new LatLng(26.9124, 75.7873);
        // Marker 0 is the drop, in red hue, and marker 1 is the pickup. The camera bounds take the
        // drop as south-west and the pickup as north-east, because the drop is lower in both
        // latitude and longitude.
        assertEquals(drop, map[0].getMarkers().get(0).getPosition());
        assertEquals(BitmapDescriptorFactory.HUE_RED, map[0].getMarkers().get(0).getOptions().getIcon().getHue(), 0);
        assertEquals(pickup, map[0].getMarkers().get(1).getPosition());
        assertEquals(new LatLng(26.9124, 75.7873), map[0].getCameraUpdate().getBounds().southwest);
        assertEquals(new LatLng(28.6139, 77.2090), map[0].getCameraUpdate().getBounds().northeast);
        List<LatLng> route = map[0].getPolylines().get(0).getPoints();
        assertEquals(pickup, route.get(0));
        assertEquals(drop, route.get(route.size() - 1));
        assertEquals("Pickup: Pending", text(detail, R.id.tvpickupdatetime));
        // A pending order shows "Pending" as its pickup time, and the map cannot be scrolled.
        assertFalse(map[0].getUiSettings().isScrollGesturesEnabled());

        assertEquals("Strat Trip", detail.btn_viewstatus.getText().toString());
        // For a pending order, the status button starts the trip by opening the trip screen.
        detail.btn_viewstatus.performClick();
        assertOpens(OntripActivity.class);

        assertTrue(volleyThreads() > threadsBefore);
        screen.destroy();
        until(() -> volleyThreads() == threadsBefore);
    }

    @Test
    public void orderOnTheMapFollowsItsStatus() {
        MyOrder screen = openOrders(APPROVED_DRIVER_ID);
        ViewOrderDetail inprocess = Robolectric.buildActivity(ViewOrderDetail.class, tapRow(screen, "Inprocess", false)).setup().get();
        // An in-process order shows "In-Process" in the drop field, a formatted pickup time, and
        // no status button.
        assertEquals("In-Process", text(inprocess, R.id.tvdropdatetime));
        assertEquals("Pickup: Mar 09, 2024 10:30 AM", text(inprocess, R.id.tvpickupdatetime));
        assertEquals(View.GONE, inprocess.btn_viewstatus.getVisibility());
        ViewOrderDetail completed = Robolectric.buildActivity(ViewOrderDetail.class, tapRow(screen, "Completed", false)).setup().get();
        assertEquals("Drop: Mar 02, 2024 06:45 AM", text(completed, R.id.tvdropdatetime));
        assertEquals(View.GONE, completed.btn_viewstatus.getVisibility());
        // Overriding the drop extra with a midday time checks that hour 12 is formatted as 12:15
        // PM.
        Intent atNoon = tapRow(screen, "Completed", false).putExtra("dropdate", "2024-03-02 12:15:00");
        assertEquals("Drop: Mar 02, 2024 12:15 PM", text(Robolectric.buildActivity(ViewOrderDetail.class, atNoon).setup().get(), R.id.tvdropdatetime));
    }

    @Test
    public void orderSummaryFollowsItsStatus() {
        MyOrder screen = openOrders(APPROVED_DRIVER_ID);
        OrderDetail inprocess = Robolectric.buildActivity(OrderDetail.class, tapRow(screen, "Inprocess", true)).setup().get();
        // The summary turns the slash-separated datetime extra into a month-name, 12-hour form,
        // and keeps the track-fleet button visible while the order is in process.
        assertEquals("Mar 08, 2024 07:45 AM", text(inprocess, R.id.tvdatetime));
        assertEquals("In-Process", text(inprocess, R.id.tvdropdate));
        assertEquals(View.VISIBLE, inprocess.btn_tackfleet.getVisibility());
        // The same midday check for the summary: hour 12 of a slash-separated time is shown as
        // 12:05 PM.
        Intent atNoon = tapRow(screen, "Inprocess", true).putExtra("datetime", "2024/03/08 12:05");
        assertEquals("Mar 08, 2024 12:05 PM", text(Robolectric.buildActivity(OrderDetail.class, atNoon).setup().get(), R.id.tvdatetime));
        OrderDetail completed = Robolectric.buildActivity(OrderDetail.class, tapRow(screen, "Completed", true)).setup().get();
        // A completed order's drop date is shown unformatted, its track status reads "Completed",
        // and the track-fleet button is hidden.
        assertEquals("2024-03-02 06:45:00", text(completed, R.id.tvdropdate));
        assertEquals("Track Status: Completed", text(completed, R.id.truck_status));
        assertEquals(View.GONE, completed.btn_tackfleet.getVisibility());
        assertTrue(text(completed, R.id.tvfromto).contains("Ahmedabad-Surat"));
    }

    @Test
    public void transactionsListTheDriversOrdersOrTheLabel() {
        CommonParams.userId = APPROVED_DRIVER_ID;
        // Storing an order id locally makes the transactions screen show its trip_ll banner.
        db.AddOrder("ORD5002");
        MyTransaction screen = Robolectric.buildActivity(MyTransaction.class).setup().get();
        until(() -> screen.list.size() == 3);
        assertEquals("Delhi", screen.list.get(0).getFrom());
        assertEquals(View.VISIBLE, screen.trip_ll.getVisibility());
        CommonParams.userId = UNAPPROVED_DRIVER_ID;
        MyTransaction none = Robolectric.buildActivity(MyTransaction.class).setup().get();
        // A driver with no orders gets the empty label once loading finishes.
        until(() -> none.tv_noorder.getVisibility() == View.VISIBLE);
    }
}
