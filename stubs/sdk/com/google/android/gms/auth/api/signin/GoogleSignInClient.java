// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in intent already carries the user made once per app.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID = "id";
    static final String EXTRA_NAME = "displayName";
    static final String EXTRA_ID_TOKEN = "idToken";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** The host hands this intent back as the activity result of the sign-in. */
    public Intent getSignInIntent() {
        SharedPreferences prefs = activity.getSharedPreferences("google_signin_standin", Context.MODE_PRIVATE);
        String id = prefs.getString(EXTRA_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_ID, id).putString(EXTRA_ID_TOKEN, "google-" + UUID.randomUUID()).apply();
        }
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NAME, "Google User " + id.substring(0, 6));
        // An ID token comes only when one was asked for with a client id.
        if (!TextUtils.isEmpty(options.serverClientId)) {
            intent.putExtra(EXTRA_ID_TOKEN, prefs.getString(EXTRA_ID_TOKEN, null));
        }
        return intent;
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
