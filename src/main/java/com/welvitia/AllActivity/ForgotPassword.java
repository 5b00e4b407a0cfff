/*
 * Collects and confirms a new password for the driver id passed in from the OTP screen, then posts
 * it to reset the password. Submit checks that both fields have at least six characters after
 * trimming and that they are exactly equal, then calls ChangePAssword. On success it logs the user
 * out through UserFunctions and sends them to Login. A text watcher on the confirm field reveals
 * an eye icon that toggles only that field between plain and masked text. Touching the background,
 * or clicking any registered view, hides the soft keyboard.
 */
package com.welvitia.AllActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends BaseAppCompactActivity implements View.OnClickListener,TextWatcher {
    EditText edpassword,edconfirmpass;
    Button submit;
    ImageView passshow_img;
    /**
     * userid comes from the "userid" extra and is posted as driver_id. It is null if the launching
     * intent lacks that extra.
     */
    String stpassword,userid;
    UserFunctions uf;
    LinearLayout main_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.forgotpassword);
        restvalue();

        init();
    }

    private void init(){
        uf = new UserFunctions();
        edpassword=(EditText)findViewById(R.id.input_password);
        edconfirmpass=(EditText) findViewById(R.id.input_confirmpassword);
        submit=(Button)findViewById(R.id.btn_Login);
        passshow_img=(ImageView)findViewById(R.id.img_show_hide);
        passshow_img.setOnClickListener(this);
        // Only the confirm field is watched, so typing in the first password field does not show
        // the eye icon.
        edconfirmpass.addTextChangedListener(this);

        submit.setOnClickListener(this);

        Intent intent=getIntent();
        userid = intent.getStringExtra("userid");

        main_ll = (LinearLayout) findViewById(R.id.topmain_ll);
        // Returning false lets the touch continue to other handlers while the keyboard is
        // dismissed.
        main_ll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(main_ll.getWindowToken(), 0);
                return false;
            }
        });

    }
    @Override
    public void onClick(View view) {
        // This runs before any branch, so every click on a registered view closes the keyboard,
        // including a tap on the eye toggle.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if(view==submit){
            // Length is checked on the trimmed text, while the equality test and the sent value
            // use the raw text. For example, "abcdef " passes and is sent with its trailing space,
            // while "  abcd  " fails as four characters.
            if(edpassword.getText().toString().trim().length()<6){
                edpassword.setError(getResources().getString(R.string.validpasserror));
                edpassword.requestFocus();
            }
            else if(edconfirmpass.getText().toString().trim().length()<6){
                edconfirmpass.setError(getResources().getString(R.string.validpasserror));
                edconfirmpass.requestFocus();
            }
            else if(!edpassword.getText().toString().equals(edconfirmpass.getText().toString())){
                edconfirmpass.setError(getResources().getString(R.string.passnotmatch));
                edconfirmpass.requestFocus();
            }
            else {
                stpassword=edpassword.getText().toString();
                ChangePAssword();
            }
        }
        if(view==passshow_img){
            // The view's tag holds the toggle state and must already be "hide" or "show" before
            // the first tap, because a null tag would throw at toString.
            if (passshow_img.getTag().toString().equals("hide")) {
                edconfirmpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passshow_img.setImageResource(R.drawable.ic_visibility_off);
                passshow_img.setTag("show");
            } else {
                Log.e("notvisible", "notvisible");
                edconfirmpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passshow_img.setImageResource(R.drawable.ic_visibility);
                passshow_img.setTag("hide");
            }


        }
    }
    /**
     * Sends driver_id and the new password. The dialog closes in both callbacks, and an offline
     * attempt only shows a toast.
     */
    private void ChangePAssword() {
        if(isInternetOn()){
            final ProgressDialog pDialog = CommonParams.createProgressDialog(ForgotPassword.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "driver-reset-password")
                    .addBodyParameter("driver_id",userid)
                    .addBodyParameter("password",stpassword)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            Log.e("Api_response", response.toString());
                            try {
                            String status = response.getString("status");
                                if (status.equals("success")) {
                                // logoutUser runs before navigating, so Login opens only after the
                                // logout is done. finish then removes this screen from the back
                                // stack.
                                uf.logoutUser(ForgotPassword.this);
                                showToast(getResources().getString(R.string.passdupdatemessage));
                                sendToNextActivity(Login.class);
                                finish();

                                } else {
                                    String message = response.getString("error");
                                    showToast(message);
                                }
                            }
                            catch (JSONException e) {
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
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit to the confirm field, even one that empties it, makes the eye icon visible.
        // Nothing in this screen hides it again.
        passshow_img.setVisibility(View.VISIBLE);
    }
}
