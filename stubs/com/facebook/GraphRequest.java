// Stand-in for the Facebook SDK's Graph API request (an outside service, not rebuilt): executeAsync
// writes what it is handed to the log and answers the callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Bundle mParameters;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mParameters = parameters;
        mHttpMethod = httpMethod;
        mCallback = callback;
    }

    /**
     * Unlike the SDK, this sends nothing and returns no task.
     */
    public void executeAsync() {
        Log.i("GraphRequest", "executeAsync " + this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(new GraphResponse(GraphRequest.this));
            }
        });
    }

    @Override
    public String toString() {
        return mHttpMethod + " " + mGraphPath + " " + mParameters + " token: " + mAccessToken;
    }
}
