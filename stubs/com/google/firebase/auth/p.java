// Stand-in for FirebaseUser: the signed-in phone number and uid.
package com.google.firebase.auth;

public class p {
    private final String phone;
    private final String uid;

    p(String phone, String uid) {
        this.phone = phone;
        this.uid = uid;
    }

    /** getPhoneNumber */
    public String J() {
        return phone;
    }

    /** getUid */
    public String L() {
        return uid;
    }
}
