/*
 * Holds one Firebase DatabaseReference in an immutable wrapper that is created only through its
 * static factories.
 */
package no.renrolor.mobil.app.service;

import com.google.firebase.database.DatabaseReference;

public class UserDataRefContainer {

    public final DatabaseReference ref;

    private UserDataRefContainer(DatabaseReference ref) {
        this.ref = ref;
    }

    public static UserDataRefContainer withData(DatabaseReference ref) {
        return new UserDataRefContainer(ref);
    }

    /**
     * The empty container's ref is null, so readers must check ref before using it.
     */
    public static UserDataRefContainer empty() {
        return withData(null);
    }
}
