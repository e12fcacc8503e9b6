/*
 * Holds the permission name string for push messages as a constant.
 */
package com.hz.eer;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE=".permission.JPUSH_MESSAGE";
    }

}
