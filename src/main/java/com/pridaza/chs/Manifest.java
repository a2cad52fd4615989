package com.pridaza.chs;

public final class Manifest {
  public static final class permission {
    /**
     * Uses the APPLICATION_ID package, not com.pridaza.chs, as its prefix.
     */
    public static final String JPUSH_MESSAGE="com.pridaza.eagletw.permission.JPUSH_MESSAGE";
  }
}
