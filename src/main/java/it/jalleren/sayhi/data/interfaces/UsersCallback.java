/*
 * Delivers a list of users on success, or an error message.
 */
package it.jalleren.sayhi.data.interfaces;

import it.jalleren.sayhi.data.model.User;

import java.util.LinkedList;

public interface UsersCallback {
    void success(LinkedList<User> users);

    void error(String msg);
}
