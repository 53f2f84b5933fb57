package com.welritia.solitairemarathon;

import io.socket.client.IO;
import io.socket.client.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another player on the server stand-in, as a second device would be: a guest with its own socket
 * that sends requests and reads the answers, while the app under test plays the first player.
 */
class Player {
    final String id;
    final String name;
    private final Socket socket;
    private final LinkedBlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();

    Player() {
        // A fresh device id for each player, so each one signs up as a new guest.
        this("player-" + System.nanoTime());
    }

    /** A guest signed up with the device id dids (a device id already signed up signs that guest in again). */
    Player(String dids) {
        IO.Options options = new IO.Options();
        // A connection of its own, not shared with another socket to the same server.
        options.forceNew = true;
        // A lost connection stays lost, so waits fail after their timeout instead of going on over
        // a new connection.
        options.reconnection = false;
        try {
            socket = IO.socket(System.getProperty("solitaire.server"), options);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Registered before connect and the sign-up, so the first answer is not missed. Answers
        // queue in arrival order.
        socket.on("res", args -> answers.add((JSONObject) args[0]));
        socket.connect();
        send("GuestSignup", "ult", "GUEST", "det", "android", "dids", dids);
        JSONObject cud = await("CUD");
        id = cud.optString("_id");
        name = cud.optString("un");
    }

    /** Sends {en, data} on "req", data made of key, value pairs. */
    void send(String en, Object... pairs) {
        try {
            JSONObject data = new JSONObject();
            // Pairs alternate a String key and its value. An odd count throws on the missing
            // value.
            for (int i = 0; i < pairs.length; i += 2) {
                data.put((String) pairs[i], pairs[i + 1]);
            }
            socket.emit("req", new JSONObject().put("en", en).put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a request and returns the data of its answer of the same name. */
    JSONObject ask(String en, Object... pairs) {
        send(en, pairs);
        return await(en);
    }

    /** Waits until the server has handled what was sent before (a request it answers, on the same socket). */
    void sync() {
        // Relies on the server answering one socket's requests in the order they were sent.
        send("CMH", "userId", id);
        await("CMH");
    }

    /** The data of the next answer named en (earlier answers of other names are dropped). */
    JSONObject await(String en) {
        try {
            // The 10 s limit covers the whole wait, not each answer. Once it has passed, poll
            // returns at once.
            long end = System.currentTimeMillis() + 10000;
            for (JSONObject answer; (answer = answers.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
                if (en.equals(answer.optString("en"))) {
                    // Data that is not an object, such as an array, comes back under "list".
                    return answer.optJSONObject("data") != null ? answer.getJSONObject("data") : new JSONObject().put("list", answer.get("data"));
                }
            }
        } catch (InterruptedException | JSONException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no " + en + " for " + name);
    }

    void leave() {
        socket.disconnect();
    }
}
