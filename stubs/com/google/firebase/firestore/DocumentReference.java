package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firestore document of the in-memory store (see FirebaseFirestore): set keeps a
 * copy of the fields, get answers with what was set.
 */
public class DocumentReference {
    private final FirebaseFirestore mStore;
    private final String mPath;

    DocumentReference(FirebaseFirestore store, String path) {
        mStore = store;
        mPath = path;
    }

    public Task<DocumentSnapshot> get() {
        return new Task<>(new DocumentSnapshot(mStore.documents.get(mPath)));
    }

    public void set(Map<String, Object> data) {
        // This stores at once and returns nothing, whereas the real set returns a Task that
        // completes on write.
        mStore.documents.put(mPath, new HashMap<>(data));
    }
}
