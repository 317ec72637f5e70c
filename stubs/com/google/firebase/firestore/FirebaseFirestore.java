package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firestore client, whose server can't be had here: a small in-memory document
 * store, keyed by "collection/document", filled through DocumentReference.set.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore sInstance;

    final Map<String, Map<String, Object>> documents = new HashMap<>();

    /**
     * Unlike Firestore, needs no initialized FirebaseApp.
     */
    public static FirebaseFirestore getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFirestore();
        }
        return sInstance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
