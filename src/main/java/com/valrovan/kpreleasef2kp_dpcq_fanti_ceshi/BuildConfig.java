package com.valrovan.kpreleasef2kp_dpcq_fanti_ceshi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrovan.kpreleasef2kp_dpcq_fanti_ceshi";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.0.0";
  public static final int VERSION_CODE = 15013;
}
