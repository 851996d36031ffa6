/*
 * Contract for the users screen: the view shows progress, the list, messages and a chat prompt and
 * opens chats; the presenter follows the activity lifecycle.
 */
package it.jalleren.sayhi.ui.users;

import it.jalleren.sayhi.data.model.User;

public class UsersContract {

    public interface View {
        void showProgress();

        void hideProgress();

        void setListAdapter(UsersListAdapter adapter);

        void showMessage(String msg);

        void askChatWith(User user);

        void startMessagesActivity(String chatId, String userId);
    }

    public interface Presenter {
        void onCreate();

        void onStart();

        void onStop();
    }
}
