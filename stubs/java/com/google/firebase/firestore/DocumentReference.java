// Stand-in for Cloud Firestore's document reference (firebase-firestore is not served): reads and
// writes one document of FirebaseFirestore's in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.snapshot(path));
    }

    /** Replaces the whole document with the given map. */
    public Task<Void> set(Object data) {
        if (!(data instanceof Map)) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "Only maps can be written here", FirebaseFirestoreException.Code.INVALID_ARGUMENT));
        }
        HashMap<String, Object> document = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
            FieldValue.apply(document, String.valueOf(entry.getKey()), entry.getValue(), false);
        }
        firestore.put(path, document);
        return Tasks.forResult(null);
    }

    /**
     * Updates fields of an existing document: field paths with dots reach into maps, and
     * FieldValue.delete()/increment() act on the field. A missing document fails with NOT_FOUND.
     */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "Fields and values must come in pairs", FirebaseFirestoreException.Code.INVALID_ARGUMENT));
        }
        synchronized (firestore) {
            HashMap<String, Object> current = firestore.current(path);
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            HashMap<String, Object> document = FieldValue.copy(current);
            FieldValue.apply(document, field, value, true);
            for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
                FieldValue.apply(document, String.valueOf(moreFieldsAndValues[i]), moreFieldsAndValues[i + 1], true);
            }
            firestore.put(path, document);
        }
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, listener);
    }
}
