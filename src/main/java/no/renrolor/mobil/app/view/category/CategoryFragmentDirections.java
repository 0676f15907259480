/*
 * Builds the NavDirections for the toNewsCenter action. toNewsCenter wraps the three values in a
 * ToNewsCenter, which stores them in a map keyed by argument name. getArguments copies them into a
 * Bundle under the same keys for the navigation controller. Those key names have to match the
 * names the destination reads.
 */
package no.renrolor.mobil.app.view.category;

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
public class CategoryFragmentDirections {
    private CategoryFragmentDirections() {
    }

    @NonNull
    public static ToNewsCenter toNewsCenter(int categoryId, @NonNull String title, int scrollToIndex) {
        return new ToNewsCenter(categoryId, title, scrollToIndex);
    }

    /**
     * Carries the action id and its arguments; String arguments must be non-null.
     */
    public static class ToNewsCenter implements NavDirections {
        /**
         * Keys are the argument names. Values are boxed Integers and one String, cast back by the
         * getters and by getArguments.
         */
        private final HashMap<String, Object> arguments = new HashMap<>();

        private ToNewsCenter(int categoryId, String title, int scrollToIndex) {
            this.arguments.put("categoryId", categoryId);
            if (title == null) {
                // Null is rejected at construction, so getArguments never writes a null title and
                // getTitle never returns one.
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
            this.arguments.put("scrollToIndex", scrollToIndex);
        }

        @Override
        public int getActionId() {
            return R.id.toNewsCenter;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // These containsKey checks always pass, because the constructor puts all three keys. A
            // missing key would otherwise fail when the null Integer is unboxed for putInt.
            if (this.arguments.containsKey("categoryId")) {
                bundle.putInt("categoryId", (Integer) this.arguments.get("categoryId"));
            }
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            }
            if (this.arguments.containsKey("scrollToIndex")) {
                bundle.putInt("scrollToIndex", (Integer) this.arguments.get("scrollToIndex"));
            }
            return bundle;
        }

        public int getCategoryId() {
            return (Integer) this.arguments.get("categoryId");
        }

        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        public int getScrollToIndex() {
            return (Integer) this.arguments.get("scrollToIndex");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ToNewsCenter that = (ToNewsCenter) obj;
            // Two directions are equal when all three argument values match. The action id is not
            // compared, because getClass already ties both objects to toNewsCenter.
            return java.util.Objects.equals(this.arguments.get("categoryId"), that.arguments.get("categoryId")) && java.util.Objects.equals(this.arguments.get("title"), that.arguments.get("title")) && java.util.Objects.equals(this.arguments.get("scrollToIndex"), that.arguments.get("scrollToIndex"));
        }

        @Override
        public int hashCode() {
            // Combines the map's hash with the action id; for example, a map hash of 10 gives 10 *
            // 31 plus the id of toNewsCenter.
            return this.arguments.hashCode() * 31 + getActionId();
        }

        @NonNull
        @Override
        public String toString() {
            return "ToNewsCenter(actionId=" + getActionId() + "){" + this.arguments + "}";
        }
    }
}
