package pl.ralririo.smokorder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "pl.ralririo.smokorder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "1.2.8";
  public static final String BUILD_TIME = new SimpleDateFormat("MM.dd.yy HH:mm", Locale.GERMANY)
      .format(new Date(1610565324477L));
  public static final long TIMESTAMP = 1610565324477L;
}
