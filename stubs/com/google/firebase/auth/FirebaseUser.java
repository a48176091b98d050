// Stand-in for FirebaseUser: the signed-in phone number and uid.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String phone;
    private final String uid;

    FirebaseUser(String phone, String uid) {
        this.phone = phone;
        this.uid = uid;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public String getUid() {
        return uid;
    }
}
