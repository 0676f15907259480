// Stand-in for Cloud Firestore's field values (firebase-firestore is not served): delete() and
// increment(), applied by DocumentReference when it writes.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only delete() and increment() exist here; the real class also has serverTimestamp(),
 * arrayUnion() and arrayRemove().
 */
public class FieldValue {
    private final boolean delete;
    private final Number increment;

    private FieldValue(boolean delete, Number increment) {
        this.delete = delete;
        this.increment = increment;
    }

    public static FieldValue delete() {
        return new FieldValue(true, null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(false, l);
    }

    public static FieldValue increment(double l) {
        return new FieldValue(false, l);
    }

    /** Sets one field (a dotted path when dotted is true) in the document. */
    @SuppressWarnings("unchecked")
    static void apply(HashMap<String, Object> document, String field, Object value, boolean dotted) {
        String[] keys = dotted ? field.split("\\.") : new String[] {field};
        HashMap<String, Object> node = document;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof HashMap)) {
                if (value instanceof FieldValue && ((FieldValue) value).delete) {
                    return;
                }
                child = new HashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (HashMap<String, Object>) child;
        }
        String last = keys[keys.length - 1];
        if (value instanceof FieldValue) {
            FieldValue fieldValue = (FieldValue) value;
            if (fieldValue.delete) {
                // Under set() this only leaves the field out, whereas the real client rejects
                // FieldValue.delete() there unless merging.
                node.remove(last);
            } else {
                Object old = node.get(last);
                Number base = old instanceof Number ? (Number) old : 0L;
                if (base instanceof Double || fieldValue.increment instanceof Double) {
                    node.put(last, base.doubleValue() + fieldValue.increment.doubleValue());
                } else {
                    node.put(last, base.longValue() + fieldValue.increment.longValue());
                }
            }
        } else {
            node.put(last, normalize(value));
        }
    }

    /** Stored as the real client hands values back: maps as HashMap, whole numbers as Long. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return result;
        }
        if (value instanceof List) {
            ArrayList<Object> result = new ArrayList<>();
            for (Object item : (List<?>) value) {
                result.add(normalize(item));
            }
            return result;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Other objects are kept as given, where the real client turns custom classes into maps of
        // their properties.
        return value;
    }

    @SuppressWarnings("unchecked")
    static HashMap<String, Object> copy(Map<String, Object> map) {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = copy((Map<String, Object>) value);
            } else if (value instanceof List) {
                value = new ArrayList<Object>((List<Object>) value);
            }
            result.put(entry.getKey(), value);
        }
        return result;
    }
}
