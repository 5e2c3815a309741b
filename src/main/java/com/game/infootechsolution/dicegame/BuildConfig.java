package com.game.infootechsolution.dicegame;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.game.infootechsolution.dicegame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.14";
  /** The game server; a run or test points it elsewhere with -Ddicegame.endpoint=URL. */
  public static final String ENDPOING_URL = System.getProperty("dicegame.endpoint", "http://203.0.113.10/rolldice/index.php");
}
