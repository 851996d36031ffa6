/*
 * Chat record whose fields are named as the database's keys; only its id is readable.
 */
package it.jalleren.sayhi.data.model;

public class Chat {
    private String chat_id;
    private String receiver_id;
    private String receiver_name;
    private long last_message_date;

    public String getChat_id() {
        return chat_id;
    }
}
