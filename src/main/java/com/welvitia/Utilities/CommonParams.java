/*
 * Process-wide static values shared across screens: the signed-in user id set by Dashboard, the
 * API base address, the directions endpoint, and a progress dialog factory.
 */
package com.welvitia.Utilities;

import android.app.ProgressDialog;
import android.content.Context;

public class CommonParams {
    public static String userId;
    public static String BASE_URL = "https://www.driverhub.example/api/";
    public static String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";

    /**
     * Shows the dialog before returning and makes it non-cancelable, so the caller must dismiss
     * it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
