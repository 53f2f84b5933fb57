/*
 * Holds game-wide settings and state as public static fields with no methods, so any class in the
 * package reads and writes them directly and every screen sees the same values. Being static, the
 * values last as long as the loaded class and are not reset when an activity is recreated. Each
 * field starts at the Java default of 0, 0f, false or null, except boolStateF and boolStateR,
 * which start true.
 */
package com.welritia.solitairemarathon;

public class GameConfig
{
   public static int intSettingA;
   public static int intSettingB;
   public static int intSettingC;
   public static int intSettingD;
   public static int intSettingE;
   /**
    * Starts as null, so readers need a value assigned before use.
    */
   public static String stringSettingF;

   public static int intSettingG;
   public static int intSettingH;
   public static int intSettingI;
   public static int intSettingJ;

   public static boolean boolSettingK;
   public static boolean boolSettingL;
   public static int intSettingM;
   public static int intSettingN;
   public static byte byteSettingO;
   public static int intSettingP;
   public static float floatSettingQ;
   public static float floatSettingR;

   public static boolean boolSettingS;
   public static boolean boolSettingT;
   public static float floatSettingU;
   public static float floatSettingV;
   public static float floatSettingW;
   public static float floatSettingX;
   public static int intSettingY;
   public static int intSettingZ;

   public static int intStateA;
   public static boolean boolStateAa;
   public static boolean boolStateB;
   public static boolean boolStateC;
   public static boolean boolStateD;
   public static boolean boolStateE;
   /**
    * One of the two flags that start true; code testing it before any assignment sees true, not
    * false.
    */
   public static boolean boolStateF = true;
   public static boolean boolStateG;
   public static boolean boolStateH;
   public static int intStateI;
   public static int intStateJ;
   public static int intStateK;
   public static int intStateL;
   public static int intStateM;
   public static int intStateN;
   public static int intStateO;
   public static boolean boolStateP;
   public static boolean boolStateQ;
   public static boolean boolStateR = true;
   public static boolean boolStateS;
   public static float floatStateT;
   public static float floatStateU;
   public static float floatStateV;
   public static float floatStateW;
   public static int intStateX;
   public static int intStateY;
   public static int intStateZ;

   // Tap move, magic move and automatic move: source and target points and piles, set by
   // BoardPositions and read by SolitaireGameScreen for the card animations.
   public static int dragSourceX;
   public static int dragSourceY;
   public static int dragTargetX;
   public static int dragTargetY;
   public static int foundationCardX;
   public static int foundationCardY;
   public static int autoSourceX;
   public static int autoSourceY;
   public static int autoTargetX;
   public static int autoTargetY;
   /**
    * Pile indexes for the automatic move, kept as ints beside the pixel coordinates above.
    */
   public static int autoSourcePile;
   public static int autoTargetPile;
   public static boolean autoMoveActive;
   public static boolean autoMoveFlag;
   public static boolean autoMoveBlocked;
   public static boolean pendingHint;
}
