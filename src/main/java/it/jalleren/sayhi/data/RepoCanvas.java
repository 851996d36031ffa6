/*
 * Stores a PNG drawing in Firebase Storage under a folder named by the user id, then reports the
 * file's download URL, or the failure message, through UploadFileCallback.
 */
package it.jalleren.sayhi.data;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import it.jalleren.sayhi.data.interfaces.UploadFileCallback;

import java.util.UUID;

public class RepoCanvas {

    /**
     * A fresh random UUID names each file, so two sends from one user land in different files. The
     * result comes only through the task's listeners, since the method returns nothing.
     */
    public static void uploadCanvas(String myId, byte[] bytes, final UploadFileCallback callback) {
        String imageName = UUID.randomUUID() + ".png";
        UploadTask uploadTask = FirebaseStorage.getInstance().getReference().child(myId).child(imageName).putBytes(bytes);
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                callback.success(taskSnapshot.getDownloadUrl().toString());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                callback.error(e.getMessage());
            }
        });
    }
}
