/*
 * Shows two checkable lists: the server-side qualification files fetched for a logged-in user, and
 * the files found in the local folder LecoConstant.DIR. onCreate sets the layout managers, lets
 * initLists install the adapters and only then starts the fetch, whose rows are appended to
 * whatever adapter the first list holds. submit gathers the selected items from both adapters,
 * server ones first, into one ArrayList and returns it as the result. initLists and submit are the
 * hooks a subclass overrides.
 */
package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.common.LecoConstant;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.FileAptMultiSelectAdapter;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.FileMultiSelectAdapter;
import com.talnemex.zhengwuapp.user.utils.FileUtil;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Picks a quote's response files among the org's qualification files on the server and the files
 * in the app's folder. Returns them as "files": maps of "fName" and "fPath", and "isHttp" true for
 * a file on the server.
 */
public class FilesAndAptActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.apt_list)
    RecyclerView mAptList;
    @BindView(R.id.file_list)
    RecyclerView mFileList;

    /**
     * Both adapters are set by initLists, and submit reads the selections only from these two
     * fields, so a subclass that installs other adapters must override submit as well.
     */
    private FileAptMultiSelectAdapter mAptAdapter;
    private FileMultiSelectAdapter mFileAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_select_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mAptList.setLayoutManager(new LinearLayoutManager(this));
        mFileList.setLayoutManager(new LinearLayoutManager(this));
        // Local files are read before the request starts, so the second list is full at once while
        // the first fills when the server answers.
        initLists(FileUtil.getInstance().getFiles(LecoConstant.DIR));
        UserCache userCache = UserCache.getInstance(this);
        // Without a login no request is made, and the first list stays empty.
        if (userCache.isLogined()) {
            aptitudes(userCache.getUserSession());
        }
    }

    /**
     * Both lists take any number of files: a tap on a box (or on a local file's row) selects or
     * unselects it.
     */
    void initLists(List<Map<String, Object>> localFiles) {
        mTitle.setText("选择响应附件");
        mAptAdapter = new FileAptMultiSelectAdapter(this);
        mAptAdapter.setItemClickListener(new FileAptMultiSelectAdapter.ItemClickListener() {
            @Override
            public void onItemSelect(View view, int position) {
                // A tap on a selected position unselects it and a tap on an unselected one adds
                // it, so repeated taps toggle.
                if (mAptAdapter.isSelected(position)) {
                    mAptAdapter.removeSelectPosition(position);
                } else {
                    mAptAdapter.addSelectPosition(position);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mAptList.setAdapter(mAptAdapter);

        mFileAdapter = new FileMultiSelectAdapter(this);
        mFileAdapter.setItemClickListener(new FileMultiSelectAdapter.ItemClickListener() {
            @Override
            public void onItemSelect(View view, int position) {
                if (mFileAdapter.isSelected(position)) {
                    mFileAdapter.removeSelectPosition(position);
                } else {
                    mFileAdapter.addSelectPosition(position);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                onItemSelect(view, position);
            }
        });
        // The items are added before the adapter is attached, so the list shows them on its first
        // layout.
        mFileAdapter.addItems(localFiles);
        mFileList.setAdapter(mFileAdapter);
    }

    /** Lists the org's qualification files on the server in the first list. */
    private void aptitudes(String session) {
        mSubscription = Network.getApiService().aptitudes(session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // Any other status adds no rows and shows no message.
                        if (response.code() == 200) {
                            try {
                                // The body is turned back into JSON text so org.json can read it
                                // as an array of objects with fileName and filePath.
                                JSONArray array = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                for (int i = 0; i < array.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("fName", array.getJSONObject(i).getString("fileName"));
                                    map.put("fPath", array.getJSONObject(i).getString("filePath"));
                                    // fPathURL holds the same filePath as fPath.
                                    map.put("fPathURL", array.getJSONObject(i).getString("filePath"));
                                    map.put("isHttp", true);
                                    ((BaseRecyclerAdapter<Map<String, Object>>) mAptList.getAdapter()).addItem(map);
                                }
                            } catch (JSONException e) {
                                // A malformed entry ends the loop, and the rows added before it
                                // stay.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.submit)
    void submit() {
        ArrayList<Map<String, Object>> files = new ArrayList<>();
        // Within each list the order follows getMultiSelectPositions, and server files always come
        // before local ones: two server picks and one local pick give a list of three.
        for (int position : mAptAdapter.getMultiSelectPositions()) {
            files.add(mAptAdapter.getItemData(position));
        }
        for (int position : mFileAdapter.getMultiSelectPositions()) {
            files.add(mFileAdapter.getItemData(position));
        }
        // With nothing chosen, the screen toasts and stays open without setting a result.
        if (files.isEmpty()) {
            LecoUtil.showToast(getBaseContext(), "请选择文件");
            return;
        }
        // The list goes in as a Serializable extra, so the maps and their values must be
        // serializable for the intent to be written.
        setResult(RESULT_OK, new Intent().putExtra("files", files));
        finish();
    }
}
