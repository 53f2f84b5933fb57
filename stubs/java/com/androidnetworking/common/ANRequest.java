// Replacement for Fast Android Networking's ANRequest: does the HTTP GET for real (HttpURLConnection)
// on its own thread and posts the body, or the error, to the main thread. Nothing is cached.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ANRequest {

    private final String url;

    private ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
    }

    public void getAsString(StringRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String body = get();
                main.post(() -> listener.onResponse(body));
            } catch (Exception e) {
                ANError error = e instanceof ANError ? (ANError) e : new ANError(e);
                main.post(() -> listener.onError(error));
            }
        }, "ANRequest").start();
    }

    private String get() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                // An HTTP error becomes an ANError that carries only this message, with no error
                // code or body as in the library.
                throw new ANError("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public static class GetRequestBuilder {

        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /**
         * This setter and the next two ignore their arguments and only return the builder.
         */
        public GetRequestBuilder setTag(Object tag) {
            return this;
        }

        public GetRequestBuilder doNotCacheResponse() {
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
