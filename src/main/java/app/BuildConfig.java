package app;

/** Automatically generated BuildConfig for build flavor. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvirel.iplaymtg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 165;
  public static final String VERSION_NAME = "9.2.6";
}
