/*
 * Verifies a one-time code sent to a driver's phone before allowing a password reset. init masks
 * the phone number and then requests a code straight away. The reply stores the expected code and
 * driver id in stotp and stuserid. Completing the OTP view or pressing verify compares the typed
 * code with stotp; on a match it opens ForgotPassword with the driver id as the only activity in
 * the task. Resend disables its link for fifteen seconds and repeats the same request.
 */
package com.welvitia.AllActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotOtpConfirm extends BaseAppCompactActivity implements View.OnClickListener {
    Button verify;
    TextView tvmobile,resendotp;
    OtpView otpView;
    /**
     * stotp and stuserid stay null until OTPApi succeeds. Until then equals returns false, so any
     * code entered before that reply is rejected as not matching.
     */
    String stmobile,stotp,stuserid;
    TextView tv_errormsg;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.otp_layout);
        setUpToolbarByName(getResources().getString(R.string.verification));
        db = new DatabaseHandler(this);

        restvalue();
        init();
        otpView = (OtpView) findViewById(R.id.otp_view);
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                // This fires when the view holds a full code. It applies the same match rule as
                // the verify button, so either path reaches ForgotPassword with stuserid.
                if(otpView.getText().toString().equals(stotp)) {
                    Intent intent = new Intent(ForgotOtpConfirm.this, ForgotPassword.class);
                    intent.putExtra("userid",stuserid);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                else {
                    showToast(getResources().getString(R.string.otpnotmatch));
                }
            }
        });

    }

    private void init() {
        tvmobile=(TextView)findViewById(R.id.tvmobile);
        verify=(Button)findViewById(R.id.verify);
        resendotp=(TextView)findViewById(R.id.resendotp);
        tv_errormsg=(TextView)findViewById(R.id.errormsg);
        verify.setOnClickListener(this);
        resendotp.setOnClickListener(this);

        // show the number with its middle digits masked
        stmobile = getIntent().getStringExtra("mobile");
        // The number must have at least ten characters, or charAt throws. For 9876543210 the label
        // reads 9*******10, keeping the first, ninth and tenth characters.
        char first = stmobile.charAt(0);
        char ninth = stmobile.charAt(8);
        char tenth = stmobile.charAt(9);
        String masked = first + "*******" + ninth + tenth;
        tvmobile.setText(masked);

        // Requesting the code here means it is sent as soon as the screen opens, without any tap
        // from the user.
        OTPApi();
    }

    @Override
    public void onClick(View view) {
        if(view==verify){
            // An empty entry is reported before the comparison, so a blank field shows its own
            // message rather than the mismatch one.
            if(otpView.getText().toString().trim().length()==0){
                showToast(getResources().getString(R.string.enterotp));
            }
            else if(!otpView.getText().toString().equals(stotp)){
                showToast(getResources().getString(R.string.otpnotmatch));
            }
            else {
                Intent intent = new Intent(ForgotOtpConfirm.this, ForgotPassword.class);
                intent.putExtra("userid", stuserid);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
        // This check is separate from the verify branch, but a single clicked view can match only
        // one of the two.
        if(view==resendotp){
            tv_errormsg.setVisibility(View.VISIBLE);
            tv_errormsg.setText(getResources().getString(R.string.otpsentmessage));
            resendotp.setEnabled(false);
            // The Timer runs its task on a background thread after 15000 ms. The task cancels the
            // timer so that thread ends, then posts back to the UI thread, because views may be
            // changed only there.
            final Timer buttonTimer = new Timer();
            buttonTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    buttonTimer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resendotp.setEnabled(true);
                        }
                    });
                }
            }, 15000);
            // The request goes out immediately; the timer only limits how often the link can be
            // tapped. Each new successful reply overwrites stotp and stuserid.
            OTPApi();
        }
    }
    private void OTPApi() {
        if(isInternetOn()){
            final ProgressDialog pDialog = CommonParams.createProgressDialog(ForgotOtpConfirm.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "driver-forgot-password")
                    .addBodyParameter("driver_phone",stmobile)
                    .addBodyParameter("key","YOUR_API_KEY")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            try {
                                String status = response.getString("status");
                                // This endpoint reports success as "success", not the "true"
                                // checked on the edit screen. On failure, any earlier stotp and
                                // stuserid stay in place.
                                if (status.equals("success")) {
                              stotp=response.getString("otp");
                              stuserid=response.getString("driver_id");

                                } else {
                                    String message = response.getString("error");
                                    showToast(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            pDialog.dismiss();
                            Log.d("error", "" + error.getErrorDetail());
                            showToast("Response Delay From Server Error");
                        }
                    });
        } else {
            showToast("No internet connection");
        }
    }
}
