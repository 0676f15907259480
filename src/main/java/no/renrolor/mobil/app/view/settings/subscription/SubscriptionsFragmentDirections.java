/*
 * Builds the navigation action that goes from the subscriptions list to one subscription's
 * details, carrying a subscription id and a title. The static factory creates a
 * ToSubscriptionDetails whose constructor and setters refuse null for either value, so both keys
 * are always stored. getArguments turns the map into a Bundle, using the same keys that
 * SubscriptionDetailsFragmentArgs.fromBundle requires, and getActionId names the action resource.
 */
package no.renrolor.mobil.app.view.settings.subscription;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import no.renrolor.mobil.app.R;

public class SubscriptionsFragmentDirections {
    /**
     * Private, so the class serves only as a holder for its static factory.
     */
    private SubscriptionsFragmentDirections() {
    }

    public static ToSubscriptionDetails toSubscriptionDetails(String subscriptionId, String title) {
        return new ToSubscriptionDetails(subscriptionId, title);
    }

    /**
     * Holds the two string arguments in a map keyed by their names; equals and hashCode also
     * include the action id.
     */
    public static class ToSubscriptionDetails implements NavDirections {
        private final HashMap arguments;

        @Override public int getActionId() {
            return R.id.toSubscriptionDetails;
        }

        private ToSubscriptionDetails(String subscriptionId, String title) {
            this.arguments = new HashMap();
            // Checks subscriptionId first, so when both values are null the exception names
            // subscriptionId.
            if (subscriptionId != null) {
                this.arguments.put("subscriptionId", subscriptionId);
                if (title != null) {
                    this.arguments.put("title", title);
                    return;
                }
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"subscriptionId\" is marked as non-null but was passed a null value.");
        }

        /**
         * Replaces the stored id and returns this so setters chain, e.g.
         * toSubscriptionDetails("a", "b").setTitle("c").
         */
        public ToSubscriptionDetails setSubscriptionId(String subscriptionId) {
            if (subscriptionId != null) {
                this.arguments.put("subscriptionId", subscriptionId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"subscriptionId\" is marked as non-null but was passed a null value.");
        }

        public ToSubscriptionDetails setTitle(String title) {
            if (title != null) {
                this.arguments.put("title", title);
                return this;
            }
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }

        /**
         * Builds a new Bundle on each call, writing each string under its own key name only when
         * that key is stored.
         */
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("subscriptionId")) {
                bundle.putString("subscriptionId", (String) this.arguments.get("subscriptionId"));
            }
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            }
            return bundle;
        }

        public String getSubscriptionId() {
            return (String) this.arguments.get("subscriptionId");
        }

        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ToSubscriptionDetails toSubscriptionDetails = (ToSubscriptionDetails) obj;
            // Compares each key in turn, first whether it is present and then its value, and
            // compares the action id last.
            if (this.arguments.containsKey("subscriptionId") != toSubscriptionDetails.arguments.containsKey("subscriptionId")) {
                return false;
            }
            if (getSubscriptionId() == null ? toSubscriptionDetails.getSubscriptionId() != null : !getSubscriptionId().equals(toSubscriptionDetails.getSubscriptionId())) {
                return false;
            }
            if (this.arguments.containsKey("title") != toSubscriptionDetails.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() == null ? toSubscriptionDetails.getTitle() == null : getTitle().equals(toSubscriptionDetails.getTitle())) {
                return getActionId() == toSubscriptionDetails.getActionId();
            }
            return false;
        }

        public int hashCode() {
            // Folds the id hash, the title hash and the action id with multiplier 31, starting
            // from 1, and a null value adds 0; with both values null the result is
            // ((0+31)*31+0)*31 + actionId = 29791 + actionId.
            return ((((getSubscriptionId() != null ? getSubscriptionId().hashCode() : 0) + 31) * 31) + (getTitle() != null ? getTitle().hashCode() : 0)) * 31 + getActionId();
        }

        public String toString() {
            return "ToSubscriptionDetails(actionId=" + getActionId() + "){subscriptionId=" + getSubscriptionId() + ", title=" + getTitle() + "}";
        }
    }
}
