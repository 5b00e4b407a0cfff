/*
 * Exercises the local database handler on the Robolectric application. It covers login state
 * through UserFunctions, how removing orders also clears the trip, and updates limited to one trip
 * id. It also checks that the tables behind the getters exist and start empty, and that single-row
 * tables keep one row. Each test builds a new handler on the application Robolectric provides for
 * that test.
 */
package com.welvitia.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(context);

    /**
     * Only the trip id and status vary; every other column is fixed, so two calls differ only in
     * those two values.
     */
    private void addTrip(String tripid, String tripstatus) {
        db.addTripDetail(tripid, "U1", "22.5,88.3", "22.6,88.4", "Pick St", "Drop St", "12", "Boxes", "", "pending",
                "2024/01/05 10:30", "Pending", tripstatus, "1500", "", "", "OW1", "900", "901", "Salt Lake", "Howrah",
                "Amit", "Bina", "902");
    }

    private String column(Cursor c, String name) {
        // getColumnIndexOrThrow makes a missing or renamed column fail with an exception rather
        // than reading index -1.
        String value = c.getString(c.getColumnIndexOrThrow(name));
        return value;
    }

    @Test
    public void logInAndOutThroughUserFunctions() {
        UserFunctions uf = new UserFunctions();
        // The user is logged in only after a user row is inserted and approval is set to 1.
        assertFalse(uf.isUserLoggedIn(context));
        db.addUserDetail("101", "Ravi", "9876543210", "ravi@mail.test", "secret1", "", "F1", "RC1", "1", "", "");
        db.DriverApprove("1");
        assertTrue(uf.isUserLoggedIn(context));
        // logoutUser also clears the approval setting, as the last assertion checks.
        uf.logoutUser(context);
        assertFalse(uf.isUserLoggedIn(context));
        assertFalse(db.CheckIsDriverAlreadyApprovInDBorNotSetting());
    }

    @Test
    public void removingOrdersClearsTheTripToo() {
        db.AddOrder("O1");
        addTrip("T1", "accept");
        // Removing the order table also clears the on-trip data.
        db.removeordertabel();
        assertFalse(db.CheckIsOrderOrNot());
        assertFalse(db.CheckIsONTripDataAlreadyInDBorNotSetting());
    }

    @Test
    public void updateTripChangesOnlyThatTrip() {
        addTrip("T1", "accept");
        addTrip("T2", "accept");
        // These are the same values as addTrip except tripid T2 and status loadingComplete, so
        // only the T2 row may change while T1 stays accept.
        db.UpdateTripDetail("T2", "U1", "22.5,88.3", "22.6,88.4", "Pick St", "Drop St", "12", "Boxes", "", "pending",
                "2024/01/05 10:30", "Pending", "loadingComplete", "1500", "", "", "OW1", "900", "901", "Salt Lake",
                "Howrah", "Amit", "Bina", "902");
        Cursor c = db.gettripstatus();
        assertEquals(2, c.getCount());
        // A fresh cursor sits before the first row, so moveToNext visits both rows.
        while (c.moveToNext()) {
            assertEquals(column(c, "tripid").equals("T2") ? "loadingComplete" : "accept", column(c, "tripstatus"));
        }
        c.close();
    }

    @Test
    public void everyTableTheGettersReadExistsOnAFreshDatabase() {
        // A fresh database has no language row, and removing language and home menu from empty
        // tables must not throw.
        assertFalse(db.CheckIsLanguageAlreadyInHometable());
        db.removeLanguage();
        db.removeHomemenu();
        // Two feedback updates leave one row holding the last value, great.
        db.updatefeedback("good");
        db.updatefeedback("great");
        Cursor feedback = db.getfeedback();
        assertEquals(1, feedback.getCount());
        feedback.moveToFirst();
        assertEquals("great", feedback.getString(0));
        feedback.close();
        assertTrue(db.getDetailsTest().isEmpty());
        // getTestAns for an id with no row gives null.
        assertEquals(null, db.getTestAns("1"));
        assertTrue(db.getallattempt().isEmpty());
        assertTrue(db.get_active_exam_name_list().isEmpty());
        for (Cursor empty : new Cursor[]{db.getExamName(), db.getsettingList(), db.getvideolist("E", "C"),
                db.getquizlist("E", "C"), db.getcapsulelist("E", "C")}) {
            assertEquals(0, empty.getCount());
            empty.close();
        }
    }

    @Test
    public void driverStatusKeepsOneRow() {
        // Adding yes twice still leaves one row, and updatedriverstatus overwrites its ischeck
        // column with no.
        db.adddriverstatus("yes");
        db.adddriverstatus("yes");
        db.updatedriverstatus("no");
        Cursor c = db.getdriverstatus();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("no", column(c, "ischeck"));
        c.close();
    }
}
