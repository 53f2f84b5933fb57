/*
 * Immutable value for one team invitation: team id, member count, score and team name, stored as
 * given and returned unchanged by the getters.
 */
package models;

/**
 * An invitation to join a team.
 */
public class InvitationItem {

    private final String teamId;
    private final int memberCount;
    private final int score;
    private final String teamName;

    public InvitationItem(String teamId, int memberCount, int score, String teamName) {
        this.teamId = teamId;
        this.memberCount = memberCount;
        this.score = score;
        this.teamName = teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getScore() {
        return score;
    }

    public String getTeamName() {
        return teamName;
    }
}
