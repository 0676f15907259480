// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served and its servers
// can't be reached): named databases whose documents are kept in memory for the process, with
// snapshot listeners that are told on the main thread, as the real client does.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();

    private final String databaseId;
    private final Map<String, HashMap<String, Object>> documents = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final class Registration implements ListenerRegistration {
        final String path;
        final EventListener<DocumentSnapshot> listener;

        Registration(String path, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                registrations.remove(this);
            }
        }
    }

    private FirebaseFirestore(String databaseId) {
        this.databaseId = databaseId;
    }

    public static synchronized FirebaseFirestore getInstance(String database) {
        FirebaseFirestore firestore = instances.get(database);
        if (firestore == null) {
            firestore = new FirebaseFirestore(database);
            instances.put(database, firestore);
        }
        return firestore;
    }

    /**
     * Any path is accepted here, while the real client throws IllegalArgumentException for a path
     * with an even number of segments.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized DocumentSnapshot snapshot(String path) {
        HashMap<String, Object> data = documents.get(path);
        return new DocumentSnapshot(data == null ? null : FieldValue.copy(data));
    }

    synchronized void put(String path, HashMap<String, Object> data) {
        documents.put(path, data);
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.path.equals(path)) {
                deliver(registration);
            }
        }
    }

    synchronized HashMap<String, Object> current(String path) {
        return documents.get(path);
    }

    synchronized ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration);
        return registration;
    }

    private void deliver(final Registration registration) {
        final DocumentSnapshot snapshot = snapshot(registration.path);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseFirestore.this) {
                    if (!registrations.contains(registration)) {
                        return;
                    }
                }
                // The error is always null here; the real client passes a
                // FirebaseFirestoreException and no snapshot, for example when rules deny the
                // read.
                registration.listener.onEvent(snapshot, null);
            }
        });
    }
}
