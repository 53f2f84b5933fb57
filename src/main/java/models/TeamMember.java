/*
 * Immutable value for one team member: id, name, score and two image references, stored as given
 * and returned unchanged.
 */
package models;

/**
 * One member of a team.
 */
public class TeamMember {

    private final String id;
    private final String name;
    /**
     * Text rather than a number, so the screen shows it as received and nothing here parses or
     * checks it.
     */
    private final String score;
    private final String profileImage;
    private final String levelImage;

    public TeamMember(String id, String name, String score, String profileImage, String levelImage) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.profileImage = profileImage;
        this.levelImage = levelImage;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getLevelImage() {
        return levelImage;
    }
}
