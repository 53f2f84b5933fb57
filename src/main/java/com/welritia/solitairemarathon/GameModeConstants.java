package com.welritia.solitairemarathon;

/**
 * Mode numbers are kept in static fields that are not final.
 */
public class GameModeConstants {
	static int MODE_SINGLE = 1;
	static int MODE_HEAD_TO_HEAD = 2;
	static int MODE_MAX_VALUE = 9;
}
