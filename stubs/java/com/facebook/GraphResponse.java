// Stand-in for the Facebook SDK's GraphResponse: the raw JSON answer, or null with an error.
package com.facebook;

public class GraphResponse {

    private final String rawResponse;
    private final FacebookException error;

    GraphResponse(String rawResponse, FacebookException error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + (error != null ? error.getMessage() : rawResponse) + "}";
    }
}
