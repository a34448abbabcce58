package com.syvetix.destinychild;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.DalbeVel.DestinyChildT";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "certTeen";
  public static final int VERSION_CODE = 120030;
  public static final String VERSION_NAME = "3.0.0t";
  // Fields from product flavor: cert
  public static final String FLAVOR_target = "cert";
  // Fields from product flavor: teen
  public static final String FLAVOR_age = "teen";
}
