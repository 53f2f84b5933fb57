/*
 * Immutable value for one join request: the constructor stores all five arguments unchanged, and
 * each getter returns one of them.
 */
package models;

/**
 * A player's request to join the team.
 */
public class RequestItem {

    private final String id;
    private final int score;
    private final String name;
    private final String profileImage;
    /**
     * Kept as text, unlike score, which is an int, so the win count is never parsed or
     * range-checked here.
     */
    private final String wins;

    public RequestItem(String id, int score, String name, String profileImage, String wins) {
        this.id = id;
        this.score = score;
        this.name = name;
        this.profileImage = profileImage;
        this.wins = wins;
    }

    public String getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getWins() {
        return wins;
    }
}
