// Stand-in for Firebase Authentication (a sign-in service): see FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    public FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    /** Null for an anonymous user. */
    public String getEmail() {
        return email;
    }
}
