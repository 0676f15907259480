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
    private MyContentFragmentDirections() {
    }

    public static ToCategory toCategory(int categoryId, String categoryTitle) {
        return new ToCategory(categoryId, categoryTitle);
    }

    public static ToEditMyContent toEditMyContent(boolean firstTime) {
        return new ToEditMyContent(firstTime);
    }

    public static class ToCategory implements NavDirections {
        private final HashMap arguments;

        private ToCategory(int categoryId, String categoryTitle) {
            this.arguments = new HashMap();
            this.arguments.put("categoryId", Integer.valueOf(categoryId));
            if (categoryTitle == null) {
                throw new IllegalArgumentException("Argument \"categoryTitle\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("categoryTitle", categoryTitle);
        }

        @Override
        public int getActionId() {
            return R.id.toCategory;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("categoryId")) {
                bundle.putInt("categoryId", ((Integer) this.arguments.get("categoryId")).intValue());
            }
            if (this.arguments.containsKey("categoryTitle")) {
                bundle.putString("categoryTitle", (String) this.arguments.get("categoryTitle"));
            }
            return bundle;
        }

        public int getCategoryId() {
            return ((Integer) this.arguments.get("categoryId")).intValue();
        }

        public String getCategoryTitle() {
            return (String) this.arguments.get("categoryTitle");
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
                    && getCategoryTitle().equals(other.getCategoryTitle())
                    && getActionId() == other.getActionId();
        }

        public int hashCode() {
            return ((getCategoryId() + 31) * 31 + getCategoryTitle().hashCode()) * 31 + getActionId();
        }

        public String toString() {
            return "ToCategory(actionId=" + getActionId() + "){categoryId=" + getCategoryId() + ", categoryTitle=" + getCategoryTitle() + "}";
        }
    }

    public static class ToEditMyContent implements NavDirections {
        private final HashMap arguments;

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
            return ((getFirstTime() ? 1 : 0) + 31) * 31 + getActionId();
        }

        public String toString() {
            return "ToEditMyContent(actionId=" + getActionId() + "){firstTime=" + getFirstTime() + "}";
        }
    }
}
