// Stand-in for Cloud Firestore's exception (firebase-firestore is not served).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code { INVALID_ARGUMENT, NOT_FOUND }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + code + ")";
    }
}
