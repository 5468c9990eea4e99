package com.altaren.sharkpick;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.altaren.sharkpick";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.0.5";
  public static final int VERSION_CODE = 4050000;
}
