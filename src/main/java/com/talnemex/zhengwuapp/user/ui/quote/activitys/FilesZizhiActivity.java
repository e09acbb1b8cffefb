package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.content.Intent;
import android.view.View;

import com.talnemex.zhengwuapp.user.ui.quote.adapter.FileAptSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.FileSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the one file that answers a qualification ("pos", echoed back), on the server or in the
 * app's folder. Returns it in "zizhi" with "isHttp" true for a file on the server.
 */
public class FilesZizhiActivity extends FilesAndAptActivity {
    private FileAptSingleSelectAdapter mAptAdapter;
    private FileSingleSelectAdapter mFileAdapter;

    /** One file in both lists together: choosing in one list clears the other. */
    @Override
    void initLists(List<Map<String, Object>> localFiles) {
        mTitle.setText("选择资质文件");
        mAptAdapter = new FileAptSingleSelectAdapter(this);
        mFileAdapter = new FileSingleSelectAdapter(this);
        mAptAdapter.setItemClickListener((View view, int position) -> {
            mAptAdapter.setCurrentSelect(position);
            mFileAdapter.setCurrentSelect(-1);
        });
        mFileAdapter.setItemClickListener((View view, int position) -> {
            mFileAdapter.setCurrentSelect(position);
            mAptAdapter.setCurrentSelect(-1);
        });
        mFileAdapter.addItems(localFiles);
        mAptList.setAdapter(mAptAdapter);
        mFileList.setAdapter(mFileAdapter);
    }

    @Override
    void submit() {
        boolean isHttp = mAptAdapter.getCurrentSelect() >= 0;
        if (!isHttp && mFileAdapter.getCurrentSelect() < 0) {
            LecoUtil.showToast(getBaseContext(), "请选择文件");
            return;
        }
        ArrayList<Map<String, Object>> zizhi = new ArrayList<>();
        zizhi.add(isHttp ? mAptAdapter.getItemData(mAptAdapter.getCurrentSelect()) : mFileAdapter.getItemData(mFileAdapter.getCurrentSelect()));
        Intent intent = new Intent();
        intent.putExtra("zizhi", zizhi);
        intent.putExtra("isHttp", isHttp);
        intent.putExtra("pos", getIntent().getIntExtra("pos", 0));
        setResult(RESULT_OK, intent);
        finish();
    }
}
