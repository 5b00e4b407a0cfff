/*
 * Lets the locally stored user change their password, and starts a forgot-password flow, from one
 * portrait screen. On creation it reads the user id and the stored password value from the local
 * database into fields, then looks up and wires the views. init must run after setContentView so
 * that its findViewById calls resolve. Submitting checks the typed old password against the stored
 * value and the new one's length, then posts the id and new password to the reset endpoint; on
 * success it forces a logout back to Login. The forgot link opens a dialog that posts a phone
 * number and either shows an inline error or opens ForgotOtpConfirm.
 */
package com.welvitia.AllActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;
import com.welvitia.Utilities.UserFunctions;

import hari.bounceview.BounceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for submit, back, the forgot link and the eye icon, and as text
 * watcher for the new-password field, so onClick tells sources apart by comparing view references.
 */
public class ChangePassword extends BaseAppCompactActivity implements View.OnClickListener, TextWatcher {
    EditText edoldpass, edpass ;
    TextInputLayout oldpass, newpass ;
    UserFunctions uf;
    /**
     * stoldpassword comes from column 5 of the user row and is the stored value the typed old
     * password is checked against; stpassword is set only after the new password passes
     * validation.
     */
    String stoldpassword , stpassword;
    ImageView back, passshow_img;
    DatabaseHandler db;
    LinearLayout topmain_ll;
    Button submit ;
    /**
     * Taken from column 1 of the user row and sent as driver_id; it stays null when the table has
     * no row.
     */
    String userId;
    /**
     * Reassigned each time the forgot dialog opens, so the mobile-check callback writes to the
     * error text of the most recent dialog.
     */
    TextView tv_forgotpass,errormsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.change_password);
        db = new DatabaseHandler(this);
        uf = new UserFunctions();
        // Runs after db is created on the line above, and before init, so both fields are filled
        // before any click can use them.
        getUserDetail();
        init();
    }

    private void init() {
        edoldpass =  findViewById(R.id.input_oldpassword);
        edpass =  findViewById(R.id.input_password);
        back =  findViewById(R.id.back);
        tv_forgotpass =  findViewById(R.id.tv_forgotpass);
        passshow_img = findViewById(R.id.img_show_hide);
        submit =  findViewById(R.id.btn_submit);
        oldpass =  findViewById(R.id.oldpass);
        newpass = findViewById(R.id.newpass);
        passshow_img.setOnClickListener(this);
        edpass.addTextChangedListener(this);
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_forgotpass.setOnClickListener(this);
        topmain_ll =  findViewById(R.id.topmain_ll);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, whichever view was tapped, before the branches
        // below run.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (view == submit) {
            // Empty or whitespace-only input stops here with an error, so no network call is made.
            if (edoldpass.getText().toString().trim().length() == 0) {
                oldpass.setError(getResources().getString(R.string.oldpasserror));
                oldpass.requestFocus();
            } else {
                // The old password is checked against the hash stored locally
                if (!DatabaseHandler.checkPassword(edoldpass.getText().toString(), stoldpassword)) {
                    oldpass.setError(getResources().getString(R.string.oldpassnotcoorect));
                } else {

                    // Length is measured on trimmed text, but the untrimmed text is stored and
                    // sent: "  abcd  " trims to 4 and is rejected, while "abc def" counts 7 and is
                    // accepted with its space.
                    if (edpass.getText().toString().trim().length() < 6) {
                        newpass.setError(getResources().getString(R.string.validpasserror));
                        newpass.requestFocus();
                    } else {
                        stpassword = edpass.getText().toString();
                        ChangePAssword();
                    }
                }

            }
        }
        if (view == back) {
            finish();
        }
        if (view == tv_forgotpass) {
            showForgotPasswordDialog();
        }
        if (view == passshow_img) {
            // The tag holds the mask state: "hide" means masked, so a tap reveals the text and
            // flips the tag to "show". The tag must already be set before the first tap, since
            // toString is called on it.
            if (passshow_img.getTag().toString().equals("hide")) {
                edpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passshow_img.setImageResource(R.drawable.ic_visibility_off);
                passshow_img.setTag("show");
            } else {
                Log.e("notvisible", "notvisible");
                edpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passshow_img.setImageResource(R.drawable.ic_visibility);
                passshow_img.setTag("hide");
            }


        }

    }
    private void getUserDetail() {
        Cursor c = db.getUserDetail();
        if (c != null) {
            c.moveToFirst();
            // Every row is visited and each overwrites both fields, so the last row's values
            // remain. An empty cursor skips the loop and leaves both fields null.
            for (int i = 0; i <c.getCount(); i++) {
                userId= c.getString(1);
                stoldpassword= c.getString(5);
                c.moveToNext();
            }
            Log.e("user","nn");
            c.close();
        }
    }

    /**
     * Reached only after validation in onClick, so stpassword is already set when the request is
     * built.
     */
    private void ChangePAssword() {
        if (isInternetOn()) {
            // The progress dialog is dismissed first in both callbacks, so it also closes when the
            // response cannot be parsed.
            final ProgressDialog pDialog = CommonParams.createProgressDialog(ChangePassword.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "driver-reset-password")
                    .addBodyParameter("driver_id", userId)
                    .addBodyParameter("password", stpassword)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            pDialog.dismiss();
                            Log.e("Api_response", response.toString());
                            try {
                                // Only an exact "success" status leads to confirmAlert. Any other
                                // status reads the "error" key; if that key is absent, the
                                // JSONException is caught below and the user sees no message.
                                if (response.getString("status").equals("success")) {
                                    confirmAlert();
                                } else
                                {
                                    String msg= response.getString("error");
                                    showToast(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            pDialog.dismiss();
                            Log.d("error",""+error.getErrorDetail());
                            // Every failure, whatever its detail, shows this same toast; the
                            // detail goes only to the log.
                            showToast("Response Delay From Server Error");

                        }
                    });
        } else {
            showToast("No internet connection");
        }
    }

    public void showForgotPasswordDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custm_dialog, null);
        dialogBuilder.setView(dialogView);
        final EditText edmobile  =  dialogView.findViewById(R.id.input_email);
        final Button button = dialogView.findViewById(R.id.btn_yes);
        errormsg = dialogView.findViewById(R.id.errortxt);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        BounceView.addAnimTo(dialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A trimmed length below 10 is rejected, for example nine digits. Longer input
                // passes and is sent untrimmed.
                if (edmobile.getText().toString().trim().length() < 10) {
                    edmobile.setError(getResources().getString(R.string.validmobileerror));
                    edmobile.requestFocus();
                } else {
                    final String stmobile = edmobile.getText().toString();
                    CheckMobileApi(stmobile,dialog);

                }

            }
        });

    }

    private void CheckMobileApi(final String stmobile, final AlertDialog dialog) {
        if (isInternetOn()) {
            final ProgressDialog pDialog = CommonParams.createProgressDialog(ChangePassword.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "check-driver-number")
                    .addBodyParameter("driver_phone", stmobile)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            pDialog.dismiss();
                            Log.e("Api_response", response.toString());
                            try {
                                // A status of "true" keeps the dialog open and shows the error
                                // text. Any other status closes the dialog and starts
                                // ForgotOtpConfirm with the number in the "mobile" extra.
                                if (response.getString("status").equals("true")) {
                                    errormsg.setVisibility(View.VISIBLE);
                                    errormsg.setText("You do not have account with this number");
                                } else
                                {
                                    dialog.dismiss();
                                    Intent i=new Intent(ChangePassword.this,ForgotOtpConfirm.class);
                                    i.putExtra("mobile",stmobile);
                                    startActivity(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            pDialog.dismiss();
                            Log.d("error",""+error.getErrorDetail());
                            showToast("Response Delay From Server Error");

                        }
                    });
        } else {
            showToast("No internet connection");
        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit, even deleting all the text, shows the eye icon; nothing here hides it again.
        passshow_img.setVisibility(View.VISIBLE);
    }
    private void confirmAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancelable false, neither back nor an outside tap closes the alert, so the OK
        // handler is the only way on.
        builder.setMessage(getResources().getString(R.string.passdupdatemessage)).setCancelable(
                false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                uf.logoutUser(ChangePassword.this);
                Intent intent = new Intent(ChangePassword.this,Login.class);
                // These flags clear the existing task, so Login becomes the only activity and back
                // cannot return here after logout.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });


        AlertDialog alert = builder.create();
        alert.setTitle(getResources().getString(R.string.confirmation));
        alert.show();
    }
}
