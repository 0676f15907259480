/*
 * Carries one required boolean, firstTime, between navigation destinations, keeping it in a
 * private map keyed by the argument name. Callers read it from a Bundle or a SavedStateHandle
 * through the static factories, which throw when the key is absent, or they assemble it with the
 * nested Builder. toBundle and toSavedStateHandle write the same key back out, so a round trip
 * keeps the value.
 */
package no.renrolor.mobil.app.view.settings.editmycontent;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EditMyContentFragmentArgs implements NavArgs {
    /**
     * Holds a boxed Boolean under "firstTime"; every getter casts and unboxes it, so the key must
     * be present before any read.
     */
    private final HashMap arguments = new HashMap();

    private EditMyContentFragmentArgs() {
    }

    /**
     * Copies the builder's map, so later changes to the builder leave this instance unchanged.
     */
    private EditMyContentFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static EditMyContentFragmentArgs fromBundle(Bundle bundle) {
        EditMyContentFragmentArgs editMyContentFragmentArgs = new EditMyContentFragmentArgs();
        // The class loader is set before any read so the bundle can unparcel its contents with
        // this app's classes.
        bundle.setClassLoader(EditMyContentFragmentArgs.class.getClassLoader());
        // There is no default value, so a missing key throws instead of falling back to false.
        if (bundle.containsKey("firstTime")) {
            editMyContentFragmentArgs.arguments.put("firstTime", Boolean.valueOf(bundle.getBoolean("firstTime")));
            return editMyContentFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"firstTime\" is missing and does not have an android:defaultValue");
    }

    public static EditMyContentFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        EditMyContentFragmentArgs editMyContentFragmentArgs = new EditMyContentFragmentArgs();
        if (savedStateHandle.contains("firstTime")) {
            // The cast and unboxing throw if the stored value is not a Boolean or is null, even
            // though contains returned true.
            editMyContentFragmentArgs.arguments.put("firstTime", Boolean.valueOf(((Boolean) savedStateHandle.get("firstTime")).booleanValue()));
            return editMyContentFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"firstTime\" is missing and does not have an android:defaultValue");
    }

    public boolean getFirstTime() {
        return ((Boolean) this.arguments.get("firstTime")).booleanValue();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Writes the key only when present; instances from the factories and from the boolean
        // Builder always hold it.
        if (this.arguments.containsKey("firstTime")) {
            bundle.putBoolean("firstTime", ((Boolean) this.arguments.get("firstTime")).booleanValue());
        }
        return bundle;
    }

    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("firstTime")) {
            savedStateHandle.set("firstTime", Boolean.valueOf(((Boolean) this.arguments.get("firstTime")).booleanValue()));
        }
        return savedStateHandle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EditMyContentFragmentArgs editMyContentFragmentArgs = (EditMyContentFragmentArgs) obj;
        // Two instances are equal when both hold the key or both lack it, and they carry the same
        // boolean.
        return this.arguments.containsKey("firstTime") == editMyContentFragmentArgs.arguments.containsKey("firstTime") && getFirstTime() == editMyContentFragmentArgs.getFirstTime();
    }

    public int hashCode() {
        // Yields 32 for true and 31 for false, which agrees with equals.
        return (getFirstTime() ? 1 : 0) + 31;
    }

    public String toString() {
        return "EditMyContentFragmentArgs{firstTime=" + getFirstTime() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        /**
         * Copies the given instance's map, so editing the builder leaves the original untouched.
         */
        public Builder(EditMyContentFragmentArgs editMyContentFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(editMyContentFragmentArgs.arguments);
        }

        public Builder(boolean firstTime) {
            this.arguments = new HashMap();
            this.arguments.put("firstTime", Boolean.valueOf(firstTime));
        }

        public EditMyContentFragmentArgs build() {
            return new EditMyContentFragmentArgs(this.arguments);
        }

        public boolean getFirstTime() {
            return ((Boolean) this.arguments.get("firstTime")).booleanValue();
        }

        /**
         * Returns this so calls chain, e.g. new Builder(false).setFirstTime(true).build() gives
         * firstTime true.
         */
        public Builder setFirstTime(boolean firstTime) {
            this.arguments.put("firstTime", Boolean.valueOf(firstTime));
            return this;
        }
    }
}
