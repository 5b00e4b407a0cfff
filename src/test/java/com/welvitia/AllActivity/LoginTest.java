/*
 * Robolectric tests for the login screen. A fresh Login activity is built before each test, and
 * logIn fills the id and password fields and then taps the button. Each outcome is read from the
 * screen that opens, the local database, field errors, the main error label or toasts. Server
 * replies arrive asynchronously, so checks that depend on them wait with until.
 */
package com.welvitia.AllActivity;

import static com.welvitia.server.DriverApiServer.APPROVED_LOGIN_ID;
import static com.welvitia.server.DriverApiServer.APPROVED_PASSWORD;
import static com.welvitia.server.DriverApiServer.UNAPPROVED_LOGIN_ID;
import static com.welvitia.server.DriverApiServer.UNAPPROVED_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.welvitia.AppHarness;
import com.welvitia.R;
import com.welvitia.Utilities.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in. */
public class LoginTest extends AppHarness {
    private Login login;

    @Before
    public void open() {
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    private void logIn(String id, String password) {
        login.edemail.setText(id);
        login.edpassword.setText(password);
        login.login.performClick();
    }

    @Test
    public void approvedDriverIsStoredAndReachesDashboard() {
        // The id is lowercased to show that login still succeeds when the id's case differs.
        logIn(APPROVED_LOGIN_ID.toLowerCase(), APPROVED_PASSWORD);
        assertOpens(Dashboard.class);
        assertTrue(db.CheckIsDriverAlreadyApprovInDBorNotSetting());
        assertEquals(1, db.getRowCount());
        Cursor user = db.getUserDetail();
        user.moveToFirst();
        // The stored password must not contain the plain text, yet it must verify with
        // checkPassword, so login stores a hash of it.
        assertFalse(user.getString(5).contains(APPROVED_PASSWORD));
        assertTrue(DatabaseHandler.checkPassword(APPROVED_PASSWORD, user.getString(5)));
        user.close();
    }

    @Test
    public void driverNotApprovedReachesDocuments() {
        logIn(UNAPPROVED_LOGIN_ID, UNAPPROVED_PASSWORD);
        assertOpens(DriverDocument.class);
        assertFalse(db.CheckIsDriverAlreadyApprovInDBorNotSetting());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        logIn(APPROVED_LOGIN_ID, "wrong-password");
        // The rejection arrives asynchronously. The server's own message lands in mainerror, and
        // no driver row is stored.
        until(() -> login.mainerror.getVisibility() == View.VISIBLE);
        assertEquals("Invalid login id or password", login.mainerror.getText().toString());
        assertEquals(0, db.getRowCount());
    }

    @Test
    public void noNetworkOrNoServerIsToasted() {
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click is answered at once with the offline toast.
        shadowOf(network).setActiveNetworkInfo(null);
        logIn(APPROVED_LOGIN_ID, APPROVED_PASSWORD);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The network is restored as connected Wi-Fi so the request is actually sent. Stopping the
        // server then makes the request fail, which produces the delay toast.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.stop();
        logIn(APPROVED_LOGIN_ID, APPROVED_PASSWORD);
        until(() -> "Response Delay From Server Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyIdOrShortPasswordIsAFieldError() {
        // Validation runs first. An empty id puts an error on the id field, and a five-character
        // password puts an error on the password field.
        logIn("", APPROVED_PASSWORD);
        assertEquals(login.getString(R.string.useriderror), login.edemail.getError().toString());
        logIn(APPROVED_LOGIN_ID, "12345");
        assertEquals(login.getString(R.string.validpasserror), login.edpassword.getError().toString());
    }

    @Test
    public void eyeIconShowsAndHidesThePasswordAndTheTermsHaveTwoRedLinks() {
        // The eye icon toggles the password. The first tap reveals it through
        // HideReturnsTransformationMethod, and the second tap masks it again.
        login.passshow_img.performClick();
        assertTrue(login.edpassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.passshow_img.performClick();
        assertTrue(login.edpassword.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The terms text carries two clickable spans, and its first two red colour spans cover the
        // two link phrases in order.
        Spanned terms = (Spanned) login.tv_terms.getText();
        assertEquals(2, terms.getSpans(0, terms.length(), ClickableSpan.class).length);
        ForegroundColorSpan[] red = terms.getSpans(0, terms.length(), ForegroundColorSpan.class);
        assertEquals(Color.RED, red[0].getForegroundColor());
        assertEquals("Terms and Conditions", terms.subSequence(terms.getSpanStart(red[0]), terms.getSpanEnd(red[0])).toString());
        assertEquals("Privacy Policy", terms.subSequence(terms.getSpanStart(red[1]), terms.getSpanEnd(red[1])).toString());
    }
}
