package com.google.firebase.firestore;

import java.util.Map;

/**
 * Stand-in for a Firestore document read from the in-memory store (see FirebaseFirestore).
 */
public class DocumentSnapshot {
    private final Map<String, Object> mData;

    DocumentSnapshot(Map<String, Object> data) {
        mData = data;
    }

    public boolean exists() {
        return mData != null;
    }

    public Object get(String field) {
        // A dotted name is one key here, while Firestore reads it as a path to nested fields.
        return mData == null ? null : mData.get(field);
    }
}
