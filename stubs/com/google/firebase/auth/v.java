// Stand-in for PhoneAuthCredential: a verification id with the code entered for it.
package com.google.firebase.auth;

public class v {
    final String verificationId;
    private final String smsCode;

    v(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    /** getSmsCode */
    public String K() {
        return smsCode;
    }
}
