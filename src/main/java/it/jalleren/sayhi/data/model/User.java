/*
 * Profile record of a chat user that is only read here. With no setters, its private fields are
 * filled by reflection, as Gson does in Utils.getMe.
 */
package it.jalleren.sayhi.data.model;

public class User {
    private String id;
    private String displayName;
    private String email;
    private String note;
    private String image_profile;
    private String device_token;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getNote() {
        return note;
    }

    public String getImage_profile() {
        return image_profile;
    }

    public String getDevice_token() {
        return device_token;
    }
}
