/*
 * Immutable value for one leaderboard team: the constructor stores all six arguments unchanged,
 * and each getter returns one of them.
 */
package models;

/**
 * One team of the team leaderboard. Joining is disabled for a team the player is already in.
 */
public class LeaderboardItem {

    private final String teamId;
    /**
     * Set independently of requestSent, so a row can have both flags true or both false; this
     * class does not relate them.
     */
    private final boolean joinDisabled;
    private final boolean requestSent;
    /**
     * A long here, while SearchItem and InvitationItem keep the team score as an int.
     */
    private final long score;
    private final String teamName;
    private final int memberCount;

    public LeaderboardItem(String teamId, boolean joinDisabled, boolean requestSent, long score, String teamName,
            int memberCount) {
        this.teamId = teamId;
        this.joinDisabled = joinDisabled;
        this.requestSent = requestSent;
        this.score = score;
        this.teamName = teamName;
        this.memberCount = memberCount;
    }

    public String getTeamId() {
        return teamId;
    }

    public boolean isJoinDisabled() {
        return joinDisabled;
    }

    public boolean isRequestSent() {
        return requestSent;
    }

    public long getScore() {
        return score;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
