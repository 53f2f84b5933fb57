/*
 * Immutable value for one notification: the constructor stores all nine arguments as given, and
 * getters expose seven of them; title and date are stored but have no getter.
 */
package models;

/**
 * One notification: who sent it, its type and message, and the magic it carries.
 */
public class NotificationItem {

    private final String title;
    private final String profileImage;
    private final String notificationId;
    private final String name;
    /**
     * Raw text; the kind of notification is chosen by whoever reads it, and nothing here checks
     * the value.
     */
    private final String type;
    private final String senderId;
    private final String date;
    /**
     * Kept as an int exactly as passed; zero or a negative value is not rejected here.
     */
    private final int magic;
    /**
     * The notification text as received, shown or used unchanged since no getter alters it.
     */
    private final String message;

    public NotificationItem(String title, String profileImage, String notificationId, String name, String type,
            String senderId, String date, int magic, String message) {
        this.title = title;
        this.profileImage = profileImage;
        this.notificationId = notificationId;
        this.name = name;
        this.type = type;
        this.senderId = senderId;
        this.date = date;
        this.magic = magic;
        this.message = message;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getMagic() {
        return magic;
    }

    public String getMessage() {
        return message;
    }
}
