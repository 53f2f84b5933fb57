/*
 * Immutable value for one winner: id, profile URL and name are stored, and getters expose only the
 * URL and name.
 */
package models;

/**
 * One lucky-draw winner.
 */
public class PlayerInfo {

    private final String userId;
    private final String profileUrl;
    private final String userName;

    public PlayerInfo(String userId, String profileUrl, String userName) {
        this.userId = userId;
        this.profileUrl = profileUrl;
        this.userName = userName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getUserName() {
        return userName;
    }
}
