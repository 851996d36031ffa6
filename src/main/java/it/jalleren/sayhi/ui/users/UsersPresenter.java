/*
 * Loads all users for the users screen and turns a confirmed tap into a chat. A tap only asks the
 * view to confirm; on confirmation the presenter looks up a chat between the current user and the
 * tapped one and opens it, creating the chat when the lookup fails. Every result and error goes
 * back through the view.
 */
package it.jalleren.sayhi.ui.users;

import android.app.Activity;

import it.jalleren.sayhi.data.RepoChat;
import it.jalleren.sayhi.data.RepoUsers;
import it.jalleren.sayhi.data.interfaces.StringCallback;
import it.jalleren.sayhi.data.interfaces.UsersCallback;
import it.jalleren.sayhi.data.model.User;
import it.jalleren.sayhi.utils.Utils;

import java.util.LinkedList;

public class UsersPresenter implements UsersContract.Presenter, UsersAdapterCallback {

    private Activity activity;

    private UsersContract.View view;

    private UsersListAdapter adapter;

    public UsersPresenter(UsersActivity activity) {
        this.activity = activity;
        view = activity;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
        loadAllUsers();
    }

    @Override
    public void onStop() {
    }

    private void loadAllUsers() {
        view.showProgress();

        RepoUsers.getAllUsers(new UsersCallback() {
            @Override
            public void success(LinkedList<User> users) {
                // A new adapter is made for each load, with this presenter receiving row taps
                // through sayHiClick.
                adapter = new UsersListAdapter(users, UsersPresenter.this);
                view.setListAdapter(adapter);
                view.hideProgress();
            }

            @Override
            public void error(String msg) {
                view.hideProgress();
                view.showMessage(msg);
            }
        });
    }

    @Override
    public void sayHiClick(User user) {
        view.askChatWith(user);
    }

    public void chatWithClicked(final User user) {
        RepoChat.chatWithUserExists(Utils.getMe(activity).getId(), user.getId(), new StringCallback() {
            @Override
            public void success(String chatId) {
                view.startMessagesActivity(chatId, user.getId());
            }

            // Any lookup error, not only a missing chat, leads to creating one.
            @Override
            public void error(String msg) {
                // No existing chat with this user: create a new one
                RepoChat.createChatWithUser(Utils.getMe(activity), user, new StringCallback() {
                    @Override
                    public void success(String chatId) {
                        // Both paths open the same screen with the chat id and the tapped user's
                        // id.
                        view.startMessagesActivity(chatId, user.getId());
                    }

                    @Override
                    public void error(String msg) {
                        view.showMessage(msg);
                    }
                });
            }
        });
    }
}
