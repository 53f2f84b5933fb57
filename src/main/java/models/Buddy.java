/*
 * Immutable value for one buddy row: the constructor stores all eight arguments as given, and each
 * getter returns one of them unchanged, with no parsing, defaults or checks.
 */
package models;

/**
 * One row of the buddy screen: a Facebook friend, buddy or blocked buddy.
 */
public class Buddy {

    private final String userId;
    private final String name;
    private final String imageUrl;
    /**
     * Kept as text rather than a number, so no range is checked here, and any string, including
     * null, passes through to the screen.
     */
    private final String level;
    private final int magicId;
    private final String fbId;
    private final int onlineStatus;
    /**
     * The only field that tells the three kinds of row apart; it is raw text and nothing here
     * checks its value.
     */
    private final String type;

    public Buddy(String userId, String name, String imageUrl, String level, int magicId, String fbId,
            int onlineStatus, String type) {
        this.userId = userId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.level = level;
        this.magicId = magicId;
        this.fbId = fbId;
        this.onlineStatus = onlineStatus;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLevel() {
        return level;
    }

    public int getMagicId() {
        return magicId;
    }

    public String getFbId() {
        return fbId;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getType() {
        return type;
    }
}
