/*
 * Same C2D_MESSAGE permission constant as the other Manifest classes, in this package.
 */
package com.melvodor.lobi.sdk.rec;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.valvirio.android_googleplay.AkashicRecordsj.permission.C2D_MESSAGE";
    }
}
