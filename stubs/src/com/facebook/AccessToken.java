package com.facebook;

/**
 * Stand-in for Facebook sign-in's access token (sign-in is not rebuilt): there is none until a
 * test's or a run's own call sets one.
 */
public class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        // Only held in memory here; the Facebook SDK also caches the current token.
        current = token;
    }
}
