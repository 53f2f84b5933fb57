/*
 * Immutable value for one challengeable friend: the constructor stores all six arguments
 * unchanged, and each getter returns one of them as it was passed.
 */
package models;

/**
 * A friend who can be challenged; platform is "android", "ios" or "FB".
 */
public class FbFriend {

    /**
     * Raw text; this class never checks that it is one of the three values listed above.
     */
    private final String platform;
    private final String name;
    private final String imageUrl;
    /**
     * A snapshot fixed when the object is built; it does not change if the friend later goes
     * online or offline.
     */
    private final boolean online;
    private final String facebookId;
    private final String userId;

    public FbFriend(String platform, String name, String imageUrl, boolean online, String facebookId, String userId) {
        this.platform = platform;
        this.name = name;
        this.imageUrl = imageUrl;
        this.online = online;
        this.facebookId = facebookId;
        this.userId = userId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getUserId() {
        return userId;
    }
}
