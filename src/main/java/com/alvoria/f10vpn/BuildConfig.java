package com.alvoria.f10vpn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "vpn2024.f10vpn.fastliteserver";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "F10VPN 3";
  public static final int VERSION_CODE = 3;
}
