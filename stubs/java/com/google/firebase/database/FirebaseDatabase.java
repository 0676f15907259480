// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database is not served
// and its servers can't be reached): one JSON-like tree kept in memory for the process, with value
// listeners that are told on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final HashMap<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    /**
     * Keys holding '.', '#', '$', '[' or ']' are accepted here, whereas the real client throws
     * DatabaseException for them.
     */
    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object normalized = normalize(value, System.currentTimeMillis());
        if (path.isEmpty()) {
            root.clear();
            // A non-map value written at the root is dropped, leaving the tree empty, whereas the
            // real database can hold a single value at its root.
            if (normalized instanceof Map) {
                root.putAll((Map<String, Object>) normalized);
            }
        } else {
            HashMap<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object child = node.get(key);
                if (!(child instanceof HashMap)) {
                    if (normalized == null) {
                        node = null;
                        break;
                    }
                    child = new HashMap<String, Object>();
                    node.put(key, child);
                }
                node = (HashMap<String, Object>) child;
            }
            if (node != null) {
                String last = path.get(path.size() - 1);
                if (normalized == null) {
                    node.remove(last);
                } else {
                    node.put(last, normalized);
                }
            }
            prune(root);
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            if (related(registration.path, path)) {
                deliver(registration);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                it.remove();
            }
        }
    }

    private void deliver(final Registration registration) {
        final DataSnapshot snapshot = new DataSnapshot(read(registration.path));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(registration)) {
                        return;
                    }
                }
                // Only onDataChange is ever called here; the real client calls onCancelled
                // instead, for instance when security rules deny the read.
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    /** A write at one path changes what listeners at its ancestors and descendants see. */
    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    @SuppressWarnings("unchecked")
    private static boolean prune(HashMap<String, Object> node) {
        Iterator<Map.Entry<String, Object>> it = node.entrySet().iterator();
        while (it.hasNext()) {
            Object child = it.next().getValue();
            if (child instanceof HashMap && prune((HashMap<String, Object>) child)) {
                it.remove();
            }
        }
        return node.isEmpty();
    }

    /** Values are stored as the real client hands them back: maps, lists, strings, Long, Double, Boolean. */
    private static Object normalize(Object value, long now) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.equals(ServerValue.TIMESTAMP)) {
                // This is the device clock at the time of this write, where the real database
                // takes the server's time.
                return now;
            }
            HashMap<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object child = normalize(entry.getValue(), now);
                if (child != null) {
                    result.put(String.valueOf(entry.getKey()), child);
                }
            }
            return result.isEmpty() ? null : result;
        }
        if (value instanceof List) {
            ArrayList<Object> result = new ArrayList<>();
            for (Object item : (List<?>) value) {
                result.add(normalize(item, now));
            }
            return result;
        }
        if (value instanceof Object[]) {
            return normalize(Arrays.asList((Object[]) value), now);
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof String || value instanceof Long || value instanceof Double || value instanceof Boolean) {
            return value;
        }
        // The real client also accepts custom classes, turning their public properties into a map;
        // here they fail the write.
        throw new DatabaseException("Unsupported value type " + value.getClass().getName());
    }

    private static Object copy(Object node) {
        if (node instanceof Map) {
            HashMap<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                result.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return result;
        }
        if (node instanceof List) {
            ArrayList<Object> result = new ArrayList<>();
            for (Object item : (List<?>) node) {
                result.add(copy(item));
            }
            return result;
        }
        return node;
    }
}
