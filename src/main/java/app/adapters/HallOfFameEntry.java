/*
 * Holds one leaderboard row, filled through setters and read by HallOfFameAdapter and its click
 * listener.
 */
package app.adapters;

public class HallOfFameEntry {

    // Member Variables
    private boolean currentUser;
    /**
     * All values are strings: onlineStatus is compared to "true", position is shown as the rank
     * text and sent on share, and rank is loaded as the row's image address.
     */
    private String userId, name, rank, onlineStatus, platform, position, wins;

    // getters ans setters
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Decides whether the adapter highlights the row and shows its share button.
     */
    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getWins() {
        return wins;
    }

    public void setWins(String wins) {
        this.wins = wins;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String friendId) {
        this.userId = friendId;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }
}
