// Stand-in for Firebase Storage's StorageReference: a file in the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String name) {
        return new StorageReference(new File(file, name));
    }

    /** Keeps a copy of a file: Uri's file. */
    public UploadTask putFile(Uri uri) {
        try {
            return putBytes(Files.readAllBytes(new File(uri.getPath()).toPath()));
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }

    public UploadTask putBytes(byte[] bytes) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            return new UploadTask(new UploadTask.TaskSnapshot(Uri.fromFile(file)), null);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }
}
