/*
 * Binds each user in the given list to an item_user row showing name, note and profile picture,
 * and reports a tap on the row to the callback. The list is read on every bind and count, so any
 * change to it needs the adapter to be notified.
 */
package it.jalleren.sayhi.ui.users;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.jalleren.sayhi.R;
import it.jalleren.sayhi.data.model.User;

import java.util.List;

public class UsersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<User> userList;

    private UsersAdapterCallback meCallback;

    public UsersListAdapter(List<User> _userList, UsersAdapterCallback _meCallback) {
        userList = _userList;
        meCallback = _meCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);

        return new UsersListAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, int position) {
        final ItemViewHolder holder = ((ItemViewHolder) _holder);
        // The position is always below getItemCount, which is the list size, so the lookup stays
        // in range.
        final User user = userList.get(position);

        holder.name.setText(user.getDisplayName());
        // A missing note is shown as three dots.
        holder.note.setText(user.getNote() == null ? "..." : user.getNote());
        // Picasso loads the picture without a fade and shows the background color until it
        // arrives.
        Picasso.get().load(user.getImage_profile()).noFade().placeholder(R.color.background).into(holder.profile_image);

        // The listener is set again on each bind so a recycled row reports the user it now shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                meCallback.sayHiClick(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView note;
        CircleImageView profile_image;
        LinearLayout root;

        public ItemViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            note = itemView.findViewById(R.id.note);
            profile_image = itemView.findViewById(R.id.profile_image);
            root = itemView.findViewById(R.id.root);
        }
    }
}
