/*
 * Builds each list row from scratch in getView. A row has the vote title, one checkbox per choice
 * tagged with its choice id, and a submit button. A vote whose replied list is non-empty shows its
 * chosen boxes checked and every control disabled. Pressing submit collects the checked tags and
 * passes them, with the vote, to the listener given to setOnSubmitButtonClickListener. The add and
 * remove methods change the inherited data list and redraw the list at once.
 */
package com.braratia.votesdk.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lzdevstructrue.utilUi.BaseListAdapter;
import com.braratia.votesdk.dao.model.ClientVoteModel;
import com.braratia.votesdk.ui.fragment.VoteListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each vote with its choices and a submit button; a replied vote shows what was chosen.
 */
public class VoteListAdapter extends BaseListAdapter<ClientVoteModel> {
    /**
     * Null until set; while it is null, pressing submit does nothing.
     */
    private VoteListFragment.OnSubmitButtonClickListener listener;

    public VoteListAdapter(ListView listView) {
        super(listView);
    }

    public void setOnSubmitButtonClickListener(VoteListFragment.OnSubmitButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inserts at position, so position must lie between 0 and the current size inclusive.
     */
    public void addItem(int position, ClientVoteModel vote) {
        data.add(position, vote);
        notifyDataSetChanged();
    }

    public void addAll(List<ClientVoteModel> votes) {
        data.addAll(votes);
        notifyDataSetChanged();
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClientVoteModel vote = getItem(position);
        // A null replied list and an empty one both count as not replied, so the vote stays open
        // for voting.
        boolean replied = vote.replied != null && !vote.replied.isEmpty();
        // convertView is ignored, so each call builds a fresh row and no control carries checked
        // state over from another vote.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mContext);
        title.setText(vote.title);
        row.addView(title);
        final List<CheckBox> boxes = new ArrayList<>();
        // The vote's choices list must be non-null, or the loop throws.
        for (ClientVoteModel.Choice choice : vote.choices) {
            CheckBox box = new CheckBox(mContext);
            box.setText(choice.text + " (" + choice.count + ")");
            // The choice id is stored as an Integer, which the submit handler casts back.
            box.setTag(choice.choiceid);
            // contains compares the autoboxed id with the Integers in replied; for example,
            // replied [2, 5] checks only the boxes tagged 2 and 5.
            box.setChecked(replied && vote.replied.contains(choice.choiceid));
            box.setEnabled(!replied);
            boxes.add(box);
            row.addView(box);
        }
        Button submit = new Button(mContext);
        submit.setText(replied ? "已投票" : "投票");
        submit.setEnabled(!replied);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> ids = new ArrayList<>();
                for (CheckBox box : boxes) {
                    if (box.isChecked()) {
                        ids.add((Integer) box.getTag());
                    }
                }
                // An empty selection sends nothing, so the listener never receives a vote with no
                // choice.
                if (listener != null && !ids.isEmpty()) {
                    listener.onClick(vote, ids.toArray(new Integer[0]));
                }
            }
        });
        row.addView(submit);
        return row;
    }
}
