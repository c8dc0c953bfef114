// Stands in for com.mukesh.OnOtpCompletionListener (of the OtpView library), which the registry does not serve.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
