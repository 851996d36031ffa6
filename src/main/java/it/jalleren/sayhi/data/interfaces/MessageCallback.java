/*
 * Delivers one Message on success, or an error message otherwise.
 */
package it.jalleren.sayhi.data.interfaces;

import it.jalleren.sayhi.data.model.Message;

public interface MessageCallback {
    void success(Message message);

    void error(String msg);
}
