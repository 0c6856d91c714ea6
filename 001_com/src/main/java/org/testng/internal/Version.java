/*
 * Holds the TestNG version string and prints it in a banner to standard output.
 */
package org.testng.internal;

public class Version {
  public final static String VERSION = "6.9.12";

  public static void displayBanner() {
    System.out.println("...\n" + "... TestNG " + VERSION + " by Alex Sample (alex.sample@mail.example)\n" + "...\n");
  }

}
