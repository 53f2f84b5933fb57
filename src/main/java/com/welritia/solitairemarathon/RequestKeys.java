/*
 * Keys naming server requests and payload fields. The first three are final Object constants; the
 * rest are public static Strings that can be reassigned. FreeMagicReward sends
 * tournamentRequestKey as the "en" field of a "req" event.
 */
package com.welritia.solitairemarathon;

public class RequestKeys {

    public static final Object questListKey = "quest_list";
	public static final Object rankingRequestKey = "LCRR";
    public static final Object tournamentRequestKey = "LTGS";
    public static String emptyText = "";
    public static String userAchievementKey = "UAC";
    public static String userWinCountKey = "UWC";
    public static String feedMessageListKey = "feed_msg_list";
    public static String coinCountKey = "CC";
    public static String achievementKey = "AC";
    public static String userChatMessageKey = "UCM";
    public static String shareKey = "SHARE";
}
