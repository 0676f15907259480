/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package no.renrolor.mobil.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="no.renrolor.mobil.app.permission.C2D_MESSAGE";
    }
}
