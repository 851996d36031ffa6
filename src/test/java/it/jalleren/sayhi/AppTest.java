/*
 * Base for the Robolectric tests: each test starts with the database branches cleared, and static
 * helpers seed users, sign one in, read raw values, open the launcher screen and wait for queued
 * work. signIn stores the "me" preference, so it must run before the screen that reads it starts.
 * Got records callbacks in call order, so tests read results by index.
 */
package it.jalleren.sayhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import it.jalleren.sayhi.data.RepoUsers;
import it.jalleren.sayhi.data.interfaces.ChatCallback;
import it.jalleren.sayhi.data.interfaces.GeneralCallback;
import it.jalleren.sayhi.data.interfaces.StringCallback;
import it.jalleren.sayhi.data.interfaces.UploadFileCallback;
import it.jalleren.sayhi.data.interfaces.UserCallback;
import it.jalleren.sayhi.data.interfaces.UsersCallback;
import it.jalleren.sayhi.data.model.Chat;
import it.jalleren.sayhi.data.model.User;
import it.jalleren.sayhi.ui.users.UsersActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/** An empty database, and the users and "me" that sign-in would have left. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void emptyDatabase() {
        Map<String, Object> all = new HashMap<>();
        // Setting a key to null deletes it, so each test starts with these five branches empty.
        for (String key : new String[]{"users", "userChat", "chat", "messages", "status"})
            all.put(key, null);
        FirebaseDatabase.getInstance().getReference().updateChildren(all);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static void addUser(String id, String name, String token) {
        RepoUsers.updateUser(id, name, id + "@mail.it");
        if (token != null)
            RepoUsers.updateToken(id, token, new Got());
    }

    public static void signIn(String id, String name) {
        addUser(id, name, "token-" + id);
        // Same key and JSON form that Utils.getMe reads back; apply updates the in-memory
        // preferences at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("me", new Gson().toJson(user(id))).apply();
    }

    public static User user(String id) {
        Got got = new Got();
        // get(0) succeeds only because the callback has run before getUser returns; otherwise got
        // would be empty and get(0) would throw.
        RepoUsers.getUser(id, got);
        return (User) got.get(0);
    }

    /** The app's start: Robolectric starts the activity that the manifest names the launcher. */
    public static UsersActivity start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("it.jalleren.sayhi");
        return (UsersActivity) Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static Object value(String path) {
        // The array carries the value out of the listener; read right after the call, it stays
        // null unless the listener answered at once.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return value[0];
    }

    public static View row(View list, int position) {
        // Asks the adapter for a fresh row rather than reading a laid-out child, so it works
        // before the list has drawn.
        return ((ListView) list).getAdapter().getView(position, null, (ListView) list);
    }

    public static void idle() throws InterruptedException {
        // The real sleep lets other threads post their results; idleFor then runs main-looper
        // tasks due within 100 ms of simulated time.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** What the data layer's callbacks were given, in order; an error as "error: msg". */
    public static class Got extends LinkedList<Object> implements GeneralCallback, StringCallback, UploadFileCallback, UserCallback, UsersCallback, ChatCallback {
        public void success() {
            add("ok");
        }

        public void success(String value) {
            add(value);
        }

        public void success(User user) {
            add(user);
        }

        public void success(LinkedList<User> users) {
            add(users);
        }

        public void success(Chat chat) {
            add(chat);
        }

        /**
         * Recorded with a prefix, so error("no_data") is stored as "error: no_data" and successes
         * and failures share one list.
         */
        public void error(String msg) {
            add("error: " + msg);
        }
    }
}
