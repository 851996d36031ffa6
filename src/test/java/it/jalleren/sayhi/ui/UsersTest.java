package it.jalleren.sayhi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import it.jalleren.sayhi.AppTest;
import it.jalleren.sayhi.R;
import it.jalleren.sayhi.data.RepoUsers;
import it.jalleren.sayhi.ui.messages.MessagesActivity;
import it.jalleren.sayhi.ui.users.UsersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UsersTest extends AppTest {

    /** From the app's start: taps the user's row, says "Yes!", and gives the intent that opens the chat. */
    public static Intent chatWith(int position, String name) throws Exception {
        // The dialog text checks that the tapped row is the user wanted. The result is null if
        // nothing was started.
        UsersActivity users = start();
        row(users.findViewById(R.id.list), position).findViewById(R.id.root).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want chat with " + name + "?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return shadowOf(users).getNextStartedActivity();
    }

    @Test
    public void listsEveryUserWithItsNote() throws Exception {
        // Ann, the signed-in user, is listed first. A user with no note shows "...".
        signIn("ann", "Ann");
        addUser("bob", "Bob", "token-bob");
        RepoUsers.updateNote(user("bob"), "hello", new Got());

        UsersActivity users = start();

        ListView list = users.findViewById(R.id.list);
        String listed = "";
        for (int i = 0; i < list.getCount(); i++)
            listed += text(row(list, i), R.id.name) + " " + text(row(list, i), R.id.note) + ", ";
        System.out.println("Listed: " + listed);
        assertEquals("Ann ..., Bob hello, ", listed);
        assertEquals(View.GONE, users.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void noUsersIsSaid() throws Exception {
        // With an empty database and no sign-in, the screen says "No values" in a toast.
        start();

        assertEquals("No values", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatWithUserIsMadeOnceAndOpened() throws Exception {
        signIn("ann", "Ann");
        addUser("bob", "Bob", "token-bob");

        // Row 1 is Bob, because Ann is listed first.
        Intent intent = chatWith(1, "Bob");

        assertEquals(MessagesActivity.class.getName(), intent.getComponent().getClassName());
        String chatId = intent.getStringExtra("chat_id");
        assertEquals("bob", intent.getStringExtra("user_id"));
        // Both users map to the same chat id, and each side's entry names the other.
        assertEquals(chatId, value("userChat/ann/bob"));
        assertEquals(chatId, value("userChat/bob/ann"));
        assertEquals("Bob", value("chat/ann/" + chatId + "/receiver_name"));
        assertEquals("ann", value("chat/bob/" + chatId + "/receiver_id"));
        assertEquals(value("chat/ann/" + chatId + "/last_message_date"), value("chat/bob/" + chatId + "/last_message_date"));
        // A second start and tap reuses the id rather than making another chat.
        assertEquals(chatId, chatWith(1, "Bob").getStringExtra("chat_id"));
    }
}
