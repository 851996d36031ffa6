/*
 * Reports that a data operation finished, or why it failed.
 */
package it.jalleren.sayhi.data.interfaces;

public interface GeneralCallback {
    void success();

    void error(String msg);
}
