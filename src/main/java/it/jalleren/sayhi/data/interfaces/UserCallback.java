/*
 * Delivers one User on success, or an error message otherwise.
 */
package it.jalleren.sayhi.data.interfaces;

import it.jalleren.sayhi.data.model.User;

public interface UserCallback {
    void success(User user);

    void error(String msg);
}
