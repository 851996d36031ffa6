/*
 * Reads and writes messages stored under "messages/{chatId}/{messageId}" in Firebase Realtime
 * Database. getAllMessages streams each message of a chat to a callback as it appears and reports
 * RepoChat.NO_DATA when the chat has none. addMessage writes one message record, then updates
 * last_message_date in both participants' "chat" entries. That is the field RepoChat.getAllChat
 * orders by, so sending a message changes chat ordering.
 */
package it.jalleren.sayhi.data;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import it.jalleren.sayhi.data.interfaces.GeneralCallback;
import it.jalleren.sayhi.data.interfaces.MessageCallback;
import it.jalleren.sayhi.data.model.Message;

import java.util.HashMap;
import java.util.Map;

public class RepoMessages {

    /**
     * With no orderBy, children arrive in key order, and push keys are time-ordered, so existing
     * messages come oldest first. Each message added later is delivered too, while the listener
     * stays attached.
     */
    public static void getAllMessages(String chatId, MessageCallback callback) {
        final DatabaseReference root = FirebaseDatabase.getInstance().getReference("messages").child(chatId);

        ChildEventListener eventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.getValue() != null)
                    callback.success(dataSnapshot.getValue(Message.class));
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.error(databaseError.getMessage());
            }
        };

        root.addChildEventListener(eventListener);
        root.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getChildrenCount() == 0) {
                    callback.error(RepoChat.NO_DATA);
                    // The value listener removes itself only after reporting an empty chat. The
                    // child listener stays attached, so a first message sent later is still
                    // delivered.
                    root.removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * All message fields go in one multi-path update keyed by a fresh push id, so listeners see
     * the record appear whole rather than field by field.
     */
    public static void addMessage(String chatId, String fromId, String toId, String fromName, String fromToken, String toToken, String urlCanvas, final GeneralCallback callback) {
        try {
            FirebaseDatabase db = FirebaseDatabase.getInstance();

            long currentTime = System.currentTimeMillis();
            final DatabaseReference root = db.getReference("messages").child(chatId);
            String idMsg = root.push().getKey();
            Map<String, Object> map = new HashMap<>();

            map.put(idMsg + "/message_id", idMsg);
            map.put(idMsg + "/chat_id", chatId);
            map.put(idMsg + "/from_id", fromId);
            map.put(idMsg + "/to_id", toId);
            map.put(idMsg + "/from_name", fromName);
            map.put(idMsg + "/to_token", toToken);
            map.put(idMsg + "/from_token", fromToken);
            // The message time is stored as a String, while last_message_date below is stored as a
            // number.
            map.put(idMsg + "/time", String.valueOf(currentTime));
            map.put(idMsg + "/url_canvas", urlCanvas);
            root.updateChildren(map);

            final DatabaseReference chat = db.getReference("chat");
            map.clear();
            // This timestamp is taken separately, so it can differ from the message's time by a
            // few milliseconds.
            long lastMessageDate = System.currentTimeMillis();
            map.put(fromId + "/" + chatId + "/last_message_date", lastMessageDate);
            map.put(toId + "/" + chatId + "/last_message_date", lastMessageDate);

            chat.updateChildren(map);


            // Reached as soon as both writes are queued; a later server rejection is not reported
            // through the callback.
            callback.success();
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.error(ex.getMessage());
        }
    }


}
