// Stand-in for AuthResult: only the result of a sign-in task.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
