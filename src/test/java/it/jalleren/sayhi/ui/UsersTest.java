package it.jalleren.sayhi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import it.jalleren.sayhi.AppTest;
import it.jalleren.sayhi.R;
import it.jalleren.sayhi.ui.messages.MessagesActivity;
import it.jalleren.sayhi.ui.users.UsersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UsersTest extends AppTest {

    /** From the app's start: taps the user's row, says "Yes!", and gives the intent that opens the chat. */
    public static Intent chatWith(int position, String name) {
        UsersActivity users = Robolectric.buildActivity(UsersActivity.class).setup().get();
        row(users.findViewById(R.id.list), position).findViewById(R.id.root).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want chat with " + name + "?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return shadowOf(users).getNextStartedActivity();
    }

    @Test
    public void listsEveryUserWithItsNote() {
        signIn("ann", "Ann");
        addUser("bob", "Bob", null);
        Got bob = new Got();
        it.jalleren.sayhi.data.RepoUsers.getUser("bob", bob);
        it.jalleren.sayhi.data.RepoUsers.updateNote((it.jalleren.sayhi.data.model.User) bob.results.get(0), "hello", bob);

        UsersActivity users = Robolectric.buildActivity(UsersActivity.class).setup().get();

        View list = users.findViewById(R.id.list);
        assertEquals(2, ((android.widget.ListView) list).getAdapter().getCount());
        assertEquals("Ann", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("...", ((TextView) row(list, 0).findViewById(R.id.note)).getText().toString());
        assertEquals("Bob", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
        assertEquals("hello", ((TextView) row(list, 1).findViewById(R.id.note)).getText().toString());
        assertEquals(View.GONE, users.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void noUsersIsSaid() {
        Robolectric.buildActivity(UsersActivity.class).setup();

        assertEquals("No values", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatWithUserIsMadeOnceAndOpened() {
        signIn("ann", "Ann");
        addUser("bob", "Bob", "token-bob");

        Intent intent = chatWith(1, "Bob");

        assertEquals(MessagesActivity.class.getName(), intent.getComponent().getClassName());
        String chatId = intent.getStringExtra("chat_id");
        assertEquals("bob", intent.getStringExtra("user_id"));
        assertEquals(chatId, value("userChat/ann/bob"));
        assertEquals(chatId, value("userChat/bob/ann"));
        assertEquals("Bob", value("chat/ann/" + chatId + "/receiver_name"));
        assertEquals("ann", value("chat/bob/" + chatId + "/receiver_id"));
        assertEquals(value("chat/ann/" + chatId + "/last_message_date"), value("chat/bob/" + chatId + "/last_message_date"));
        assertEquals(chatId, chatWith(1, "Bob").getStringExtra("chat_id"));
    }
}
