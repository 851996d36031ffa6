/*
 * Chat message record that is only read here. Its private fields have no setters, so only
 * reflection-based mapping can fill them.
 */
package it.jalleren.sayhi.data.model;

public class Message {
    private String message_id;
    private String chat_id;
    private String from_id;
    private String to_id;
    private String from_name;
    private String from_token;
    private String to_token;
    private String time;
    /**
     * The drawing's location, which the message list loads and opens on tap.
     */
    private String url_canvas;

    public String getMessage_id() {
        return message_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getUrl_canvas() {
        return url_canvas;
    }
}
