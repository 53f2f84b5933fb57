/*
 * Static string keys for user profile fields such as name, email, Facebook id and profile picture.
 * The fields are public and not final, so any code can reassign them.
 */
package com.welritia.solitairemarathon;

public class UserDataKeys {

  public static String nameKey = "name";
  public static String emailKey = "email";
  public static String facebookIdKey = "fId";
  public static String genderKey = "gender";
  public static String profilePicKey = "pp";
  public static String userIdKey = "userId";
  public static String baseUrlKey = "baseurl";
  public static String emptyValue = "";

}
