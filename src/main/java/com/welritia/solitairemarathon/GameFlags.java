package com.welritia.solitairemarathon;

/**
 * Static flags of the game screen; all start false.
 */
public class GameFlags {

    // set when a new deal starts; the game screen then deals the cards on its next frame
    public static boolean resetBoardRequested;
    /**
     * Static, so every flag keeps its value across game screens until code resets it.
     */
    public static boolean restartRequested;
    public static boolean firstCard;
    public static boolean gameWon;
    public static boolean magnetPaused;
    public static boolean readySent;
    public static boolean showVsTag;
    public static boolean stuckPromptVisible;
    public static boolean isPlaying;
}
