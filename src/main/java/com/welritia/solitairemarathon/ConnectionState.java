/*
 * Holds shared session flags and message strings as public static fields that any class can read
 * or write, with no synchronization. reset() returns part of this state to its defaults and also
 * clears GameSession.isChallengeRequest.
 */
package com.welritia.solitairemarathon;

public class ConnectionState {
    public static String  FriendslastMessage            	= "";
    public static boolean fbLogin							= false;
    public static boolean avatarUpdate 					= false;
    public static boolean updateInfo 						= false;
    public static boolean isGoingToPlay 					= false;
    public static String  lastMessageID 					= "";
    public static boolean isRequestSend    				= false;
    public static String  lastMessage   					= "";
    public static boolean isUserFound  					= false;
    public static boolean isExit 							= false;
    public static boolean resumeTimer 						= false;
    public static boolean showBonus						    = false;
    public static boolean ischallengefound = false;
    public static boolean isclickeOnMatOrAuto=false;
    public static boolean isFirstTimePlayed=false;
    public static String lastTarget = "";
    /**
     * These grouped flags start false and reset() leaves them alone, so they keep their values
     * across a reset.
     */
    public static boolean cfcReady, hintShown, matchActive, musicMuted, needsPlayerInfo, networkOk,
            pendingBoardState, rewardClaimed, roundWaiting, soundMuted, syncPending, teamDataUpdated,
            timerRunning;

    /**
     * Clears the login, avatar, request, user-found, exit and message fields; resumeTimer,
     * showBonus, ischallengefound, isclickeOnMatOrAuto, isFirstTimePlayed, lastTarget and the
     * grouped flags keep their current values.
     */
    public static void  reset(){
        FriendslastMessage            	= "";
        fbLogin							= false;
        avatarUpdate 					= false;
        updateInfo 						= false;
        isGoingToPlay 					= false;
        lastMessageID 					= "";
        isRequestSend    				= false;
        lastMessage   					= "";
        isUserFound  					= false;
        isExit 							= false;
        GameSession.isChallengeRequest = false;
    }
}
