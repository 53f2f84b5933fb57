/*
 * Holds one quest as sent by the server. The constructor sets every field once, and only getters
 * follow, so an item does not change after it is built. `QuestsAdapter2` uses `wonTotal` minus
 * `wonRemain` as progress and enables the claim button only when `bClaim` is 1.
 */
package app.adapters;

public class QuestItem {
    String type;
    String subType;
    String tag;
    String time;
    String fullName;
    int magic;
    int coins;
    int wonTotal;
    /**
     * Wins still missing. The adapter shows `wonTotal - wonRemain` as done, so 5 total and 2
     * remaining reads as 3 of 5.
     */
    int wonRemain;
    int matchId;
    int claim;
    int bClaim;
    int claimTime;

    /**
     * Parameter order differs from field order. Callers must pass `bClaim`, `claimTime` and
     * `claim` first, then `fullName`, `coins`, `magic` and so on. Swapping two int arguments
     * compiles but mixes up the values.
     */
    public QuestItem(int bClaim, int claimTime,int claim, String fullName, int coins, int magic, int matchId, String subType, String tag, String time, String type, int wonRemain, int wonTotal) {
        this.bClaim = bClaim;
        this.claimTime = claimTime;
        this.claim = claim;
        this.fullName = fullName;
        this.coins = coins;
        this.magic = magic;
        this.matchId = matchId;
        this.subType = subType;
        this.tag = tag;
        this.time = time;
        this.type = type;
        this.wonRemain = wonRemain;
        this.wonTotal = wonTotal;
    }

    /**
     * 1 makes the quest's claim button active in `QuestsAdapter2`. Any other value greys it out.
     */
    public int getBClaim() {
        return bClaim;
    }
    public int getClaimTime() {
        return claimTime;
    }
    public int getClaim() {
        return claim;
    }
    public int getCoins() {
        return coins;
    }
    public String getFullName() {
        return fullName;
    }
    public int getMagic() {
        return magic;
    }
    public int getMatchId() {
        return matchId;
    }
    public String getSubType() {
        return subType;
    }
    public String getTag() {
        return tag;
    }
    public String getTime() {
        return time;
    }
    public String getType() {
        return type;
    }
    public int getWonRemain() {
        return wonRemain;
    }
    public int getWonTotal() {
        return wonTotal;
    }
}
