/*
 * Callback through which the users list reports a tapped user row.
 */
package it.jalleren.sayhi.ui.users;

import it.jalleren.sayhi.data.model.User;

public interface UsersAdapterCallback {
    void sayHiClick(User user);
}
