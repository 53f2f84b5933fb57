package com.welritia.solitairemarathon;

/**
 * Static state of the table and of the match around it, shared by the game screen, MainActivity
 * and the screens that start a match.
 */
public class SessionState {

    // The board has been dealt; the game screen draws it only from then on.
    public static boolean dealComplete;
    /**
     * These are static, so they keep their values across screens until a screen sets them again.
     */
    public static boolean touchEnabled;
    public static boolean undoAnimating;
    public static int selectedCard;

    public static String lastPayload;
    public static String lastMessage;
    public static boolean playerVisible;
}
