/*
 * Lists users and lets the current user open a chat with one of them. The activity is the view of
 * a UsersPresenter and forwards onCreate, onStart and onStop to it; the presenter loads users on
 * each start and calls back here to show progress, attach the list adapter, ask for confirmation
 * and open the chat screen.
 */
package it.jalleren.sayhi.ui.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import it.jalleren.sayhi.R;
import it.jalleren.sayhi.data.model.User;
import it.jalleren.sayhi.ui.messages.MessagesActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UsersActivity extends AppCompatActivity implements UsersContract.View {

    private RecyclerView list;

    private UsersPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        list = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());

        // The presenter is built once per activity instance and must exist before the lifecycle
        // calls below reach it.
        if (presenter == null) {
            presenter = new UsersPresenter(this);
        }

        // The toolbar is set as the action bar first so the next line has a bar on which to enable
        // the up arrow.
        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        presenter.onCreate();
    }

    @Override
    public void askChatWith(final User user) {
        // Only the positive button hands the user to the presenter, which finds or creates the
        // chat; dismissing the dialog does nothing.
        new MaterialDialog
                .Builder(UsersActivity.this)
                .title(getString(R.string.app_name))
                .content("Do you want chat with " + user.getDisplayName() + "?")
                .positiveText("Yes!")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.chatWithClicked(user);
                    }
                })
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void showProgress() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void setListAdapter(UsersListAdapter adapter) {
        list.setAdapter(adapter);
        // A fresh adapter arrives on each load, so it replaces the previous one and is told its
        // data changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startMessagesActivity(String chatId, String userId) {
        Intent messagesIntent = new Intent(getApplicationContext(), MessagesActivity.class);
        // The chat id and the other user's id travel as the extras chat_id and user_id.
        messagesIntent.putExtra("chat_id", chatId);
        messagesIntent.putExtra("user_id", userId);
        startActivity(messagesIntent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by Calligraphy so its custom fonts apply to the views
        // inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
