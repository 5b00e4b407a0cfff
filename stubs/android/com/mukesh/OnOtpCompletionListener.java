// Stand-in for the OtpView library's listener (not the real library, which is not served).
package com.mukesh;

public interface OnOtpCompletionListener {

    void onOtpCompleted(String otp);
}
