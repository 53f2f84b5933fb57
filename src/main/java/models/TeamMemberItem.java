/*
 * Immutable value for one member of a winning team: id, points, name and picture are stored, and
 * getters expose only the name and picture.
 */
package models;

/**
 * One member of a weekly winning team.
 */
public class TeamMemberItem {

    private final String id;
    private final int points;
    private final String userName;
    private final String profilePic;

    public TeamMemberItem(String id, int points, String userName, String profilePic) {
        this.id = id;
        this.points = points;
        this.userName = userName;
        this.profilePic = profilePic;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
