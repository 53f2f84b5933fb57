// Stand-in for the Facebook SDK's LoginManager (sign-in cannot be had here). A login reports cancel,
// unless a test's or try's own call to setSignedInUser has set a user: then it succeeds with a token for
// that user. The result is posted to the main thread, so the callback registered after the login call
// (as the callers do) receives it.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static String signedInId;
    private static String signedInName;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test/try hook: the user the next logins sign in as; null id = logins are cancelled. */
    public static void setSignedInUser(String id, String name) {
        signedInId = id;
        signedInName = name;
    }

    /**
     * The activity and permissions are ignored, and LoginResult never lists a permission as
     * denied.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (signedInId == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken("standin-token-" + signedInId, signedInId, signedInName);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
