package com.welritia.solitairemarathon;

/**
 * A card's face state (PositionedSprite.spriteKind): face up, face down, or selected; kept in
 * static fields that are not final.
 */
public class GameModeConstants {
	static int FACE_UP = 1;
	static int FACE_DOWN = 2;
	static int SELECTED = 9;
}
