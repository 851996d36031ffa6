// Stand-in for Firebase Storage's UploadTask: the upload has ended when it is made, and each listener hears its outcome.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class UploadTask {

    private final TaskSnapshot result;

    private final Exception failure;

    UploadTask(TaskSnapshot result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /**
     * Calls the listener at once within this call, unlike the Tasks API, which dispatches it to
     * the main thread later.
     */
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (result != null)
            listener.onSuccess(result);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (failure != null)
            listener.onFailure(failure);
        return this;
    }

    public static class TaskSnapshot {
        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
