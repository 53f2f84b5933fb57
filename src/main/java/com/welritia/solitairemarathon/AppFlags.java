/*
 * Holds one process-wide boolean flag, which stays false until some code sets it.
 */
package com.welritia.solitairemarathon;

public class AppFlags {

  public static boolean enabled;

}
