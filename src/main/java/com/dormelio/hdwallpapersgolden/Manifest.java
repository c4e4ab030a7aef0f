/*
 * Holds, as a constant in a nested class, the package-scoped C2D_MESSAGE permission name string.
 */
package com.dormelio.hdwallpapersgolden;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.dormelio.hdwallpapersgolden.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
