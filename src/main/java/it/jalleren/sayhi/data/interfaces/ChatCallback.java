/*
 * Delivers a chat from the data layer, or an error message.
 */
package it.jalleren.sayhi.data.interfaces;

import it.jalleren.sayhi.data.model.Chat;

public interface ChatCallback {
    void success(Chat chat);

    void error(String msg);
}
