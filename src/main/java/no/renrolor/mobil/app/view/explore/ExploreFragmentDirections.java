/*
 * Builds the NavDirections for the three actions leaving the explore screen. toDistrict and
 * toNotificationCenterFragment carry only an action id. toCategory wraps a category id and title
 * in ToCategory, whose getArguments writes them to a Bundle under "categoryId" and "title". These
 * are the same keys CategoryFragment reads its arguments from.
 */
package no.renrolor.mobil.app.view.explore;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import no.renrolor.mobil.app.R;

/**
 * Navigation from this screen, written the way Safe Args would generate it: one static factory per
 * action, and a NavDirections class for each action that carries arguments.
 */
public class ExploreFragmentDirections {
    private ExploreFragmentDirections() {
    }

    @NonNull
    public static ToCategory toCategory(int categoryId, @NonNull String title) {
        return new ToCategory(categoryId, title);
    }

    @NonNull
    public static NavDirections toDistrict() {
        // ActionOnlyNavDirections supplies an empty argument Bundle, so the destination receives
        // no arguments from this action.
        return new ActionOnlyNavDirections(R.id.toDistrict);
    }

    @NonNull
    public static NavDirections toNotificationCenterFragment() {
        return new ActionOnlyNavDirections(R.id.toNotificationCenterFragment);
    }

    /**
     * Carries the action id and its arguments; String arguments must be non-null.
     */
    public static class ToCategory implements NavDirections {
        private final HashMap<String, Object> arguments = new HashMap<>();

        private ToCategory(int categoryId, String title) {
            this.arguments.put("categoryId", categoryId);
            if (title == null) {
                // Null is rejected when the directions are built, so the failure shows up at the
                // call site instead of in the destination.
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
        }

        @Override
        public int getActionId() {
            return R.id.toCategory;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("categoryId")) {
                bundle.putInt("categoryId", (Integer) this.arguments.get("categoryId"));
            }
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            }
            return bundle;
        }

        public int getCategoryId() {
            // Unboxes the stored Integer. The constructor always stores this value, so the cast
            // never meets null.
            return (Integer) this.arguments.get("categoryId");
        }

        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ToCategory that = (ToCategory) obj;
            // Both argument values are compared with Objects.equals. For example, two directions
            // built with (5, "Sport") are equal.
            return java.util.Objects.equals(this.arguments.get("categoryId"), that.arguments.get("categoryId")) && java.util.Objects.equals(this.arguments.get("title"), that.arguments.get("title"));
        }

        @Override
        public int hashCode() {
            // Uses the same formula as ToNewsCenter: the map's hash times 31, plus
            // R.id.toCategory. Equal directions therefore have equal hashes.
            return this.arguments.hashCode() * 31 + getActionId();
        }

        @NonNull
        @Override
        public String toString() {
            return "ToCategory(actionId=" + getActionId() + "){" + this.arguments + "}";
        }
    }
}
