/*
 * Signs a driver in. The activity reads a device identifier, asking for phone-state permission
 * first when it is not yet granted. It then checks the user id and password fields and posts them,
 * with a stored push token, to the driver-login endpoint. A successful response is written into
 * the local DatabaseHandler (driver status, profile, approval) and the driver moves to Dashboard
 * or DriverDocument, depending on what the database reports afterwards; an unsuccessful status
 * shows the server's error text. The forgot-password link opens a dialog that checks a mobile
 * number on the server before opening ForgotOtpConfirm.
 */
package com.welvitia.AllActivity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;

import hari.bounceview.BounceView;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseAppCompactActivity implements View.OnClickListener, TextWatcher {
    EditText edemail, edpassword;
    TextView tv_forgotpass, mainerror, tv_terms, errormsg;
    ImageView passshow_img;
    Button login;
    /**
     * Snapshot of the entered user id and password and of the push token, filled just before each
     * LoginAPI call; stpass is the value that gets hashed into the local user record.
     */
    String stusername = "", stpass = "", sttoken = "";
    DatabaseHandler db;
    LinearLayout main_ll;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Device identifier sent as imi_number; it stays empty until set in onCreate or
     * onRequestPermissionsResult, so a login made before permission is granted sends an empty
     * value.
     */
    String stimei = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.login);
        // Networking must be initialised before LoginAPI or CheckMobileApi build any request.
        AndroidNetworking.initialize(getApplicationContext());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        db = new DatabaseHandler(this);

        // The permission request is asynchronous: init() below still runs at once, and stimei is
        // only filled later, in onRequestPermissionsResult, if the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            Log.e("if", "if");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
        } else {
            Log.e("else", "else");
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // From API 26 onward the identifier is ANDROID_ID from Settings.Secure instead of the
            // telephony device id; the TelephonyManager is fetched on both paths but only used
            // below API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("ore", "oer");
                stimei = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                stimei = telephonyManager.getDeviceId();
            }
        }
        init();
    }

    private void init() {
        edemail = (EditText) findViewById(R.id.input_email);
        edpassword = (EditText) findViewById(R.id.input_password);
        tv_forgotpass = (TextView) findViewById(R.id.tv_forgotpass);
        login = (Button) findViewById(R.id.btn_Login);
        mainerror = (TextView) findViewById(R.id.mainerror);
        passshow_img = (ImageView) findViewById(R.id.img_show_hide);
        main_ll = (LinearLayout) findViewById(R.id.main_ll);
        tv_terms = (TextView) findViewById(R.id.tv_terms);
        passshow_img.setOnClickListener(this);
        login.setOnClickListener(this);
        tv_forgotpass.setOnClickListener(this);
        // Any edit to the password reveals the show/hide icon through afterTextChanged.
        edpassword.addTextChangedListener(this);
        // The AllCaps filter upper-cases every typed character, so login_id is always sent in
        // upper case, e.g. typing ab12 submits AB12.
        edemail.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        setterms();

        // Touching the background closes the keyboard; returning false lets the touch continue to
        // any other handler.
        main_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(main_ll.getWindowToken(), 0);
                return false;
            }
        });
        BounceView.addAnimTo(tv_forgotpass);

        // The Enter key or the keyboard's Done action runs the same validation and login as the
        // login button in onClick, so changes to one path need the same change in the other.
        edpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Soft-keyboard actions usually arrive with a null KeyEvent, hence the null check
                // before reading the key code.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    Log.e("tag", "done pressed");
                    if (edemail.getText().toString().trim().length() == 0) {
                        edemail.setError(getResources().getString(R.string.useriderror));
                        edemail.requestFocus();
                    } else if (edpassword.getText().toString().trim().length() < 6) {
                        edpassword.setError(getResources().getString(R.string.validpasserror));
                        edpassword.requestFocus();
                    } else {
                        stusername = edemail.getText().toString();
                        stpass = edpassword.getText().toString();
                        // The push token is read from the ah_firebase preferences under regId; if
                        // nothing has been stored, an empty string is sent.
                        SharedPreferences sharedPreferences = getSharedPreferences("ah_firebase", MODE_PRIVATE);
                        sttoken = sharedPreferences.getString("regId", "");
                        LoginAPI();
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

    }

    /**
     * Builds the terms sentence with the two phrases coloured red, underlined and marked as
     * clickable spans.
     */
    private void setterms() {
        SpannableString ss = new SpannableString("By Registering, you agree to our Terms and Conditions and Privacy Policy");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
            }
        };

        // Offsets are character indices into the sentence: "Terms and Conditions" starts at 33 and
        // is 20 characters long, so it ends at 53; "Privacy Policy" runs from 58 to 72, the end of
        // the 72-character text. Changing the sentence means recomputing these offsets.
        ss.setSpan(clickableSpan1, 33, 53, 0);
        ss.setSpan(clickableSpan2, 58, 72, 0);
        // Each range gets its own span object because setting the same span instance a second time
        // moves it instead of adding a copy.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.RED);
        ss.setSpan(foregroundColorSpan1, 33, 53, 0);
        ss.setSpan(foregroundColorSpan2, 58, 72, 0);
        UnderlineSpan underlineSpan1 = new UnderlineSpan();
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        ss.setSpan(underlineSpan1, 33, 53, 0);
        ss.setSpan(underlineSpan2, 58, 72, 0);
        // ClickableSpans only receive taps when the TextView uses LinkMovementMethod.
        tv_terms.setMovementMethod(LinkMovementMethod.getInstance());
        tv_terms.setText(ss, TextView.BufferType.SPANNABLE);
        tv_terms.setSelected(true);
    }

    /**
     * Every click first hides the keyboard, then the clicked view is matched by identity against
     * the three views that use this listener.
     */
    @Override
    public void onClick(View view) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        if (view == login) {

            // An empty or all-space user id stops here with an error on the field.
            if (edemail.getText().toString().trim().length() == 0) {
                edemail.setError(getResources().getString(R.string.useriderror));
                edemail.requestFocus();

            } else if (edpassword.getText().toString().trim().length() < 6) {
                edpassword.setError(getResources().getString(R.string.validpasserror));
                edpassword.requestFocus();

            } else {

                stusername = edemail.getText().toString();
                stpass = edpassword.getText().toString();
                SharedPreferences sharedPreferences = getSharedPreferences("ah_firebase", MODE_PRIVATE);
                sttoken = sharedPreferences.getString("regId", "");
                LoginAPI();
            }
        }

        if (view == tv_forgotpass) {
            showForgotPasswordDialog();
        }

        if (view == passshow_img) {
            // The image's tag holds the current state, where hide means the password is masked.
            // The first click relies on a tag already being present, since toString() on a null
            // tag would throw.
            if (passshow_img.getTag().toString().equals("hide")) {
                // HideReturnsTransformationMethod shows the password as plain text;
                // PasswordTransformationMethod in the other branch masks it again.
                edpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passshow_img.setImageResource(R.drawable.ic_visibility_off);
                passshow_img.setTag("show");
            } else {
                Log.e("notvisible", "notvisible");
                edpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passshow_img.setImageResource(R.drawable.ic_visibility);
                passshow_img.setTag("hide");
            }
        }
    }

    /**
     * Runs only when isInternetOn() reports a connection, otherwise it just shows a toast. The
     * fields are read again from the EditTexts at send time, so they match the stusername and
     * stpass values the callers have just set.
     */
    private void LoginAPI() {
        if (isInternetOn()) {
            // The progress dialog is dismissed in both onResponse and onError, so it never
            // outlives the request.
            final ProgressDialog pDialog = CommonParams.createProgressDialog(Login.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "driver-login")
                    .addBodyParameter("login_id", edemail.getText().toString())
                    .addBodyParameter("password", edpassword.getText().toString())
                    .addBodyParameter("token", sttoken)
                    .addBodyParameter("imi_number", stimei)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            try {
                                String status = response.getString("status");
                                // The status field is compared as the text true, so a server
                                // sending a boolean true still matches through getString.
                                if (status.equals("true")) {
                                    // getString on the nested value returns its JSON text, which
                                    // is parsed again, so this works whether driver arrives as an
                                    // object or as a JSON-encoded string.
                                    JSONObject driver = new JSONObject(response.getString("driver"));
                                    String id = driver.getString("id");
                                    String driver_name = driver.getString("driver_name");
                                    String driver_email = driver.getString("driver_email");
                                    String fleet_id = driver.getString("fleet_id");
                                    String rc_number = driver.getString("rc_number");
                                    String is_approved = driver.getString("is_approved");
                                    String driver_phone = driver.getString("driver_phone");
                                    String driver_status = driver.getString("driver_status");

                                    JSONObject documentUrls = new JSONObject(response.getString("documentUrls"));
                                    String dl_front = documentUrls.getString("dl_front");
                                    String dl_back = documentUrls.getString("dl_back");
                                    String driver_image = documentUrls.getString("driver_image");

                                    // The stored status is cleared first and added back only for
                                    // online (stored as yes) or offline (stored as no); any other
                                    // value leaves no status entry.
                                    db.removedriverstatus();
                                    if (driver_status.equals("online")) {
                                        db.adddriverstatus("yes");
                                    }
                                    if (driver_status.equals("offline")) {
                                        db.adddriverstatus("no");
                                    }

                                    // The password typed at login is passed through
                                    // DatabaseHandler.hashPassword before it is stored with the
                                    // profile.
                                    db.addUserDetail(id, driver_name, driver_phone, driver_email, DatabaseHandler.hashPassword(stpass), driver_image, fleet_id,
                                            rc_number, is_approved, dl_front, dl_back);
                                    // Approval is written only when is_approved is 1; for other
                                    // values the following database check decides the route from
                                    // whatever it already holds.
                                    if (is_approved.equals("1")) {
                                        db.DriverApprove(is_approved);
                                    }
                                    boolean isapproved = db.CheckIsDriverAlreadyApprovInDBorNotSetting();
                                    // finish() after each navigation keeps the login screen off
                                    // the back stack.
                                    if (isapproved) {
                                        sendToNextActivity(Dashboard.class);
                                        finish();
                                    } else {
                                        sendToNextActivity(DriverDocument.class);
                                        finish();
                                    }
                                } else {
                                    // An unsuccessful status shows the server's error string in
                                    // the banner above the form; the banner is not hidden again on
                                    // a later attempt.
                                    String mainerror1 = response.getString("error");
                                    mainerror.setVisibility(View.VISIBLE);
                                    mainerror.setText(mainerror1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            pDialog.dismiss();
                            Log.d("error", "" + anError.getErrorDetail());
                            showToast("Response Delay From Server Error");
                        }
                    });
        } else {
            showToast("No internet connection");
        }
    }

    public void showForgotPasswordDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        final View view = getLayoutInflater().inflate(R.layout.custm_dialog, null);

        builder.setView(view);
        final EditText edmobile = (EditText) view.findViewById(R.id.input_email);
        final Button button = (Button) view.findViewById(R.id.btn_yes);
        // errormsg is a field that is overwritten each time a dialog opens, so CheckMobileApi
        // writes into the most recently opened dialog.
        errormsg = (TextView) view.findViewById(R.id.errortxt);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();

        // BounceView animates the dialog as it appears.
        BounceView.addAnimTo(dialog);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At least 10 characters after trimming are required; a 9-digit entry shows the
                // validmobileerror message and sends no request.
                if (edmobile.getText().toString().trim().length() < 10) {
                    edmobile.setError(getResources().getString(R.string.validmobileerror));
                    edmobile.requestFocus();
                } else {
                    String stmobile = edmobile.getText().toString();
                    CheckMobileApi(stmobile, dialog);
                }
            }
        });
    }

    /**
     * Posts the number to check-driver-number, and the response decides whether the dialog stays
     * open with a message or the OTP screen opens. It is skipped with a toast when there is no
     * connection.
     */
    private void CheckMobileApi(final String stmobile, final android.support.v7.app.AlertDialog dialog) {
        if (isInternetOn()) {
            final ProgressDialog pDialog = CommonParams.createProgressDialog(Login.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "check-driver-number")
                    .addBodyParameter("driver_phone", stmobile)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            Log.e("Api_response", response.toString());
                            try {
                                String status = response.getString("status");
                                // A status of true keeps the dialog open and shows the no-account
                                // message; any other status closes the dialog and starts
                                // ForgotOtpConfirm with the number in the mobile extra.
                                if (status.equals("true")) {
                                    errormsg.setVisibility(View.VISIBLE);
                                    errormsg.setText("You do not have account with this number");
                                } else {
                                    dialog.dismiss();
                                    Intent mIntent = new Intent(Login.this, ForgotOtpConfirm.class);
                                    mIntent.putExtra("mobile", stmobile);
                                    startActivity(mIntent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            pDialog.dismiss();
                            Log.d("error", "" + anError.getErrorDetail());
                            showToast("Response Delay From Server Error");
                        }
                    });
        } else {
            showToast("No internet connection");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon becomes visible after the first edit and nothing here hides it again, even if
        // the field is cleared.
        passshow_img.setVisibility(View.VISIBLE);

    }

    /**
     * Completes the phone-state request made in onCreate by reading the device identifier once
     * access is granted.
     */
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        if (permsRequestCode == PERMISSION_REQUEST_CODE) {
            Log.e("result", "nn" + grantResults.length);
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("else", "granted");
                // The permission is checked again right before the TelephonyManager call; if it is
                // not granted, stimei stays empty.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stimei = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    stimei = telephonyManager.getDeviceId();
                }


            } else {
                Log.e("else", "else");
            }
        } else {
            // Any other request code only shows a generic toast.
            Toast.makeText(Login.this, "something happen wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
