/*
 * Receives an upload's outcome: the file URL, or the error text.
 */
package it.jalleren.sayhi.data.interfaces;

public interface UploadFileCallback {
    void success(String url);

    void error(String msg);
}
