package app.media;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image's bytes (the deck back) and hands them to the callback. load blocks, so the
 * callers run it on a worker thread; a failed download calls nothing back.
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onLoaded(byte[] data);
    }

    private ImageLoadCallback callback;

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    public void load(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            connection.disconnect();
            if (callback != null) {
                callback.onLoaded(out.toByteArray());
            }
        } catch (Exception e) {
            Logger.error("ImageLoader", "load failed: " + url, e);
        }
    }
}
