/*
 * Reads and writes the two required string arguments, subscriptionId and title, that a
 * subscription details screen receives, keeping them in a private map keyed by name. fromBundle
 * and fromSavedStateHandle check subscriptionId first and then title, and throw
 * IllegalArgumentException when either key is absent or its value is null, so an instance they
 * return always holds both. toBundle and toSavedStateHandle write the same keys back, so the
 * values survive a round trip. The nested Builder creates or copies instances under the same
 * non-null rules.
 */
package no.renrolor.mobil.app.view.settings.subscription.detail;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SubscriptionDetailsFragmentArgs implements NavArgs {
    /**
     * Holds Strings under "subscriptionId" and "title"; the getters cast without checking and
     * return null only when a key is absent.
     */
    private final HashMap arguments = new HashMap();

    private SubscriptionDetailsFragmentArgs() {
    }

    /**
     * Copies the map handed over by Builder.build, so later edits to the builder leave this
     * instance unchanged.
     */
    private SubscriptionDetailsFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static SubscriptionDetailsFragmentArgs fromBundle(Bundle bundle) {
        SubscriptionDetailsFragmentArgs subscriptionDetailsFragmentArgs = new SubscriptionDetailsFragmentArgs();
        // The class loader is set before any read so the bundle unparcels with this app's classes.
        bundle.setClassLoader(SubscriptionDetailsFragmentArgs.class.getClassLoader());
        // Checks run in a fixed order: subscriptionId present, its value non-null, then the same
        // two checks for title. The first check that fails decides the message, e.g. a bundle with
        // neither key reports subscriptionId as missing.
        if (bundle.containsKey("subscriptionId")) {
            String subscriptionId = bundle.getString("subscriptionId");
            // A key that is present but holds null fails with a different message from a missing
            // key.
            if (subscriptionId != null) {
                subscriptionDetailsFragmentArgs.arguments.put("subscriptionId", subscriptionId);
                if (bundle.containsKey("title")) {
                    String title = bundle.getString("title");
                    if (title != null) {
                        subscriptionDetailsFragmentArgs.arguments.put("title", title);
                        return subscriptionDetailsFragmentArgs;
                    }
                    throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
                }
                throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"subscriptionId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"subscriptionId\" is missing and does not have an android:defaultValue");
    }

    public static SubscriptionDetailsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        SubscriptionDetailsFragmentArgs subscriptionDetailsFragmentArgs = new SubscriptionDetailsFragmentArgs();
        if (savedStateHandle.contains("subscriptionId")) {
            // The value is cast directly here, so a non-String value under this key throws
            // ClassCastException rather than IllegalArgumentException.
            String subscriptionId = (String) savedStateHandle.get("subscriptionId");
            if (subscriptionId != null) {
                subscriptionDetailsFragmentArgs.arguments.put("subscriptionId", subscriptionId);
                if (savedStateHandle.contains("title")) {
                    String title = (String) savedStateHandle.get("title");
                    if (title != null) {
                        subscriptionDetailsFragmentArgs.arguments.put("title", title);
                        return subscriptionDetailsFragmentArgs;
                    }
                    throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
                }
                throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"subscriptionId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"subscriptionId\" is missing and does not have an android:defaultValue");
    }

    public String getSubscriptionId() {
        return (String) this.arguments.get("subscriptionId");
    }

    public String getTitle() {
        return (String) this.arguments.get("title");
    }

    /**
     * Writes each key only when present; instances from the factories or from the two-string
     * Builder always have both.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("subscriptionId")) {
            bundle.putString("subscriptionId", (String) this.arguments.get("subscriptionId"));
        }
        if (this.arguments.containsKey("title")) {
            bundle.putString("title", (String) this.arguments.get("title"));
        }
        return bundle;
    }

    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("subscriptionId")) {
            savedStateHandle.set("subscriptionId", (String) this.arguments.get("subscriptionId"));
        }
        if (this.arguments.containsKey("title")) {
            savedStateHandle.set("title", (String) this.arguments.get("title"));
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
        SubscriptionDetailsFragmentArgs subscriptionDetailsFragmentArgs = (SubscriptionDetailsFragmentArgs) obj;
        // Key presence must match before values are compared, and a null value equals only another
        // null.
        if (this.arguments.containsKey("subscriptionId") != subscriptionDetailsFragmentArgs.arguments.containsKey("subscriptionId")) {
            return false;
        }
        if (getSubscriptionId() == null ? subscriptionDetailsFragmentArgs.getSubscriptionId() != null : !getSubscriptionId().equals(subscriptionDetailsFragmentArgs.getSubscriptionId())) {
            return false;
        }
        if (this.arguments.containsKey("title") != subscriptionDetailsFragmentArgs.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() == null ? subscriptionDetailsFragmentArgs.getTitle() == null : getTitle().equals(subscriptionDetailsFragmentArgs.getTitle())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Folds both hashes with multiplier 31, starting from 1, with 0 for null; with both values
        // null the result is (0+31)*31+0 = 961.
        return (((getSubscriptionId() != null ? getSubscriptionId().hashCode() : 0) + 31) * 31) + (getTitle() != null ? getTitle().hashCode() : 0);
    }

    public String toString() {
        return "SubscriptionDetailsFragmentArgs{subscriptionId=" + getSubscriptionId() + ", title=" + getTitle() + "}";
    }

    /**
     * Mutable counterpart used to create or adjust arguments before build, which copies its map
     * into a new instance.
     */
    public static final class Builder {
        private final HashMap arguments;

        /**
         * Copies the source's map, so the builder starts from those values without sharing the
         * map.
         */
        public Builder(SubscriptionDetailsFragmentArgs subscriptionDetailsFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(subscriptionDetailsFragmentArgs.arguments);
        }

        /**
         * Rejects null for either value and checks subscriptionId first, in the same order as the
         * factory methods.
         */
        public Builder(String subscriptionId, String title) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (subscriptionId != null) {
                hashMap.put("subscriptionId", subscriptionId);
                if (title != null) {
                    this.arguments.put("title", title);
                    return;
                }
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"subscriptionId\" is marked as non-null but was passed a null value.");
        }

        public SubscriptionDetailsFragmentArgs build() {
            return new SubscriptionDetailsFragmentArgs(this.arguments);
        }

        public String getSubscriptionId() {
            return (String) this.arguments.get("subscriptionId");
        }

        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        /**
         * Returns this for chaining, e.g. new Builder("a", "b").setTitle("c").build() gives title
         * "c".
         */
        public Builder setSubscriptionId(String subscriptionId) {
            if (subscriptionId != null) {
                this.arguments.put("subscriptionId", subscriptionId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"subscriptionId\" is marked as non-null but was passed a null value.");
        }

        public Builder setTitle(String title) {
            if (title != null) {
                this.arguments.put("title", title);
                return this;
            }
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }
    }
}
