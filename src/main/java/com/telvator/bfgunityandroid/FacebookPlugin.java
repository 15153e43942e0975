/*
 * Static helpers for Facebook: they log purchases as app events and post a message to the current
 * user's Facebook feed. The shared logger field must be set by initializeLogger before logPurchase
 * runs; until then, purchases are dropped with only a debug log. postMessageToWall reads the
 * current Rave user and returns false for guests or users with no Facebook id. Otherwise it sends
 * an asynchronous Graph API POST and returns true at once.
 */
package com.telvator.bfgunityandroid;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import co.ravesocial.sdk.RaveSocial;
import co.ravesocial.sdk.core.RaveUser;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookPlugin {
    private static final String TAG = "FacebookPlugin";
    /**
     * Stays null until initializeLogger runs, and logPurchase checks for that.
     */
    private static AppEventsLogger logger = null;

    public static void initializeLogger (Context applicationContext) {
        FacebookPlugin.logger = AppEventsLogger.newLogger(applicationContext);
    }

    public static void logPurchase(double purchaseAmount, String currencyCode) {
        if (null == FacebookPlugin.logger) {
            Log.d(FacebookPlugin.TAG, "Logger not initialized");
            return;
        }

        // BigDecimal.valueOf uses the double's string form, so 4.99 stays exactly 4.99. A currency
        // code outside ISO 4217 makes Currency.getInstance throw.
        FacebookPlugin.logger.logPurchase(
                BigDecimal.valueOf(purchaseAmount),
                Currency.getInstance(currencyCode));
    }

    public static boolean postMessageToWall(String message) {
        RaveUser user = RaveSocial.usersManager.getCurrent();

        // Ensure we're not logged in as guest (we can't post as guest)
        if (user.isGuest()) {
            return false;
        }

        // Ensure we're linked to Facebook
        String facebookId = user.getFacebookId();
        if ((facebookId == null) || facebookId.isEmpty()) {
            return false;
        }

        // Build request parameters
        Bundle params = new Bundle();
        params.putString("message", message);

        // Create and execute the Facebook request
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + facebookId + "/feed",
                params,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // Error is contained in 'response.getError()'
                        Log.d(TAG, "postMessageToWall: " + response.toString());
                    }
                }
        ).executeAsync();

        // True only means the request was sent, not that it succeeded; the result is just logged
        // in the callback.
        return true;
    }
}
