// Stand-in for the LINE SDK's LineLoginApi: the login intent already carries the user made once per app.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

import java.util.UUID;

public class LineLoginApi {
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_ACCESS_TOKEN = "accessToken";

    /** The host hands this intent back as the activity result of the login. */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        SharedPreferences prefs = context.getSharedPreferences("line_login_standin", Context.MODE_PRIVATE);
        String userId = prefs.getString(EXTRA_USER_ID, null);
        if (userId == null) {
            userId = "U" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_USER_ID, userId).putString(EXTRA_ACCESS_TOKEN, "line-" + UUID.randomUUID()).apply();
        }
        Intent intent = new Intent("com.linecorp.linesdk.LOGIN");
        intent.putExtra("channelId", channelId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_ACCESS_TOKEN, prefs.getString(EXTRA_ACCESS_TOKEN, null));
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_USER_ID) == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("login cancelled"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(intent.getStringExtra(EXTRA_USER_ID)),
                new LineCredential(new LineAccessToken(intent.getStringExtra(EXTRA_ACCESS_TOKEN))), null);
    }
}
