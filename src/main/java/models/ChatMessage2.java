package models;

/**
 * One message of a private chat. a() is the sender's user id, b() the text.
 */
public class ChatMessage2 {

    private final String id;
    private final String date;
    private final String senderName;
    private final String senderId;
    private final String message;
    private final String receiverId;

    /**
     * Five of the six arguments are strings, so swapping two of them, senderId and receiverId for
     * one, still compiles. Callers must keep this order.
     */
    public ChatMessage2(String id, String date, String senderName, String senderId, String message, String receiverId) {
        this.id = id;
        this.date = date;
        this.senderName = senderName;
        this.senderId = senderId;
        this.message = message;
        this.receiverId = receiverId;
    }

    public String a() {
        return senderId;
    }

    public String b() {
        return message;
    }
}
