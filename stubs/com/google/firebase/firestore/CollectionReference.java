package com.google.firebase.firestore;

/**
 * Stand-in for a Firestore collection of the in-memory store (see FirebaseFirestore).
 */
public class CollectionReference {
    private final FirebaseFirestore mStore;
    private final String mPath;

    CollectionReference(FirebaseFirestore store, String path) {
        mStore = store;
        mPath = path;
    }

    public DocumentReference document(String documentPath) {
        // A null path becomes the segment "null" here, while the real Firestore call throws.
        return new DocumentReference(mStore, mPath + "/" + documentPath);
    }
}
