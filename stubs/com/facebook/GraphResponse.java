// Stand-in for the Facebook SDK's Graph API response: names the request it answers, which the
// stand-in never sends.
package com.facebook;

public class GraphResponse {
    private final GraphRequest mRequest;

    GraphResponse(GraphRequest request) {
        mRequest = request;
    }

    @Override
    public String toString() {
        return "{GraphResponse: not sent by the stand-in, request: " + mRequest + "}";
    }
}
