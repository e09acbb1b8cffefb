/*
 * Feeds a ListView from a list of Question objects held by reference. Each row, built from the
 * question_item layout, shows the problem and answer texts. A row view handed back by the list is
 * reused, and only its two texts are set again.
 */
package com.talnemex.zhengwuapp.user.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.model.Question;

import java.util.List;

/** Rows of questions, each with its answer below. */
public class QuestionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list itself, not a copy; changes to it show after
     * notifyDataSetChanged().
     */
    private List<Question> mList;

    public QuestionAdapter(Context context, List<Question> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.question_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.problem)).setText(mList.get(position).getProblem());
        ((TextView) convertView.findViewById(R.id.answer)).setText(mList.get(position).getAnswer());
        return convertView;
    }
}
