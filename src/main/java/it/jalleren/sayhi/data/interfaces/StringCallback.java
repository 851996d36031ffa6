/*
 * Delivers one string value on success, or an error message.
 */
package it.jalleren.sayhi.data.interfaces;

public interface StringCallback {
    void success(String value);

    void error(String msg);
}
