/*
 * Immutable value for one public-chat friend: the constructor stores all six arguments, but
 * getters expose only id, name, image and unread count, not the message or date.
 */
package models;

/**
 * One friend of the public chat list, with the count of unread messages.
 */
public class FriendEntry {

    private final String userId;
    private final String name;
    private final String message;
    private final String date;
    private final String profileImage;
    /**
     * Stored exactly as passed; zero means nothing unread, and no check rejects a negative count.
     */
    private final int unreadCount;

    public FriendEntry(String userId, String name, String message, String date, String profileImage, int unreadCount) {
        this.userId = userId;
        this.name = name;
        this.message = message;
        this.date = date;
        this.profileImage = profileImage;
        this.unreadCount = unreadCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
