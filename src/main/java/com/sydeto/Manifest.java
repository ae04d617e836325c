/*
 * Holds the package-specific C2D_MESSAGE permission name used for cloud messaging.
 */
package com.sydeto;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sydeto.permission.C2D_MESSAGE";
    }
}
