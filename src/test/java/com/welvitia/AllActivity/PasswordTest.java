/*
 * Robolectric tests for recovering and changing a password. They cover the forgot-password dialog
 * opened from Login, the OTP confirmation screen, the reset screen and the change-password screen.
 * The phone number is passed to the OTP screen, and the driver id is passed on to the reset
 * screen, both as Intent extras. Both reset and change end by clearing the local driver, so
 * UserFunctions then reports nobody logged in. askForNumber types a number into the dialog and
 * taps its confirm button.
 */
package com.welvitia.AllActivity;

import static com.welvitia.server.DriverApiServer.APPROVED_DRIVER_ID;
import static com.welvitia.server.DriverApiServer.APPROVED_LOGIN_ID;
import static com.welvitia.server.DriverApiServer.APPROVED_NAME;
import static com.welvitia.server.DriverApiServer.APPROVED_PASSWORD;
import static com.welvitia.server.DriverApiServer.APPROVED_PHONE;
import static com.welvitia.server.DriverApiServer.UNKNOWN_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitia.AppHarness;
import com.welvitia.R;
import com.welvitia.Utilities.DatabaseHandler;
import com.welvitia.Utilities.UserFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 6: forgot password, the OTP, the reset, and changing the password. */
public class PasswordTest extends AppHarness {

    private void askForNumber(Dialog dialog, String number) {
        ((EditText) dialog.findViewById(R.id.input_email)).setText(number);
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void forgotPasswordDialogChecksTheNumber() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.tv_forgotpass.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Five digits fail local validation. An unregistered number passes that validation, but
        // the server's refusal then appears in errortxt.
        askForNumber(dialog, "98765");
        assertEquals(login.getString(R.string.validmobileerror), ((EditText) dialog.findViewById(R.id.input_email)).getError().toString());
        askForNumber(dialog, UNKNOWN_PHONE);
        TextView error = (TextView) dialog.findViewById(R.id.errortxt);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("You do not have account with this number", error.getText().toString());
        askForNumber(dialog, APPROVED_PHONE);
        // A registered number opens the OTP screen with that number as its mobile extra.
        assertEquals(APPROVED_PHONE, assertOpens(ForgotOtpConfirm.class).getStringExtra("mobile"));
    }

    @Test
    public void otpIsCheckedAndResent() {
        ForgotOtpConfirm otp = Robolectric.buildActivity(ForgotOtpConfirm.class,
                new Intent().putExtra("mobile", APPROVED_PHONE)).setup().get();
        // A ten-digit number is masked so that its first digit and last two digits remain, with
        // seven stars between them.
        assertEquals("9*******10", otp.tvmobile.getText().toString());
        // The OTP is fetched asynchronously into stotp and must match the code the server last
        // issued for the driver.
        until(() -> otp.stotp != null);
        assertEquals(server.lastOtp(APPROVED_DRIVER_ID), otp.stotp);
        otp.verify.performClick();
        assertEquals(otp.getString(R.string.enterotp), ShadowToast.getTextOfLatestToast());
        // Picks a code that is certain to differ from the real one. Entering the text alone
        // triggers the check and its mismatch toast.
        otp.otpView.setText(otp.stotp.equals("1111") ? "2222" : "1111");
        assertEquals(otp.getString(R.string.otpnotmatch), ShadowToast.getTextOfLatestToast());

        // Resending shows the sent message, disables the resend button and replaces stotp with the
        // server's newest OTP.
        otp.resendotp.performClick();
        assertEquals(otp.getString(R.string.otpsentmessage), otp.tv_errormsg.getText().toString());
        assertFalse(otp.resendotp.isEnabled());
        until(() -> otp.stotp.equals(server.lastOtp(APPROVED_DRIVER_ID)));

        otp.otpView.setText(otp.stotp);
        // The matching code opens the reset screen, carrying the driver's id.
        assertEquals(APPROVED_DRIVER_ID, assertOpens(ForgotPassword.class).getStringExtra("userid"));
    }

    @Test
    public void resetPasswordLogsOutAndTheNewPasswordWorks() {
        // A stored driver lets the test show that a successful reset logs the driver out.
        db.addUserDetail(APPROVED_DRIVER_ID, APPROVED_NAME, APPROVED_PHONE, "", APPROVED_PASSWORD, "", "", "", "1", "", "");
        ForgotPassword reset = Robolectric.buildActivity(ForgotPassword.class,
                new Intent().putExtra("userid", APPROVED_DRIVER_ID)).setup().get();
        reset.edpassword.setText("newpass1");
        reset.edconfirmpass.setText("newpass2");
        reset.submit.performClick();
        // Mismatched entries put the error on the confirmation field.
        assertEquals(reset.getString(R.string.passnotmatch), reset.edconfirmpass.getError().toString());
        reset.edconfirmpass.setText("newpass1");
        reset.submit.performClick();
        assertOpens(Login.class);
        // After the reset the local tables are empty, and logging in with the new password reaches
        // the dashboard.
        assertFalse(new UserFunctions().isUserLoggedIn(reset));

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.edemail.setText(APPROVED_LOGIN_ID);
        login.edpassword.setText("newpass1");
        login.login.performClick();
        assertOpens(Dashboard.class);
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() {
        // The password is stored hashed, the same form that login stores, so the old-password
        // check has a real value to compare against.
        db.addUserDetail(APPROVED_DRIVER_ID, APPROVED_NAME, APPROVED_PHONE, "", DatabaseHandler.hashPassword(APPROVED_PASSWORD),
                "", "", "", "1", "", "");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        change.edoldpass.setText("not-the-old-one");
        change.edpass.setText("changed1");
        change.submit.performClick();
        // A wrong old password is flagged on the oldpass field.
        assertEquals(change.getString(R.string.oldpassnotcoorect), change.oldpass.getError().toString());

        change.edoldpass.setText(APPROVED_PASSWORD);
        change.submit.performClick();
        // The confirmation dialog appears once the server holds the new password. Its positive
        // button returns to Login with the driver logged out.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("changed1", server.password(APPROVED_DRIVER_ID));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(assertOpens(Login.class));
        assertFalse(new UserFunctions().isUserLoggedIn(change));
    }
}
