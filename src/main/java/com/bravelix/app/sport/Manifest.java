package com.bravelix.app.sport;

/**
 * Holds the custom permission string for receiving JPush messages.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.bravelix.app.sport.permission.JPUSH_MESSAGE";
  }
}
