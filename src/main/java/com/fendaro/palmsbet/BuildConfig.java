package com.fendaro.palmsbet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fendaro.palmsbet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "palmsBet";
  public static final int VERSION_CODE = 146;
  public static final String VERSION_NAME = "2.0.6";
  public static final String API_KEY = "YOUR_API_KEY";
  public static final String CHECKSUM = "YOUR_CHECKSUM";
  public static final int CLIENT_ID = 1;
  public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
}
