// Stand-in for the Facebook SDK's AccessToken: made by a successful stand-in login for the user a test
// or try set (LoginManager.setSignedInUser), cleared by logOut.
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String name;

    public AccessToken(String token, String userId, String name) {
        this.token = token;
        this.userId = userId;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    /**
     * Package-private here. The SDK's getter is public.
     */
    String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }
}
