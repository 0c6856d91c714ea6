package com.tridium.nre.platform;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public enum OperatingSystemEnum
{
  windows, linux, qnx, unknown;

  /** The OS of the running JVM, from its os.name. */
  public static OperatingSystemEnum getOS()
  {
    String name = System.getProperty("os.name", "").toLowerCase();
    if (name.startsWith("windows")) return windows;
    if (name.startsWith("linux")) return linux;
    if (name.startsWith("qnx")) return qnx;
    return unknown;
  }
}
