/*
 * Immutable row for one conversation: the constructor stores all six arguments as given, but
 * getters read out only the other player's id, name and avatar, while date, unread count and
 * message stay inside.
 */
package models;

/**
 * One conversation of the chat list: the other player and the last message.
 */
public class ChatMessage {

    private final String date;
    private final String userId;
    private final int unread;
    private final String message;
    private final String name;
    private final String avatarUrl;

    public ChatMessage(String date, String userId, int unread, String message, String name, String avatarUrl) {
        this.date = date;
        this.userId = userId;
        this.unread = unread;
        this.message = message;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
