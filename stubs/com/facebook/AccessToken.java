// Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt): nobody signs in to
// Facebook here, so there is no current token.
package com.facebook;

public class AccessToken {
    /**
     * Always null here; the SDK returns the signed-in token.
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
