/*
 * upload runs post and then send on a new thread, so each call sends one message whether or not
 * the post threw, provided ServerConnector.eventHandler is set when the thread ends. post writes
 * the multipart body by hand: a userId part, an image part streamed from the file at path, then
 * the closing boundary. copy is the stream pump that ImageLoader also uses.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.ServerConnector;
import com.welritia.solitairemarathon.UserDataKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the cropped avatar picture to the server's "upload" address (under the config's BASE_URL)
 * as a multipart POST with the player's userId, on a background thread. The server's JSON answer
 * {isUploaded, image} reaches the current screen's event handler as message 109; a failed upload
 * reaches it as {"isUploaded":false}.
 */
public class PhotoUploader {

    private static final String BOUNDARY = "----PhotoUploaderBoundary";
    private final String path;

    /**
     * The context is not kept; only the file path is.
     */
    public PhotoUploader(Context context, String path) {
        this.path = path;
    }

    public void upload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = post();
                } catch (Exception e) {
                    Logger.error("PhotoUploader", "upload failed: " + path, e);
                    answer = "{\"isUploaded\":false}";
                }
                // The handler is read when the upload ends, so the screen open at that moment gets
                // the answer; if none is set, the answer is dropped.
                send(ServerConnector.eventHandler, answer);
            }
        }).start();
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(UserDataKeys.baseUrlKey + "upload").openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = connection.getOutputStream();
            // Each part opens with "--" plus the boundary and CRLF, and its headers end with a
            // blank line; the Content-Type header above names the boundary without the dashes. The
            // image part is labelled image/jpeg whatever the file holds.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"userId\"\r\n\r\n"
                    + GameSession.userId + "\r\n--" + BOUNDARY
                    + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + new File(path).getName()
                    + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            InputStream file = new FileInputStream(path);
            try {
                copy(file, out);
            } finally {
                file.close();
            }
            // The closing delimiter is the boundary followed by two dashes. Closing out ends the
            // request body before the response is read.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // An error status makes getInputStream throw, which upload turns into the
            // isUploaded:false answer.
            copy(connection.getInputStream(), body);
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Neither stream is closed here, so callers close
     * their own.
     */
    static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void send(Handler handler, String answer) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 109;
            msg.obj = answer;
            handler.sendMessage(msg);
        }
    }
}
