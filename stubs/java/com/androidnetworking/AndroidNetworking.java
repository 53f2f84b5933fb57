// Replacement for Fast Android Networking's AndroidNetworking (not served by any registry): the entry
// point of a GET request.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
