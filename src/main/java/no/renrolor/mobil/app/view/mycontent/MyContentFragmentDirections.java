/*
 * Builds the navigation requests that lead out of the my content screen. toCategory wraps a
 * category id and a title, and toEditMyContent wraps a firstTime flag. Each request class keeps
 * its arguments in a raw map, copies them into a Bundle for NavController and reports its own
 * action id. equals and hashCode are built from the typed getters, so two requests for the same
 * action with equal arguments compare equal and hash alike.
 */
package no.renrolor.mobil.app.view.mycontent;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import no.renrolor.mobil.app.R;

/**
 * Navigation actions out of the my content screen: to a category page, and to the editor of the
 * selected categories.
 */
public class MyContentFragmentDirections {
    /**
     * The constructor is private because the class only offers static factories.
     */
    private MyContentFragmentDirections() {
    }

    public static ToCategory toCategory(int categoryId, String title) {
        return new ToCategory(categoryId, title);
    }

    public static ToEditMyContent toEditMyContent(boolean firstTime) {
        return new ToEditMyContent(firstTime);
    }

    public static class ToCategory implements NavDirections {
        /**
         * The map holds "categoryId" as a boxed Integer and "title" as a String; the getters cast
         * the values back to those types.
         */
        private final HashMap arguments;

        private ToCategory(int categoryId, String title) {
            this.arguments = new HashMap();
            this.arguments.put("categoryId", Integer.valueOf(categoryId));
            // Rejecting a null title at creation keeps getTitle().equals and getTitle().hashCode
            // below from ever meeting null.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
        }

        @Override
        public int getActionId() {
            return R.id.toCategory;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Both keys are always present after construction, so both guards pass.
            if (this.arguments.containsKey("categoryId")) {
                bundle.putInt("categoryId", ((Integer) this.arguments.get("categoryId")).intValue());
            }
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            }
            return bundle;
        }

        public int getCategoryId() {
            return ((Integer) this.arguments.get("categoryId")).intValue();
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
            ToCategory other = (ToCategory) obj;
            return getCategoryId() == other.getCategoryId()
                    && getTitle().equals(other.getTitle())
                    && getActionId() == other.getActionId();
        }

        public int hashCode() {
            // For example, categoryId 4, a title hash h and an action id a give ((4 + 31) * 31 +
            // h) * 31 + a, which is (1085 + h) * 31 + a. Integer overflow simply wraps.
            return ((getCategoryId() + 31) * 31 + getTitle().hashCode()) * 31 + getActionId();
        }

        public String toString() {
            return "ToCategory(actionId=" + getActionId() + "){categoryId=" + getCategoryId() + ", title=" + getTitle() + "}";
        }
    }

    public static class ToEditMyContent implements NavDirections {
        private final HashMap arguments;

        /**
         * The flag is stored boxed, and getArguments writes it back as a primitive boolean under
         * the same key.
         */
        private ToEditMyContent(boolean firstTime) {
            this.arguments = new HashMap();
            this.arguments.put("firstTime", Boolean.valueOf(firstTime));
        }

        @Override
        public int getActionId() {
            return R.id.toEditMyContent;
        }

        @Override
        public Bundle getArguments() {
            // Read back by EditMyContentFragmentArgs.fromBundle under the same key.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("firstTime")) {
                bundle.putBoolean("firstTime", ((Boolean) this.arguments.get("firstTime")).booleanValue());
            }
            return bundle;
        }

        public boolean getFirstTime() {
            return ((Boolean) this.arguments.get("firstTime")).booleanValue();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ToEditMyContent other = (ToEditMyContent) obj;
            return getFirstTime() == other.getFirstTime() && getActionId() == other.getActionId();
        }

        public int hashCode() {
            // For example, firstTime true gives (1 + 31) * 31 + a = 992 + a, and false gives 961 +
            // a, where a is the action id.
            return ((getFirstTime() ? 1 : 0) + 31) * 31 + getActionId();
        }

        public String toString() {
            return "ToEditMyContent(actionId=" + getActionId() + "){firstTime=" + getFirstTime() + "}";
        }
    }
}
