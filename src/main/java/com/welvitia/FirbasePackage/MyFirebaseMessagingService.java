/*
 * Turns incoming Firebase Cloud Messaging pushes into local database changes, started screens and
 * tray notifications. onMessageReceived hands any notification body to handleNotification and
 * parses the data payload into JSON for handleDataMessage, which branches on the status string
 * inside orderData. Most trip branches first reload the stored trip row into the shared string
 * fields through getintentdata, then write it back with UpdateTripDetail with one or more values
 * replaced, so that read has to come before the write. Status 500 instead chains getUserDetail,
 * getintentdata and getlocation to write the device position to the Realtime Database under the
 * stored Firebase id. For each status, NotificationUtils.isAppIsInBackground decides whether a
 * screen is started at once or the intent is only attached to a notification.
 */
package com.welvitia.FirbasePackage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.welvitia.AllActivity.Login;
import com.welvitia.AllActivity.MyOrder;
import com.welvitia.AllActivity.NotificationMessage;
import com.welvitia.AllActivity.OntripActivity;
import com.welvitia.AllActivity.ShowNotificationAlert;
import com.welvitia.AllActivity.ShowNotificationMessage;
import com.welvitia.AllActivity.TrackingService;
import com.welvitia.Model.NotificationID;
import com.welvitia.Utilities.DatabaseHandler;
import com.welvitia.Utilities.UserFunctions;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are instance state shared by the handler methods, so values loaded for one
 * message stay set until a later load overwrites them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Replaced with a new NotificationUtils on every showNotificationMessage call;
     * handleNotification uses its own local instance instead.
     */
    private NotificationUtils notificationUtils;
    /**
     * Set from NotificationID.getID() for each status 101 order and written to the log.
     */
    int notification_id;
    /**
     * Recreated together with uf at the start of every onMessageReceived call, before any handler
     * runs.
     */
    DatabaseHandler db;
    UserFunctions uf;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Points at the "Users" node once getlocation has run; updateUser writes through it, so it
     * must be set before updateUser is called.
     */
    private DatabaseReference mFirebaseDatabase;
    /**
     * Cache of one stored trip row, filled by getintentdata (and stdriverid and stfirbaseid by the
     * user and Firebase id readers). The status handlers pass these values back to
     * UpdateTripDetail with one field changed.
     */
    String good_type, pickup_date, total_km, payment_mode, trip_id, order_status, pickup_address,
            drop_address, payment_type, pickup_point, drop_point, owner_id, stdriverid,
            user_id, strecivermob, stsendermob, sttrip_status, stfirbaseid, sttotalamount,
            stpickupamount, stdropamount, stpickuplocality, stdroplocality, stpickupname,
            stdropname, stusermobile;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // db and uf are created before any payload is dispatched because handleDataMessage and its
        // helpers use both.
        db = new DatabaseHandler(this);
        uf = new UserFunctions();
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // The notification and data payloads are handled independently, so a message carrying
            // both runs handleNotification first and then handleDataMessage.
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // getData() returns a map whose string form is parsed as JSON; if JSONObject
                // cannot parse it, the exception is logged here and the data payload is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The new registration token is kept in the private "ah_firebase" preferences under
        // "regId", overwriting any earlier token.
        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).apply();
        // A local "registrationComplete" broadcast lets receivers inside the app react once the
        // token is stored; it does not leave the process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    private void handleNotification(String message) {
        // Only in the foreground is the body rebroadcast as a local "pushNotification" intent with
        // a sound; in the background this method does nothing.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            // This local variable shadows the notificationUtils field, so the field is left
            // unchanged.
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Copies columns 1 to 24 of the trip status cursor into the cached fields; column 0 is never
     * read. Each row overwrites the previous one, so with three rows only the third row's values
     * remain. An empty cursor leaves the fields as they were, and the cursor is closed after the
     * loop.
     */
    private void getintentdata() {
        Cursor tripstatuscursor = db.gettripstatus();
        if (tripstatuscursor != null) {
            tripstatuscursor.moveToFirst();
            int count = tripstatuscursor.getCount();
            for (int i = 0; i < count; i++) {
                trip_id = tripstatuscursor.getString(1);
                user_id = tripstatuscursor.getString(2);
                pickup_point = tripstatuscursor.getString(3);
                drop_point = tripstatuscursor.getString(4);
                pickup_address = tripstatuscursor.getString(5);
                drop_address = tripstatuscursor.getString(6);
                total_km = tripstatuscursor.getString(7);
                good_type = tripstatuscursor.getString(8);
                payment_type = tripstatuscursor.getString(9);
                payment_mode = tripstatuscursor.getString(10);
                pickup_date = tripstatuscursor.getString(11);
                order_status = tripstatuscursor.getString(12);
                sttrip_status = tripstatuscursor.getString(13);
                sttotalamount = tripstatuscursor.getString(14);
                stpickupamount = tripstatuscursor.getString(15);
                stdropamount = tripstatuscursor.getString(16);
                owner_id = tripstatuscursor.getString(17);
                stsendermob = tripstatuscursor.getString(18);
                strecivermob = tripstatuscursor.getString(19);
                stpickuplocality = tripstatuscursor.getString(20);
                stdroplocality = tripstatuscursor.getString(21);
                stpickupname = tripstatuscursor.getString(22);
                stdropname = tripstatuscursor.getString(23);
                stusermobile = tripstatuscursor.getString(24);
                tripstatuscursor.moveToNext();
            }
            tripstatuscursor.close();
        }
    }

    /**
     * Reads column 1 of every user row into stdriverid, so the last row wins, then loads
     * stfirbaseid through getFirbaseid. getlocation relies on both values for the Firebase write.
     */
    private void getUserDetail() {
        Cursor cursor = db.getUserDetail();
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                stdriverid = cursor.getString(1);
                cursor.moveToNext();
            }
            Log.e("user", "nn" + stdriverid);
            cursor.close();
        }

        // Called even when the user cursor is null, so the Firebase id is still loaded.
        getFirbaseid();
    }

    /**
     * Parsing push notification message
     */
    private void handleDataMessage(JSONObject json) {
        // Expects an "orderData" object holding a "status" string. A missing key makes
        // getJSONObject or getString throw, which skips straight to the catch blocks at the end,
        // so no branch after that call runs.
        Log.e(TAG, "push json: " + json.toString());

        try {
            JSONObject data = json.getJSONObject("orderData");

            String status = data.getString("status");
            Log.e("status", "n" + status);
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime() + "//" + status);
            // Timestamp in 24-hour "yyyy-MM-dd HH:mm:ss" form in the device's default zone, passed
            // to every notification this method shows.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());

            // The status checks are separate ifs, but one status string equals at most one code,
            // so only one branch runs per message; an unknown code runs none.
            if (status.equals("101")) {
                /*** PARSE DATA VALUES **/
                String title = data.getString("title");
                String payment_mode = data.getString("payment_mode");
                String pickup_location = data.getString("pickup_location");
                String total_amount = data.getString("total_amount");
                String pickup_date_time = data.getString("order_date");
                String total_km = data.getString("total_km");
                String goods_type = data.getString("goods_type");
                String order_id = data.getString("order_id");
                String drop_location = data.getString("drop_loation");
                String fleetCategory = data.getString("fleet_category");
                String fleetSubcategory = data.getString("fleet_sub_category");
                String fleetSpecification = data.getString("fleet_specification");
                String pickupPersonCity = data.getString("pickup_person_city");
                String dropPersonCity = data.getString("drop_person_city");
                // Joins subcategory and specification with a single space, for example "Open" and
                // "14ft" become "Open 14ft", and sends that as the fleet_specification extra.
                String fleetSpec = fleetSubcategory + " " + fleetSpecification;
                String message = data.getString("message");

                notification_id = NotificationID.getID();
                Log.e(TAG, "title: " + title);
                Log.e(TAG, "message: " + payment_mode);
                Log.e(TAG, "pickup_location: " + pickup_location);
                Log.e(TAG, "total_amount: " + total_amount);
                Log.e(TAG, "pickup_date_time: " + pickup_date_time);
                Log.e(TAG, "notification_id: " + notification_id);
                // The order is recorded only after every getString above has succeeded, so a
                // payload missing any field stores no order and shows nothing.
                db.AddOrder(order_id);
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    Log.e("inforeground", "inforground");
                    // app is in foreground, open the order popup and show the notification
                    Intent pushNotificationpopup = new Intent(getApplicationContext(), ShowNotificationAlert.class);
                    pushNotificationpopup.putExtra("title", title);
                    pushNotificationpopup.putExtra("payment_mode", payment_mode);
                    pushNotificationpopup.putExtra("pickup_location", pickup_location);
                    pushNotificationpopup.putExtra("total_amount", total_amount);
                    pushNotificationpopup.putExtra("pickup_date_time", pickup_date_time);
                    pushNotificationpopup.putExtra("total_km", total_km);
                    pushNotificationpopup.putExtra("goods_type", goods_type);
                    pushNotificationpopup.putExtra("order_id", order_id);
                    pushNotificationpopup.putExtra("drop_loation", drop_location);
                    pushNotificationpopup.putExtra("fleet_type", fleetCategory);
                    pushNotificationpopup.putExtra("fleet_specification", fleetSpec);
                    pushNotificationpopup.putExtra("pickup_person_city", pickupPersonCity);
                    pushNotificationpopup.putExtra("drop_person_city", dropPersonCity);
                    // Starting an activity from the application context needs
                    // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP reuses an existing popup instance if it is
                    // already on the stack.
                    pushNotificationpopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(pushNotificationpopup);
                    // The same intent goes to the notification, where showNotificationMessage
                    // replaces its flags with NEW_TASK and CLEAR_TASK.
                    showNotificationMessage(getApplicationContext(), "New Order Request Found", message, formattedDate, pushNotificationpopup);
                } else {
                    Log.e("inbackground", "inbackground");
                    // app is in background, show the notification in notification tray
                    Intent pushNotificationpopup = new Intent(getApplicationContext(), ShowNotificationAlert.class);
                    pushNotificationpopup.putExtra("title", title);
                    pushNotificationpopup.putExtra("payment_mode", payment_mode);
                    pushNotificationpopup.putExtra("pickup_location", pickup_location);
                    pushNotificationpopup.putExtra("total_amount", total_amount);
                    pushNotificationpopup.putExtra("pickup_date_time", pickup_date_time);
                    pushNotificationpopup.putExtra("total_km", total_km);
                    pushNotificationpopup.putExtra("goods_type", goods_type);
                    pushNotificationpopup.putExtra("order_id", order_id);
                    pushNotificationpopup.putExtra("drop_loation", drop_location);
                    pushNotificationpopup.putExtra("fleet_type", fleetCategory);
                    pushNotificationpopup.putExtra("fleet_specification", fleetSpec);
                    pushNotificationpopup.putExtra("pickup_person_city", pickupPersonCity);
                    pushNotificationpopup.putExtra("drop_person_city", dropPersonCity);
                    showNotificationMessage(getApplicationContext(), "New Order Request Found", message, formattedDate, pushNotificationpopup);
                }
            }

            if (status.equals("500")) {
                // The order matters: getUserDetail loads stdriverid and stfirbaseid, getintentdata
                // loads user_id and owner_id, and getlocation then writes all of them with the
                // current position.
                getUserDetail();
                getintentdata();
                getlocation();
            }

            if (status.equals("107")) {
                // The trip row must be reloaded first; otherwise UpdateTripDetail would write
                // whatever the fields held from an earlier message, or nulls.
                getintentdata();
                // Rewrites the stored row unchanged except that the trip status becomes
                // "loadingComplete", the same value status 302 sets.
                db.UpdateTripDetail(trip_id, user_id, pickup_point, drop_point, pickup_address, drop_address, total_km, good_type, payment_type,
                        payment_mode, pickup_date, order_status, "loadingComplete", sttotalamount, stpickupamount,
                        stdropamount, owner_id, stsendermob, strecivermob, stpickuplocality, stdroplocality,
                        stpickupname, stdropname, stusermobile);
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // app is in foreground, open the message screen and show the notification
                    Intent pushNotificationpopup = new Intent(getApplicationContext(), ShowNotificationMessage.class);
                    pushNotificationpopup.putExtra("title", "Loading Sucessfully completed start trip");
                    pushNotificationpopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(pushNotificationpopup);
                    showNotificationMessage(getApplicationContext(), "Confirmation", "Loading Sucessfully completed start trip", formattedDate, pushNotificationpopup);
                } else {
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), ShowNotificationMessage.class);
                    resultIntent.putExtra("title", "Loading Sucessfully completed start trip");
                    showNotificationMessage(getApplicationContext(), "Confirmation", "Loading Sucessfully completed start trip", formattedDate, resultIntent);
                }


            }
            if (status.equals("200")) {
                String pickup_amount = data.getString("pickup_amount");
                String drop_amount = data.getString("drop_amount");
                String payment_mode = data.getString("payment_mode");
                String payment_type = data.getString("payment_type");
                // The value is discarded, but a missing "id" key still throws and aborts the
                // branch before the row is touched.
                data.getString("id");
                String message = data.getString("message");
                Log.e("200", "200");

                getintentdata();
                // Local payment_type and payment_mode shadow the fields, and the pushed pickup and
                // drop amounts replace the stored ones. For example, a stored row with pickup
                // amount 0 and drop amount 500 that receives 200 and 300 is written back with 200
                // and 300 and its other columns unchanged.
                db.UpdateTripDetail(trip_id, user_id, pickup_point, drop_point, pickup_address, drop_address, total_km, good_type,
                        payment_type, payment_mode, pickup_date, order_status, sttrip_status, sttotalamount, pickup_amount, drop_amount, owner_id, stsendermob,
                        strecivermob, stpickuplocality, stdroplocality, stpickupname, stdropname, stusermobile);
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // app is in foreground, open the message screen and show the notification
                    Intent pushNotificationpopup = new Intent(getApplicationContext(), NotificationMessage.class);
                    pushNotificationpopup.putExtra("title", message);
                    pushNotificationpopup.putExtra("status", status);
                    pushNotificationpopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(pushNotificationpopup);
                    // Shown under the "Payment Mode" title with the pushed message as body; the
                    // status extra lets NotificationMessage tell this case from status 141.
                    showNotificationMessage(getApplicationContext(), "Payment Mode", message, formattedDate, pushNotificationpopup);
                } else {
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), NotificationMessage.class);
                    resultIntent.putExtra("title", message);
                    resultIntent.putExtra("status", status);
                    showNotificationMessage(getApplicationContext(), "Payment Mode", message, formattedDate, resultIntent);
                }
            }
            if (status.equals("301")) {
                Log.e("status", "n" + status);
                getintentdata();
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // Both branches write the same update with the trip status "reachedAtPickup";
                    // the foreground check only decides whether OntripActivity is started at once.
                    db.UpdateTripDetail(trip_id, user_id, pickup_point, drop_point, pickup_address, drop_address, total_km, good_type, payment_type,
                            payment_mode, pickup_date, order_status, "reachedAtPickup", sttotalamount, stpickupamount, stdropamount, owner_id, stsendermob,
                            strecivermob, stpickuplocality, stdroplocality, stpickupname, stdropname, stusermobile);
                    // app is in foreground, open the trip screen and show the notification
                    Intent pushNotificationpopup = new Intent(getApplicationContext(), OntripActivity.class);
                    pushNotificationpopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(pushNotificationpopup);
                    showNotificationMessage(getApplicationContext(), "Confirmation", "Reach at pickup", formattedDate, pushNotificationpopup);
                } else {
                    db.UpdateTripDetail(trip_id, user_id, pickup_point, drop_point, pickup_address, drop_address, total_km, good_type, payment_type,
                            payment_mode, pickup_date, order_status, "reachedAtPickup", sttotalamount, stpickupamount, stdropamount, owner_id, stsendermob,
                            strecivermob, stpickuplocality, stdroplocality, stpickupname, stdropname, stusermobile);
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), OntripActivity.class);
                    // In the background, OntripActivity gets no extras here, so it has to read the
                    // trip from the database that was just updated.
                    showNotificationMessage(getApplicationContext(), "Confirmation", "Reach at pickup", formattedDate, resultIntent);
                }
            }
            if (status.equals("302")) {
                getintentdata();
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // Same pattern as 301, with the trip status set to "loadingComplete" and a
                    // "Loading Complete" notification.
                    db.UpdateTripDetail(trip_id, user_id, pickup_point, drop_point, pickup_address, drop_address, total_km, good_type, payment_type,
                            payment_mode, pickup_date, order_status, "loadingComplete", sttotalamount, stpickupamount, stdropamount, owner_id, stsendermob,
                            strecivermob, stpickuplocality, stdroplocality, stpickupname, stdropname, stusermobile);
                    // app is in foreground, open the trip screen and show the notification
                    Intent pushNotificationpopup = new Intent(getApplicationContext(), OntripActivity.class);
                    pushNotificationpopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(pushNotificationpopup);
                    showNotificationMessage(getApplicationContext(), "Confirmation", "Loading Complete", formattedDate, pushNotificationpopup);
                } else {
                    db.UpdateTripDetail(trip_id, user_id, pickup_point, drop_point, pickup_address, drop_address, total_km, good_type, payment_type,
                            payment_mode, pickup_date, order_status, "loadingComplete", sttotalamount, stpickupamount, stdropamount, owner_id, stsendermob,
                            strecivermob, stpickuplocality, stdroplocality, stpickupname, stdropname, stusermobile);
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), OntripActivity.class);

                    showNotificationMessage(getApplicationContext(), "Confirmation", "Loading Complete", formattedDate, resultIntent);
                }
            }

            if (status.equals("303")) {
                getintentdata();
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // Same pattern again, with the trip status "reachedDestination".
                    db.UpdateTripDetail(trip_id, user_id, pickup_point, drop_point, pickup_address, drop_address, total_km, good_type, payment_type,
                            payment_mode, pickup_date, order_status, "reachedDestination", sttotalamount, stpickupamount, stdropamount, owner_id, stsendermob,
                            strecivermob, stpickuplocality, stdroplocality, stpickupname, stdropname, stusermobile);
                    // app is in foreground, open the trip screen and show the notification
                    Intent pushNotificationpopup = new Intent(getApplicationContext(), OntripActivity.class);
                    pushNotificationpopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(pushNotificationpopup);
                    showNotificationMessage(getApplicationContext(), "Confirmation", "Reach at destination", formattedDate, pushNotificationpopup);
                } else {
                    db.UpdateTripDetail(trip_id, user_id, pickup_point, drop_point, pickup_address, drop_address, total_km, good_type, payment_type,
                            payment_mode, pickup_date, order_status, "reachedDestination", sttotalamount, stpickupamount, stdropamount, owner_id, stsendermob,
                            strecivermob, stpickuplocality, stdroplocality, stpickupname, stdropname, stusermobile);
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), OntripActivity.class);

                    showNotificationMessage(getApplicationContext(), "Confirmation", "Reach at destination", formattedDate, resultIntent);
                }
            }
            if (status.equals("304")) {
                // The trip row is reloaded here, although this branch writes nothing back from the
                // cached fields.
                getintentdata();
                // stop the location tracking service
                Intent stopTracking = new Intent(getApplicationContext(), TrackingService.class);
                // Sends the stop action to TrackingService through startService, so the service
                // receives a command to stop rather than being started afresh.
                stopTracking.setAction("ACTION_STOP_FOREGROUND_SERVICE");
                getApplicationContext().startService(stopTracking);
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // Clears the on-trip and order tables in both branches, so later trip messages
                    // that call getintentdata find no row and keep the old cached values.
                    db.removeontripTable();
                    db.removeordertabel();
                    Intent myOrderIntent = new Intent(getApplicationContext(), MyOrder.class);
                    myOrderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // addFlags adds to the flags set on the line above, so the screen starts with
                    // NEW_TASK, CLEAR_TASK and CLEAR_TOP, replacing the task that held the trip
                    // screens.
                    myOrderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(myOrderIntent);
                    showNotificationMessage(getApplicationContext(), "Confirmation", "Trip Completed", formattedDate, myOrderIntent);
                    // clearNotifications is called after the trip-completed notification has been
                    // posted, in the foreground branch only.
                    NotificationUtils.clearNotifications(getApplicationContext());
                } else {
                    db.removeontripTable();
                    db.removeordertabel();
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), MyOrder.class);

                    // The background body text is "TripCompleted" without a space, unlike the
                    // foreground text.
                    showNotificationMessage(getApplicationContext(), "Confirmation", "TripCompleted", formattedDate, resultIntent);
                }
            }
            // Informational push: nothing is stored and no screen is started in either branch;
            // only a notification is posted with the message and status as extras.
            if (status.equals("141")) {
                /*** PARSE DATA VALUES **/
                String message = data.getString("message");

                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // app is in foreground, show the notification
                    Intent pushNotificationpopup = new Intent(getApplicationContext(), NotificationMessage.class);
                    pushNotificationpopup.putExtra("title", message);
                    pushNotificationpopup.putExtra("status", status);
                    showNotificationMessage(getApplicationContext(), "Confirmation", message, formattedDate, pushNotificationpopup);
                } else {
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), NotificationMessage.class);
                    resultIntent.putExtra("title", message);
                    resultIntent.putExtra("status", status);

                    showNotificationMessage(getApplicationContext(), "Confirmation", message, formattedDate, resultIntent);
                }
            }
            // Forced logout: the user session is ended and both trip tables are cleared whatever
            // the app state, but Login is opened only when the app is in the foreground.
            if (status.equals("801")) {

                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    uf.logoutUser(getApplicationContext());
                    db.removeontripTable();
                    db.removeordertabel();
                    Intent pushNotification = new Intent(getApplicationContext(), Login.class);
                    pushNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(pushNotification);
                } else {
                    uf.logoutUser(getApplicationContext());
                    db.removeontripTable();
                    db.removeordertabel();
                }
            }

        } catch (JSONException e) {
            // Reached when a required key is missing or has the wrong type; the message is dropped
            // after logging.
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            // Any other exception thrown by the database or activity calls is logged here, so one
            // bad message cannot crash the service.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Writes the last known position of the best enabled provider to the Realtime Database. It
     * returns early without writing when neither fine nor coarse location permission is granted.
     */
    private void getlocation() {

        LocationManager locationmanager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With true, only enabled providers are considered, so the result can be null when
        // location is switched off.
        String provider = locationmanager.getBestProvider(criteria, true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // If there is no provider or no last known fix, the calls below throw; the catch
            // prints the stack trace and nothing is written.
            Location location = locationmanager.getLastKnownLocation(provider);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            Log.e("latlng", "nn" + latLng);
            mFirebaseInstance = FirebaseDatabase.getInstance();
            // Writes land under Users/<stfirbaseid>, where stfirbaseid was loaded by getUserDetail
            // through getFirbaseid.
            mFirebaseDatabase = mFirebaseInstance.getReference("Users");
            // The user and owner ids come from the last getintentdata call, and the driver id from
            // getUserDetail, so those must have run first for the values to be set.
            updateUser(user_id, latLng.latitude, latLng.longitude, owner_id, stdriverid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks every enabled provider and keeps the fix with the smallest accuracy radius. For
     * example, a GPS fix at 12 m beats a network fix at 40 m. It returns null when no provider has
     * a fix or fine permission is missing.
     */
    private Location getLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);

        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = null;
            // Without fine permission, l stays null for every provider, so the loop skips them
            // all.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                l = mLocationManager.getLastKnownLocation(provider);
            }
            if (l == null) {
                continue;
            }
            // A lower getAccuracy() value means a tighter radius; on a tie the first provider
            // found is kept.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Leaves the last row's column 1 in stfirbaseid, the child key that updateUser writes under;
     * an empty cursor leaves the previous value.
     */
    private void getFirbaseid() {
        Cursor cursor = db.getfirbaseid();
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                stfirbaseid = cursor.getString(1);
                cursor.moveToNext();
            }
            Log.e("id", "nn" + stfirbaseid);
            cursor.close();
        }

    }

    /**
     * Each value is set as its own child of the Users/<stfirbaseid> node, so values that are
     * skipped keep whatever the database already held.
     */
    private void updateUser(String userid, double lat, double lng, String ownerid, String driverid) {
        // updating the user via child nodes
        if (!TextUtils.isEmpty(userid))
            mFirebaseDatabase.child(stfirbaseid).child("userid").setValue(userid);
        // String.valueOf of a double is never empty, so latitude and longitude are always written,
        // even at 0.0; only null or empty id strings are skipped.
        if (!TextUtils.isEmpty(String.valueOf(lat)))
            mFirebaseDatabase.child(stfirbaseid).child("latitude").setValue(lat);
        if (!TextUtils.isEmpty(String.valueOf(lng)))
            mFirebaseDatabase.child(stfirbaseid).child("longitude").setValue(lng);
        if (!TextUtils.isEmpty(ownerid))
            mFirebaseDatabase.child(stfirbaseid).child("ownerid").setValue(ownerid);
        if (!TextUtils.isEmpty(driverid))
            mFirebaseDatabase.child(stfirbaseid).child("driverid").setValue(driverid);
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // setFlags replaces the flags already on the intent, so the CLEAR_TOP added by the callers
        // is dropped here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Same as showNotificationMessage, but also passes imageUrl to the NotificationUtils
        // overload that takes an image.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }
}
