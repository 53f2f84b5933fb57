/*
 * Immutable value for one team search result: the constructor stores all seven arguments
 * unchanged, and getters expose every one except adminId.
 */
package models;

/**
 * One team found by the team search. Joining is disabled for a team the player is already in.
 */
public class SearchItem {

    private final String teamId;
    /**
     * Independent of requestSent; the constructor accepts any combination of the two flags without
     * relating them.
     */
    private final boolean joinDisabled;
    private final boolean requestSent;
    private final String teamName;
    private final int memberCount;
    /**
     * An int here, while LeaderboardItem holds the same kind of team score as a long.
     */
    private final int score;
    /**
     * Stored from the constructor but not readable through any getter.
     */
    private final String adminId;

    public SearchItem(String teamId, boolean joinDisabled, boolean requestSent, String teamName, int memberCount,
            int score, String adminId) {
        this.teamId = teamId;
        this.joinDisabled = joinDisabled;
        this.requestSent = requestSent;
        this.teamName = teamName;
        this.memberCount = memberCount;
        this.score = score;
        this.adminId = adminId;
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

    public String getTeamName() {
        return teamName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getScore() {
        return score;
    }
}
