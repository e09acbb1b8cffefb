/*
 * Shows TCounselQuestion items as counsel_item rows in a RecyclerView, reading each one through
 * getItemData(position). onCreateViewHolder inflates a row into a MyViewHolder that binds its
 * views with ButterKnife, and onBindViewHolder sets a click handler and has the holder fill the
 * row. Clicks reach callers only through the optional ItemClickListener.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.model.TCounselQuestion;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

public class CounselAdapter extends BaseRecyclerAdapter<TCounselQuestion> {

  private ItemClickListener mItemClickListener;

  public void setItemClickListener(ItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }

  public CounselAdapter(Context context) {
    super(context);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // mItemClickListener is read at click time, so a listener set after the rows are shown still
    // gets clicks; with no listener set, a tap does nothing.
    holder.itemView.setOnClickListener(view -> {
      if (mItemClickListener != null) {
        mItemClickListener.onItemClick(view, position);
      }
    });

    // Only MyViewHolder rows are filled with data.
    if (holder instanceof MyViewHolder) {
      ((MyViewHolder) holder).bindViewData(getItemData(position), position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = View.inflate(mContext, R.layout.counsel_item, null);
    return new MyViewHolder(view);
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.is_ans)
    View mIsAns;

    @BindView(R.id.title_tv)
    TextView mTitle;

    @BindView(R.id.catalog)
    RoundTextView mCatalog;

    @BindView(R.id.count)
    TextView mCount;

    @BindView(R.id.content_tv)
    TextView mContent_tv;

    @BindView(R.id.time)
    TextView mTime;

    public MyViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }

    public void bindViewData(TCounselQuestion data, int position) {
      // The unit name is shown only for a non-anonymous question that has an iss value; anonymous
      // questions and those with no iss get the same fixed label.
      if (data.isAnonymous()) {
        mTitle.setText("匿名");
      } else {
        if (data.getIss() != null) {
          mTitle.setText(data.getIss().getUnit_name());
        } else {
          mTitle.setText("匿名");
        }
      }

      // The arrays pair by index: catalogId[i] is the stored code and catalogName[i] its label, so
      // a catalog of "printer" matches index 2 and shows catalogName[2], while an unlisted code is
      // shown as it is.
      String[] catalogName = {"笔记本", "台式机", "打印机", "扫描仪", "投影仪",
          "多功能一体机", "传真机", "碎纸机", "空调", "其他"};

      String[] catalogId = {"notebook", "pc", "printer", "scanner", "projector",
          "mfp", "fax", "shredder", "ac", "other"};

      if (data.getCatalog().equals(catalogId[0])) {
        mCatalog.setText(catalogName[0]);
      } else if (data.getCatalog().equals(catalogId[1])) {
        mCatalog.setText(catalogName[1]);
      } else if (data.getCatalog().equals(catalogId[2])) {
        mCatalog.setText(catalogName[2]);
      } else if (data.getCatalog().equals(catalogId[3])) {
        mCatalog.setText(catalogName[3]);
      } else if (data.getCatalog().equals(catalogId[4])) {
        mCatalog.setText(catalogName[4]);
      } else if (data.getCatalog().equals(catalogId[5])) {
        mCatalog.setText(catalogName[5]);
      } else if (data.getCatalog().equals(catalogId[6])) {
        mCatalog.setText(catalogName[6]);
      } else if (data.getCatalog().equals(catalogId[7])) {
        mCatalog.setText(catalogName[7]);
      } else if (data.getCatalog().equals(catalogId[8])) {
        mCatalog.setText(catalogName[8]);
      } else if (data.getCatalog().equals(catalogId[9])) {
        mCatalog.setText(catalogName[9]);
      } else {
        mCatalog.setText(data.getCatalog());
      }

      mTime.setText(LecoUtil.formatTime(data.getIat()));

      // With 0 replies the is_ans marker shows; with 3 replies it is hidden.
      if (data.getStats().getReply() == 0) {
        mIsAns.setVisibility(View.VISIBLE);
      } else {
        mIsAns.setVisibility(View.GONE);
      }

      // For example, 3 replies and 10 views show the two labels with 3 and 10, joined by " | ".
      mCount.setText("回答" + data.getStats().getReply() + " | 浏览" + data.getStats().getView());
      mContent_tv.setText("" + data.getTitle());
    }

  }

  public interface ItemClickListener {
    void onItemClick(View view, int position);
  }
}
