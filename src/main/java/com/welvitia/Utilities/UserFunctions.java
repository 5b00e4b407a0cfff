/*
 * Treats any row in the local database as a logged-in driver, and logs out by resetting the
 * database's tables.
 */
package com.welvitia.Utilities;

import android.content.Context;

public class UserFunctions {

    public boolean isUserLoggedIn(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        return db.getRowCount() > 0;
    }

    public void logoutUser(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        db.resetTables();
    }
}
