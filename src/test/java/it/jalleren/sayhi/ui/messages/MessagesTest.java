/*
 * Drives MessagesActivity as a user reaches it: Ann signs in and opens her chat with Bob from the
 * users screen, finding any messages seeded beforehand. The tests cover the listing and empty
 * state, error toasts, drawing and sending with what it writes, and opening and replying to a
 * drawing.
 */
package it.jalleren.sayhi.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.jalleren.sayhi.AppTest;
import it.jalleren.sayhi.R;
import it.jalleren.sayhi.data.RepoMessages;
import it.jalleren.sayhi.ui.UsersTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class MessagesTest extends AppTest {

    private MessagesActivity activity;

    /** Ann opens her chat with Bob from the users screen, after the messages already in it. */
    private String openChatWithBob(String bobToken, String... from) throws Exception {
        signIn("ann", "Ann");
        // A null bobToken leaves Bob with no device token, which makes sending to him fail.
        addUser("bob", "Bob", bobToken);
        addUser("cid", "Cid", "token-cid");
        Intent intent = UsersTest.chatWith(1, "Bob");
        String chatId = intent.getStringExtra("chat_id");
        for (String id : from)
            RepoMessages.addMessage(chatId, id, "ann", id, "token-" + id, "token-ann", "file:///" + id + ".png", new Got());
        activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        return chatId;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void send() throws InterruptedException {
        // The 2 ms sleep makes the send's time strictly later than the chat's creation time, which
        // sayHiIsDrawnAndSent checks.
        Thread.sleep(2);
        idle();
        view(R.id.send).performClick();
    }

    @Test
    public void chatMessagesAreListedToTheLast() throws Exception {
        openChatWithBob("token-bob", "bob", "ann");

        ListView list = (ListView) view(R.id.list);
        idle();
        assertEquals(2, list.getCount());
        assertEquals("bob", text(row(list, 0), R.id.name));
        // Row 1 is Ann's own message, so it offers no reply button; row 0 is Bob's.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.reply).getVisibility());
        assertEquals(1, list.getSelectedItemPosition());
        assertEquals(View.GONE, view(R.id.no_messages).getVisibility());
    }

    @Test
    public void emptyOrMissingChatAndUndeliverableSayHiAreSaid() throws Exception {
        String chatId = openChatWithBob(null);
        assertEquals(View.VISIBLE, view(R.id.no_messages).getVisibility());

        view(R.id.draw).performClick();
        send();
        // No token for Bob: the send is refused with this toast and nothing is written under
        // messages.
        assertEquals("Impossibile consegnare il messaggio", ShadowToast.getTextOfLatestToast());
        assertNull(value("messages/" + chatId));
        RepoMessages.addMessage(chatId, "bob", "ann", "Bob", null, null, "url", new Got());
        // A message added while the screen is open shows up without reopening it.
        assertEquals(1, ((ListView) view(R.id.list)).getCount());

        // Without the chat_id and user_id extras the screen reports a generic error.
        Robolectric.buildActivity(MessagesActivity.class).setup();
        assertEquals("Errore generico", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sayHiIsDrawnAndSent() throws Exception {
        String chatId = openChatWithBob("token-bob");
        Object created = value("chat/bob/" + chatId + "/last_message_date");
        CanvasView canvas = (CanvasView) view(R.id.canvas);
        view(R.id.draw).performClick();
        view(R.id.background).performClick();
        view(R.id.pensil).performClick();
        // Each color button press changes the canvas color and its own text color in step.
        assertEquals(canvas.backgroundColor, ((TextView) view(R.id.background)).getCurrentTextColor());
        assertEquals(canvas.pensilColor, ((TextView) view(R.id.pensil)).getCurrentTextColor());
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 50, 0));

        send();

        Map<?, ?> sent = (Map<?, ?>) ((Map<?, ?>) value("messages/" + chatId)).values().iterator().next();
        assertTrue(sent.toString().matches(".*from_id=ann, from_name=Ann, from_token=token-ann, .*time=\\d+, to_id=bob, to_token=token-bob.*"));
        byte[] png = Files.readAllBytes(Paths.get(Uri.parse((String) sent.get("url_canvas")).getPath()));
        assertEquals("PNG", new String(png, 1, 3));
        assertTrue((Long) value("chat/bob/" + chatId + "/last_message_date") > (Long) created);
        // Sending updates the last message date for both members of the chat to the same value.
        assertEquals(value("chat/ann/" + chatId + "/last_message_date"), value("chat/bob/" + chatId + "/last_message_date"));
        assertEquals(View.GONE, view(R.id.say_hi_card).getVisibility());
        assertEquals(0, canvas.paths.size());
        ListView list = (ListView) view(R.id.list);
        assertEquals(1, list.getCount());
        idle();
        ImageView pic = (ImageView) list.getChildAt(0).findViewById(R.id.pic);
        // Image loading finishes on later looper turns; up to 100 idles are allowed before giving
        // up.
        for (int i = 0; i < 100 && !(pic.getDrawable() instanceof BitmapDrawable); i++)
            idle();
        assertTrue(pic.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void drawingIsOpenedAndRepliedTo() throws Exception {
        String chatId = openChatWithBob("token-bob", "cid");
        View row = row(view(R.id.list), 0);

        row.findViewById(R.id.pic).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Tapping the picture opens the message's own URL with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " file:///cid.png", open.getAction() + " " + open.getDataString());

        row.findViewById(R.id.reply).performClick();
        assertEquals(View.VISIBLE, view(R.id.say_hi_card).getVisibility());
        send();
        assertEquals(2, ((ListView) view(R.id.list)).getCount());
        // The reply is the chat's second message and goes to Cid, who sent the drawing, not to
        // Bob.
        assertEquals("cid", ((Map<?, ?>) ((Map<?, ?>) value("messages/" + chatId)).values().toArray()[1]).get("to_id"));
    }
}
