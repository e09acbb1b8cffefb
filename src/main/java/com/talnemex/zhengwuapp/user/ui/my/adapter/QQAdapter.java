/*
 * Lists QQBean entries, one qq_item row per entry, showing the area name followed by a colon and
 * the QQ number indented by four spaces; a null list yields zero rows.
 */
package com.talnemex.zhengwuapp.user.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.model.QQBean;

import java.util.List;

public class QQAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as given; getCount and getItem fall back to 0 and null when it is null.
     */
    private List<QQBean> qqList;

    public QQAdapter(Context mContext, List<QQBean> qqList) {
        this.mContext = mContext;
        this.qqList = qqList;
    }

    @Override
    public int getCount() {
        if (qqList != null) {
            return qqList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (qqList != null) {
            return qqList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and a new one is inflated only when none is supplied; with a
        // null parent, the root layout params from the XML are ignored.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qq_item, null);
        }

        // Views are looked up on every call, since no holder is kept on the row.
        TextView areaName = convertView.findViewById(R.id.area_name);
        TextView qq = convertView.findViewById(R.id.qq);

        // For example, an area named East with QQ 123 shows "East: " and "    123".
        areaName.setText(qqList.get(position).getArea_name()+": ");
        qq.setText("    "+qqList.get(position).getQq());
        return convertView;
    }
}
