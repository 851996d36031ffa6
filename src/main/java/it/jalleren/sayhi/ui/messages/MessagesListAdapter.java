/*
 * Shows chat messages as a list of drawings. Each row binds one Message from the given list, is
 * placed and coloured by whether the signed-in user sent it, and forwards picture and reply taps
 * to MessageAdapterCallback. The list is kept, not copied, so its owner's changes show once the
 * adapter is notified.
 */
package it.jalleren.sayhi.ui.messages;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.jalleren.sayhi.R;
import it.jalleren.sayhi.data.model.Message;

import java.util.LinkedList;

public class MessagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String myId;

    private LinkedList<Message> messages;

    /**
     * Side inset in pixels, put left of own messages and right of others, so the two sides sit
     * offset by this amount.
     */
    private int sizePx;

    private int myColor;

    private MessageAdapterCallback callback;

    public MessagesListAdapter(String _myId, LinkedList<Message> _messages, int _sizePx, int _myColor, MessageAdapterCallback _callback) {
        myId = _myId;
        messages = _messages;
        sizePx = _sizePx;
        myColor = _myColor;
        callback = _callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);

        return new MessagesListAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, int position) {
        final ItemViewHolder holder = ((ItemViewHolder) _holder);
        final Message message = messages.get(position);
        // A message with a null sender id counts as someone else's, while a null myId would throw
        // here.
        boolean mine = myId.equals(message.getFrom_id());

        // Own messages stand on the right, marked with my colour; the others on the left, with a reply
        holder.root.setPadding(mine ? sizePx : 0, 0, mine ? 0 : sizePx, 0);
        holder.name.setTextColor(mine ? myColor : Color.DKGRAY);
        holder.name.setText(message.getFrom_name());
        holder.reply.setVisibility(mine ? View.GONE : View.VISIBLE);
        // Rows are reused, so the image, listeners and visibility are all reset on every bind. The
        // placeholder colour shows while the drawing loads.
        Picasso.get().load(message.getUrl_canvas()).noFade().placeholder(R.color.background).into(holder.pic);

        // The listeners capture this position's message, so a reused row reports the message it
        // currently shows.
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.picClicked(message.getUrl_canvas());
            }
        });
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.replyClicked(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView pic;
        View reply;
        LinearLayout root;

        public ItemViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            pic = itemView.findViewById(R.id.pic);
            reply = itemView.findViewById(R.id.reply);
            root = itemView.findViewById(R.id.root);
        }
    }
}
