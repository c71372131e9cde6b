/*
 * Holds three permission name strings as constants in a nested class, each starting with the
 * application id.
 */
package com.branebex.chatpet;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.branebex.chatpet.permission.C2D_MESSAGE";
    public static final String MESSAGE="com.branebex.chatpet.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.branebex.chatpet.permission.MIPUSH_RECEIVE";
  }
}
