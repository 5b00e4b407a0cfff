/*
 * Lets a signed-in driver change the email on their profile and, when that succeeds, rebuilds the
 * locally stored driver record from the server's reply. onCreate first loads the stored user row
 * and then init fills the form from intent extras. As a result the extras win for name, mobile and
 * email, while the stored password survives only in stpass. Pressing submit validates the email
 * and posts it. The response handler replaces the local tables, records approval when flagged, and
 * restarts at Dashboard as a fresh task.
 */
package com.welvitia.AllActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.welvitia.R;
import com.welvitia.Utilities.BaseAppCompactActivity;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.Utilities.DatabaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends BaseAppCompactActivity implements View.OnClickListener {
    EditText edemail;
    EditText tvuser_name,tvuser_mobile;
    Button btn_submit;
    /**
     * These hold the profile values shared between getUserDetail, init and the API callback.
     * stpass is set only from the database and is written back unchanged after a successful edit.
     */
    String stname,stmobile,stemail,stpass,stuserid;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.editprofile);
        setUpToolbarByName(getResources().getString(R.string.editdetail));
        db = new DatabaseHandler(this);

        // Order matters here: the database read runs before init, so the intent extras replace the
        // stored name, mobile and email. They do so even with null when an extra is absent.
        getUserDetail();
        init();
    }

    private void init() {
        tvuser_name = (EditText) findViewById(R.id.tvuser_name);
        tvuser_mobile = (EditText) findViewById(R.id.tvuser_mobile);
        edemail = (EditText) findViewById(R.id.edemail);
        btn_submit = (Button) findViewById(R.id.btn_submit);


        // Only the email field is read back on submit. Name and mobile are displayed from these
        // extras but never sent.
        Intent intent=getIntent();
        stname=intent.getStringExtra("name");
        stmobile=intent.getStringExtra("mobile");
        stemail=intent.getStringExtra("email");
        stuserid=intent.getStringExtra("userid");

        tvuser_name.setText(stname);
        tvuser_mobile.setText(stmobile);
        edemail.setText(stemail);
        btn_submit.setOnClickListener(this);
    }
    /**
     * Reads the driver row through DatabaseHandler using fixed column positions 2 to 5 for name,
     * mobile, email and password. A null cursor leaves all four fields untouched.
     */
    private void getUserDetail() {
        Cursor cursor=db.getUserDetail();
        if(cursor!=null)
        {
            cursor.moveToFirst();
            for (int i=0;i<cursor.getCount();i++){
                stname=cursor.getString(2);
                stmobile=cursor.getString(3);
                stemail=cursor.getString(4);
                stpass=cursor.getString(5);
            }
            Log.e("user","nn"+stname);
            cursor.close();
        }
    }
    @Override
    public void onClick(View view) {
        if(view==btn_submit){
            if(edemail.getText().toString().trim().length()==0){
                edemail.setError(getResources().getString(R.string.validemailerror));
                edemail.requestFocus();
            }
            else {
                stemail=edemail.getText().toString();
                EditProfileAPI();
            }
        }

    }

    /**
     * Posts the driver id from CommonParams.userId together with the edited email. The progress
     * dialog is dismissed in both callbacks, and nothing is sent while offline.
     */
    private void EditProfileAPI() {
        if(isInternetOn()){
            final ProgressDialog pDialog = CommonParams.createProgressDialog(EditProfile.this);
            AndroidNetworking.post(CommonParams.BASE_URL + "driver-edit-profile")
                    .addBodyParameter("id", CommonParams.userId)
                    .addBodyParameter("email", stemail)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();

                            Log.e("Api_response", response.toString());
                            try {
                                String status = response.getString("status");
                                // Success is the literal string "true". Any other value shows the
                                // server's error text and keeps the user on this screen.
                                if (status.equals("true")) {

                                    // The driver and documentUrls values are read with getString
                                    // and parsed again as JSON objects. A missing key throws
                                    // JSONException, which leaves the screen open with only a
                                    // stack trace logged.
                                    JSONObject jsondriver = new JSONObject(response.getString("driver"));

                                    String id =jsondriver.getString("_id");
                                    String name =jsondriver.getString("driver_name");
                                    String email =jsondriver.getString("driver_email");
                                    String fleet_id =jsondriver.getString("fleet_id");
                                    String rc_number =jsondriver.getString("rc_number");
                                    String is_approved =jsondriver.getString("is_approved");
                                    String phone =jsondriver.getString("driver_phone");
                                    String driver_status =jsondriver.getString("driver_status");

                                    // url
                                    JSONObject jsonpic = new JSONObject(response.getString("documentUrls"));

                                    String dl_front =jsonpic.getString("dl_front");
                                    String dl_back =jsonpic.getString("dl_back");
                                    String driver_image =jsonpic.getString("driver_image");

                               // The local tables are cleared before inserting, so afterwards the
                               // stored user is the freshly returned driver combined with the
                               // previously stored password.
                               db.resetTables();
                               db.addUserDetail(id,name,phone,email,stpass,driver_image,fleet_id,rc_number,is_approved,dl_front,dl_back);
                               // DriverApprove runs only for an approval flag of exactly "1". Any
                               // other value leaves that state as resetTables left it.
                               if (is_approved.equals("1")) {
                                   db.DriverApprove(is_approved);
                               }
                                    Intent intent = new Intent(EditProfile.this, Dashboard.class);
                                    // These flags discard the existing back stack, so Dashboard
                                    // becomes the task root and the back button does not return
                                    // here.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();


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
