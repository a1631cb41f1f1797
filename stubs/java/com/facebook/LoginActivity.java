/*
 * Stand-in for the Facebook SDK 3 sign-in screen. No sign-in service is reachable: it answers
 * RESULT_OK with the token and user that a test set through Session.setTestUser, RESULT_CANCELED
 * when none is set, and finishes at once.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoginActivity extends Activity {
    static final String EXTRA_TOKEN = "access_token";
    static final String EXTRA_ME = "me";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (Session.class) {
            if (Session.testToken == null) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, Session.testToken)
                        .putExtra(EXTRA_ME, Session.testUser));
            }
        }
        finish();
    }
}
