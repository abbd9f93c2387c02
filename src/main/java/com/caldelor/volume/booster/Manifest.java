/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.caldelor.volume.booster;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.caldelor.volume.booster.permission.C2D_MESSAGE";
  }
}
