/*
 * Holds one custom permission name as a constant in a nested permission class.
 */
package com.selviro.ly;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.selviro.ly.permission.JPUSH_MESSAGE";
    }
}
