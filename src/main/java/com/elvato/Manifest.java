/*
 * Declares the app's own permission name as a string constant.
 */
package com.elvato;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.elvato.permission.JPUSH_MESSAGE";
    }
}
