/*
 * Declares one string constant naming a custom permission under the app package.
 */
package com.telvito.ylds.mi;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.telvito.ylds.mi.openadsdk.permission.TT_PANGOLIN";
  }
}
