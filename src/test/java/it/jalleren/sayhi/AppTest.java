package it.jalleren.sayhi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** An empty database, and the users and "me" that sign-in would have left. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void emptyDatabase() {
        Map<String, Object> all = new HashMap<>();
        for (String key : new String[]{"users", "userChat", "chat", "messages", "status"})
            all.put(key, null);
        FirebaseDatabase.getInstance().getReference().updateChildren(all);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static Got addUser(String id, String name, String token) {
        Got got = new Got();
        RepoUsers.updateUser(id, name, id + "@mail.it");
        if (token != null)
            RepoUsers.updateToken(id, token, got);
        return got;
    }

    public static void signIn(String id, String name) {
        addUser(id, name, "token-" + id);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("me", "{\"id\":\"" + id + "\",\"displayName\":\"" + name + "\",\"device_token\":\"token-" + id + "\"}").apply();
    }

    public static Object value(String path) {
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
        RecyclerView recycler = (RecyclerView) list;
        return recycler.getAdapter().getView(position, null, recycler);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the data layer's callbacks were given, in order; an error as "error: msg". */
    public static class Got implements GeneralCallback, StringCallback, UploadFileCallback, UserCallback, UsersCallback, ChatCallback {
        public final List<Object> results = new LinkedList<>();

        public void success() {
            results.add("ok");
        }

        public void success(String value) {
            results.add(value);
        }

        public void success(User user) {
            results.add(user);
        }

        public void success(LinkedList<User> users) {
            results.add(users);
        }

        public void success(Chat chat) {
            results.add(chat);
        }

        public void error(String msg) {
            results.add("error: " + msg);
        }
    }
}
