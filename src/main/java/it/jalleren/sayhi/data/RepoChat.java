/*
 * Static helpers over Firebase Realtime Database for chats between two users, keeping two indexes.
 * "userChat/{a}/{b}" maps a pair of user ids to their shared chat id, and "chat/{userId}/{chatId}"
 * holds each user's own copy of the chat's metadata: chat_id, receiver_id, receiver_name and
 * last_message_date. createChatWithUser writes both indexes for both users, chatWithUserExists
 * reads the pair index, and getAllChat streams one user's chat entries ordered by
 * last_message_date. Results reach callers asynchronously through the callbacks, never as return
 * values.
 */
package it.jalleren.sayhi.data;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import it.jalleren.sayhi.data.interfaces.ChatCallback;
import it.jalleren.sayhi.data.interfaces.StringCallback;
import it.jalleren.sayhi.data.model.Chat;
import it.jalleren.sayhi.data.model.User;

import java.util.HashMap;
import java.util.Map;

public class RepoChat {

    /**
     * Sentinel passed to callback.error when a listing finds no children; RepoMessages reuses it,
     * so callers can tell "empty" apart from a real failure by comparing against this value.
     */
    public static final String NO_DATA = "no_data";

    /**
     * The listeners stay attached after this returns, so success fires once for each existing chat
     * and again for each chat added later.
     */
    public static void getAllChat(String myId, ChatCallback callback) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();

        final Query childRef = root.child("chat")
                .child(myId)
                .orderByChild("last_message_date");

        // Only additions are reported; a changed, removed or reordered entry is ignored, so a
        // caller's list does not follow later last_message_date updates.
        ChildEventListener eventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.getValue() != null)
                    callback.success(dataSnapshot.getValue(Chat.class));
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

        // For each existing child this listener gets one onChildAdded, in ascending
        // last_message_date order.
        childRef.addChildEventListener(eventListener);

        // A child listener gets no event at all when there are no children, so this value listener
        // is what detects the empty case.
        childRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A user with no chats is reported as error(NO_DATA), not as an empty success.
                if (dataSnapshot.getChildrenCount() == 0) {
                    callback.error(NO_DATA);
                    root.removeEventListener(eventListener);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The chat id comes from push().getKey(), generated locally without a server round trip. The
     * id is written by three separate updateChildren calls, each atomic on its own but not
     * together. Their completion is not awaited, so success(chatId) means only that the writes
     * were queued. No existing chat is checked, so a second call for the same pair replaces the
     * pair index with a new id.
     */
    public static void createChatWithUser(User me, final User friend, StringCallback callback) {
        try {
            FirebaseDatabase db = FirebaseDatabase.getInstance();

            DatabaseReference root = db.getReference();
            String chatId = root.push().getKey();
            Map<String, Object> map;

            map = new HashMap<>();
            // Both directions are written so either user can look the chat up: with me "a" and
            // friend "b", userChat/a/b and userChat/b/a both hold the id.
            map.put("userChat/" + me.getId() + "/" + friend.getId(), chatId);
            map.put("userChat/" + friend.getId() + "/" + me.getId(), chatId);

            root.updateChildren(map);

            // The map is reused, so it must be cleared. Otherwise earlier paths would be written
            // again, and under the "chat" reference below they would land at chat/userChat/....
            map.clear();
            map.put("chat/" + me.getId() + "/" + chatId + "/chat_id", chatId);
            map.put("chat/" + friend.getId() + "/" + chatId + "/chat_id", chatId);
            // Receiver fields are mirrored: each user's copy names the other participant.
            map.put("chat/" + me.getId() + "/" + chatId + "/receiver_id", friend.getId());
            map.put("chat/" + friend.getId() + "/" + chatId + "/receiver_id", me.getId());
            map.put("chat/" + me.getId() + "/" + chatId + "/receiver_name", friend.getDisplayName());
            map.put("chat/" + friend.getId() + "/" + chatId + "/receiver_name", me.getDisplayName());

            root.updateChildren(map);

            DatabaseReference chat = db.getReference("chat");
            map.clear();
            // Both copies get the same timestamp, so the new chat sorts the same way in each
            // user's list.
            long currentTime = System.currentTimeMillis();
            map.put(me.getId() + "/" + chatId + "/last_message_date", currentTime);
            map.put(friend.getId() + "/" + chatId + "/last_message_date", currentTime);

            chat.updateChildren(map);

            callback.success(chatId);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.error(ex.getMessage());
        }
    }

    /**
     * success receives the existing chat id, and a missing pair gives error("No values"). A
     * cancelled read triggers no callback at all.
     */
    public static void chatWithUserExists(String myId, String friendId, StringCallback callback) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference("userChat");
        root.child(myId).child(friendId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null)
                    callback.success(dataSnapshot.getValue(String.class));
                else
                    callback.error("No values");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
