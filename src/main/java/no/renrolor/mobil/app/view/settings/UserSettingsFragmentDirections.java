/*
 * Static factory methods supply NavDirections for the navigation actions leaving the user settings
 * screen; each wraps only an action ID from R and carries no arguments.
 */
package no.renrolor.mobil.app.view.settings;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import no.renrolor.mobil.app.R;

public class UserSettingsFragmentDirections {
    /**
     * Private so the class is never instantiated and serves only as a holder of static factories.
     */
    private UserSettingsFragmentDirections() {
    }

    public static NavDirections toReadLater() {
        // ActionOnlyNavDirections reports an empty argument bundle, so the destination receives
        // nothing beyond the action itself.
        return new ActionOnlyNavDirections(R.id.toReadLater);
    }

    public static NavDirections toMySubscriptions() {
        return new ActionOnlyNavDirections(R.id.toMySubscriptions);
    }

    public static NavDirections toStatistics() {
        return new ActionOnlyNavDirections(R.id.toStatistics);
    }

    public static NavDirections toAboutApp() {
        return new ActionOnlyNavDirections(R.id.toAboutApp);
    }
}
