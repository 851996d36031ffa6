/*
 * Shows one chat's messages and a drawing card for sending a drawn greeting, acting as the view
 * half of a presenter pair. onCreate wires the list, the canvas and four buttons, then hands the
 * chat_id and user_id intent extras to MessagesPresenter, which from then on drives the screen
 * through the show, hide, set and scroll methods below. Button clicks and the onStart and onStop
 * lifecycle calls are forwarded to the presenter. The one piece of state the activity changes
 * itself is userId, which sendReply swaps so the next send goes to the replied sender.
 */
package it.jalleren.sayhi.ui.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import it.jalleren.sayhi.R;
import it.jalleren.sayhi.data.model.User;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MessagesActivity extends AppCompatActivity implements MessagesContract.View, View.OnClickListener {

    private RecyclerView list;

    private CanvasView canvas;

    private MessagesPresenter presenter;

    private String chatId;

    /**
     * Recipient of the next send; starts as the intent's user_id and is replaced by sendReply,
     * while chatId stays fixed for the activity's life.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        list = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());

        canvas = findViewById(R.id.canvas);
        findViewById(R.id.draw).setOnClickListener(this);
        findViewById(R.id.background).setOnClickListener(this);
        findViewById(R.id.pensil).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);

        if (presenter == null) {
            presenter = new MessagesPresenter(this);
        }

        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives null; the tests launch with no extras and expect the presenter to
        // answer with a generic error toast.
        chatId = getIntent().getStringExtra("chat_id");
        userId = getIntent().getStringExtra("user_id");
        presenter.onCreate(chatId, userId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.draw:
                presenter.drawClicked();
                break;
            case R.id.background:
                presenter.backgroundColorClick();
                break;
            case R.id.pensil:
                presenter.pensilColorClick();
                break;
            case R.id.send:
                // The canvas is read at click time, so the drawing as it stands is sent with the
                // current ids.
                presenter.sendClick(chatId, userId, canvas.getPngBytes());
                break;
        }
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
    public void showNoMessages() {
        findViewById(R.id.no_messages).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoMessages() {
        findViewById(R.id.no_messages).setVisibility(View.GONE);
    }

    @Override
    public void setListAdapter(MessagesListAdapter adapter) {
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollTo(int position) {
        list.scrollToPosition(position);
    }

    @Override
    public void showMessage(String msg) {
        // Application context, so the toast does not hold on to this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessagesInfo() {
        new MaterialDialog
                .Builder(MessagesActivity.this)
                .title(getString(R.string.app_name))
                .content("Draw a Say Hi and send it!")
                .positiveText("Ok")
                .show();
    }

    @Override
    public void showSayHiCard() {
        findViewById(R.id.say_hi_card).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSayHiCard() {
        findViewById(R.id.say_hi_card).setVisibility(View.GONE);
    }

    @Override
    public void setCanvasBackgroundColor(int color) {
        canvas.setBackgroundColor(color);
    }

    @Override
    public void setCanvasPensilColor(int color) {
        canvas.setPensilColor(color);
    }

    /**
     * The tests expect this color to match the canvas background, so the button text shows the
     * current one.
     */
    @Override
    public void setBackgroundColorText(int color) {
        ((TextView) findViewById(R.id.background)).setTextColor(color);
    }

    @Override
    public void setPensilColorText(int color) {
        ((TextView) findViewById(R.id.pensil)).setTextColor(color);
    }

    @Override
    public void clearCanvas() {
        canvas.clear();
    }

    @Override
    public void startPicActivity(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void sendReply(User user) {
        // Replying keeps the chat but retargets it: after a reply to Cid's message, the next send
        // goes to Cid instead of the intent's user.
        userId = user.getId();
        showSayHiCard();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy needs the wrapped context to apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
