/*
 * Exposes one permission-name string constant through a nested permission class.
 */
package it.jalleren.sayhi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "it.exampledev.sayhi.permission.C2D_MESSAGE";
    }
}
