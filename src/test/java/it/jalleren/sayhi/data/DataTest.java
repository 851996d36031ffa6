/*
 * Checks the repositories against the database cleared by AppTest: chat listing order, the status
 * value, and a profile written, read back and given an uploaded picture. Each test collects every
 * callback in one Got and asserts by position.
 */
package it.jalleren.sayhi.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.firebase.database.FirebaseDatabase;

import it.jalleren.sayhi.AppTest;
import it.jalleren.sayhi.data.model.Chat;
import it.jalleren.sayhi.data.model.User;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

public class DataTest extends AppTest {

    @Test
    public void chatsComeInLastMessageOrder() throws Exception {
        Got got = new Got();
        for (String id : new String[]{"ann", "bob", "cid"})
            addUser(id, id, "token");
        // Indexes in got: 0 is the Ann–Bob chat id, 1 the Ann–Cid chat id, 2 the message result;
        // the 2 ms sleeps keep the timestamps distinct.
        RepoChat.createChatWithUser(user("ann"), user("bob"), got);
        Thread.sleep(2);
        RepoChat.createChatWithUser(user("ann"), user("cid"), got);
        Thread.sleep(2);
        RepoMessages.addMessage((String) got.get(0), "bob", "ann", "bob", "token", "token", "url", got);

        RepoChat.getAllChat("ann", got);
        // Cid's chat, untouched since creation, comes first and Bob's, which the message made
        // newest, last: oldest last message first.
        assertEquals(got.get(1), ((Chat) got.get(3)).getChat_id());
        assertEquals(got.get(0), ((Chat) got.get(4)).getChat_id());
        RepoChat.getAllChat("dan", got);
        assertEquals("error: no_data", got.get(5));
    }

    @Test
    public void statusIsOkOrNot() {
        Got got = new Got();
        // With no status set yet the call fails with a "No values: " error; "down" then gives
        // General error and "ok" gives ok.
        RepoStatus.getStatus(got);
        for (String status : new String[]{"down", "ok"}) {
            FirebaseDatabase.getInstance().getReference().updateChildren(Collections.singletonMap("status", status));
            RepoStatus.getStatus(got);
        }
        assertEquals("error: No values: ", got.get(0).toString().substring(0, 18));
        assertEquals("[error: General error, ok]", got.subList(1, 3).toString());
    }

    @Test
    public void profileIsWrittenAndReadBack() throws Exception {
        Got got = new Got();
        addUser("ann", "Ann", "tok");
        RepoUsers.updateNote(user("ann"), "hi", got);
        RepoUsers.updateUserImage("ann", "file:///ann.jpg");
        User ann = user("ann");
        assertEquals("ann Ann ann@mail.it hi file:///ann.jpg tok", String.join(" ", ann.getId(), ann.getDisplayName(),
                ann.getEmail(), ann.getNote(), ann.getImage_profile(), ann.getDevice_token()));

        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        RepoUsers.updatePic("ann", Uri.fromFile(pic), got);
        RepoUsers.updatePic("ann", Uri.fromFile(new File(pic + ".gone")), got);
        String url = (String) got.get(1);
        // The upload is stored as <id>/<id>.jpg, so the URL ends in ann/ann.jpg; a missing source
        // file gives an error instead.
        assertEquals("ann/ann.jpg", url.substring(url.length() - 11));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
        assertEquals("error: ", got.get(2).toString().substring(0, 7));
    }
}
