package kr.co.belrolor.third_shop;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kr.co.belrolor.third_shop";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 219;
  public static final String VERSION_NAME = "2025.7.0";
}
