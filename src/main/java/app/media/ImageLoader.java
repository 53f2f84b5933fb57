/*
 * Each load call starts its own thread and connection, and reads the whole response into memory
 * through PhotoUploader.copy. The callback field is read only when the result is delivered on the
 * main looper, so a callback set after load but before delivery still receives the bytes.
 */
package app.media;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one picture's bytes on a background thread and hands them to the callback on the main
 * thread. A failed download is logged and reaches no callback.
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onLoaded(byte[] data);
    }

    private ImageLoadCallback callback;

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    public void load(Context context, final String url) {
        // The handler is built here on the calling thread from the context's main looper, so the
        // result runs on the main thread whatever thread calls load.
        final Handler mainHandler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // Reads until end of stream. An HTTP error status makes getInputStream
                        // throw, which goes to the catch below, so no callback ever gets partial
                        // data.
                        PhotoUploader.copy(in, out);
                        final byte[] data = out.toByteArray();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With no callback set, the downloaded bytes are dropped.
                                if (callback != null) {
                                    callback.onLoaded(data);
                                }
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Logger.error("ImageLoader", "load failed: " + url, e);
                }
            }
        }).start();
    }
}
