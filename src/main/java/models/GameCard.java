package models;

/**
 * One chat line at the game table. a() is the sender's user id, b() the text.
 */
public class GameCard {

    private final int gameIndex;
    private final String userName;
    private final String type;
    private final String message;
    private final int messageId;
    private final String userId;

    /**
     * The two ints and four strings are positional: swapping gameIndex and messageId, or two of
     * the strings, still compiles.
     */
    public GameCard(int gameIndex, String userName, String type, String message, int messageId, String userId) {
        this.gameIndex = gameIndex;
        this.userName = userName;
        this.type = type;
        this.message = message;
        this.messageId = messageId;
        this.userId = userId;
    }

    public String a() {
        return userId;
    }

    public String b() {
        return message;
    }
}
