/*
 * Drives the chat screen: it fetches a chat's messages into a list shown by an adapter, uploads a
 * drawn canvas and sends it as a message to the other user, and handles canvas color and reply
 * clicks. The activity given to the constructor is both the Android context and the view that
 * every callback updates. onCreate must run before onStart, since loading reads the chat id stored
 * there. Sending chains three asynchronous steps: the canvas upload returns a URL, the recipient
 * is fetched for their device token, then the message is added and the canvas is cleared.
 */
package it.jalleren.sayhi.ui.messages;

import android.app.Activity;
import android.graphics.Color;
import android.preference.PreferenceManager;

import it.jalleren.sayhi.R;
import it.jalleren.sayhi.data.RepoCanvas;
import it.jalleren.sayhi.data.RepoChat;
import it.jalleren.sayhi.data.RepoMessages;
import it.jalleren.sayhi.data.RepoUsers;
import it.jalleren.sayhi.data.interfaces.GeneralCallback;
import it.jalleren.sayhi.data.interfaces.MessageCallback;
import it.jalleren.sayhi.data.interfaces.UploadFileCallback;
import it.jalleren.sayhi.data.interfaces.UserCallback;
import it.jalleren.sayhi.data.model.Message;
import it.jalleren.sayhi.data.model.User;
import it.jalleren.sayhi.utils.Utils;

import java.util.LinkedList;
import java.util.Random;

public class MessagesPresenter implements MessagesContract.Presenter, MessageAdapterCallback {

    private MessagesContract.View view;

    private Activity activity;

    /**
     * Messages in arrival order; this same list object is handed to each adapter built in
     * loadAllMessages.
     */
    private LinkedList<Message> messages = new LinkedList<>();
    /**
     * Ids of the messages held in messages, kept alongside it so a message delivered twice is
     * added only once; each check scans the whole list.
     */
    private LinkedList<String> messagesId = new LinkedList<>();

    private MessagesListAdapter adapter;

    private String chatId;
    private String userId;

    public MessagesPresenter(MessagesActivity _activity) {
        activity = _activity;
        view = _activity;
    }

    @Override
    public void onCreate(String _chatId, String _userId) {
        chatId = _chatId;
        userId = _userId;

        // The info is shown only when the stored flag is false, since a missing key reads as true;
        // after showing it the flag is set to true so it appears once.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("info_message_1", true)) {
            view.showMessagesInfo();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("info_message_1", true).apply();
        }
    }

    @Override
    public void onStart() {
        loadAllMessages();
    }

    @Override
    public void onStop() {}

    private void loadAllMessages() {
        view.showProgress();

        // A new adapter is built on every load over the same messages list, with my user id, a
        // pixel size, the primary color and this presenter as the receiver of adapter clicks.
        adapter = new MessagesListAdapter(Utils.getMe(activity).getId(),
                messages,
                activity.getResources().getDimensionPixelSize(R.dimen._56sdp),
                activity.getResources().getColor(R.color.colorPrimary),
                this);

        if (chatId != null) {
            // Success may be called once per message; each call attaches the adapter again and
            // scrolls to the last index, so three held messages scroll to position 2.
            RepoMessages.getAllMessages(chatId, new MessageCallback() {
                @Override
                public void success(Message message) {
                    if (!messagesId.contains(message.getMessage_id())) {
                        view.hideNoMessages();

                        messages.add(message);
                        messagesId.add(message.getMessage_id());
                    }

                    view.setListAdapter(adapter);
                    view.scrollTo(messages.size() - 1);
                    view.hideProgress();
                }

                @Override
                public void error(String msg) {
                    view.hideProgress();

                    // NO_DATA from the repository means the chat has no messages, so the empty
                    // state is shown instead of an error text.
                    if (msg.equals(RepoChat.NO_DATA)) {
                        view.showNoMessages();
                    } else {
                        view.showMessage(msg);
                    }
                }
            });
        } else {
            view.showMessage("Errore generico");
        }
    }

    @Override
    public void sendClick(String chatId, String userId, byte[] bytes) {
        view.showProgress();

        // The drawing is uploaded under my user id first, and only the URL returned for it goes
        // into the message.
        RepoCanvas.uploadCanvas(Utils.getMe(activity).getId(), bytes, new UploadFileCallback() {

            @Override
            public void success(String url) {
                addMessageToUser(url, chatId, userId);
            }

            @Override
            public void error(String msg) {
                view.showMessage(msg);
                view.hideProgress();
                view.hideSayHiCard();
            }
        });
    }

    @Override
    public void drawClicked() {
        view.showSayHiCard();
    }

    @Override
    public void backgroundColorClick() {
        Random rand = new Random();
        // Alpha is fixed at 255 so the color is opaque, and nextInt(256) gives each channel a
        // value from 0 to 255; the same value tints the canvas and its label.
        int c = Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
        view.setCanvasBackgroundColor(c);
        view.setBackgroundColorText(c);
    }

    @Override
    public void pensilColorClick() {
        Random rand = new Random();
        int c = Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
        view.setCanvasPensilColor(c);
        view.setPensilColorText(c);
    }

    private void addMessageToUser(String url, String chatId, String userId) {
        RepoUsers.getUser(userId, new UserCallback() {
            @Override
            public void success(User user) {
                User me = Utils.getMe(activity);

                // Without the recipient's device token the message is not added at all.
                if (user.getDevice_token() != null) {
                    RepoMessages.addMessage(chatId,
                            me.getId(),
                            user.getId(),
                            me.getDisplayName(),
                            me.getDevice_token(),
                            user.getDevice_token(),
                            url,
                            new GeneralCallback() {
                                @Override
                                public void success() {
                                    view.hideProgress();
                                    view.clearCanvas();
                                    view.hideSayHiCard();

                                    // If nothing had been loaded yet, as after a NO_DATA result
                                    // for a new chat, the messages are fetched again so the sent
                                    // one appears.
                                    if (messages.size() == 0) {
                                        loadAllMessages();
                                    }
                                }

                                @Override
                                public void error(String msg) {
                                    view.showMessage(msg);
                                    view.hideProgress();
                                    view.hideSayHiCard();
                                }
                            });
                } else {
                    view.showMessage("Impossibile consegnare il messaggio");
                }
            }

            @Override
            public void error(String msg) {
                view.showMessage(msg);
            }
        });
    }

    @Override
    public void picClicked(String picName) {
        view.startPicActivity(picName);
    }

    @Override
    public void replyClicked(Message message) {
        view.showProgress();
        // The sender of the tapped message is fetched so the view can start a reply to that user.
        RepoUsers.getUser(message.getFrom_id(), new UserCallback() {

            @Override
            public void success(User user) {
                view.hideProgress();

                view.sendReply(user);
            }

            @Override
            public void error(String msg) {
                view.hideProgress();
                view.showMessage(msg);
            }
        });
    }
}
