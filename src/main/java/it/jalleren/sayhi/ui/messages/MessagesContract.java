/*
 * Model-view-presenter contract for the messages screen. The Presenter receives lifecycle calls
 * and button clicks. It changes the screen only through View's methods: progress, the empty state,
 * the list adapter and scroll position, the say-hi card, and canvas and colour labels.
 */
package it.jalleren.sayhi.ui.messages;

import it.jalleren.sayhi.data.model.User;

public class MessagesContract {

    public interface View {
        void showProgress();

        void hideProgress();

        void showNoMessages();

        void hideNoMessages();

        void setListAdapter(MessagesListAdapter adapter);

        void scrollTo(int position);

        void showMessage(String msg);

        void showMessagesInfo();

        void showSayHiCard();

        void hideSayHiCard();

        void setCanvasBackgroundColor(int color);

        void setCanvasPensilColor(int color);

        void setBackgroundColorText(int color);

        void setPensilColorText(int color);

        void clearCanvas();

        void startPicActivity(String url);

        void sendReply(User user);
    }

    public interface Presenter {
        void onCreate(String chatId, String userId);

        void onStart();

        void onStop();

        void sendClick(String chatId, String userId, byte[] bytes);

        void drawClicked();

        void backgroundColorClick();

        void pensilColorClick();
    }
}
