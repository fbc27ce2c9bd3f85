/*
 * Exposes the C2D_MESSAGE permission name as a constant for code that declares or checks it.
 */
package com.AldaRen.MakeVideo.videoslideshow;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.AldaRen.MakeVideo.permission.C2D_MESSAGE";
  }
}
