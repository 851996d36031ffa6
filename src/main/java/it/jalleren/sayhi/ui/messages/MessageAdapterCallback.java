/*
 * Passes a tapped message's canvas URL, or the message to reply to, upward.
 */
package it.jalleren.sayhi.ui.messages;

import it.jalleren.sayhi.data.model.Message;

public interface MessageAdapterCallback {
    void picClicked(String picName);

    void replyClicked(Message message);
}
