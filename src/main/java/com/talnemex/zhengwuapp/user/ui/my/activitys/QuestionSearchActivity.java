/*
 * Shows a list of questions fetched from the server and lets the user search them by keyword.
 * initUI loads the latest questions once (latest=true) if a network is available, and getProblems
 * saves that result in both mList and mList_Newest. A keyboard search action calls getProblems
 * with the trimmed text and latest=false, which replaces only mList. Clearing the field, by the
 * clear button or by deleting all the text, rebinds the list to mList_Newest and hides the
 * empty-result hint. Until the first load has succeeded, that reset shows an empty list.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.Question;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.my.adapter.QuestionAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionSearchActivity extends BaseActivity {
    @BindView(R.id.search)
    EditText mSearch;
    /**
     * Items from the most recent successful response, whichever kind of query produced it; the
     * adapter is rebuilt over this list after each load.
     */
    private List<Question> mList = new ArrayList<>();
    /**
     * Snapshot of the latest-questions load, kept so the list can be restored when the search text
     * is cleared; search results never overwrite it.
     */
    private List<Question> mList_Newest = new ArrayList<>();
    @BindView(R.id.q_list)
    ListView mListView;
    private QuestionAdapter adapter;
    @BindView(R.id.tishi)
    TextView mtishi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
    }

    private void initUI() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.theme_bg),0);
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            // An empty keyword with latest=true fills both mList and mList_Newest.
            getProblems("",true);
        } else {
            Toast.makeText(getBaseContext(), "无网络连接", Toast.LENGTH_SHORT).show();
        }
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only when the text becomes empty; typing itself never starts a search,
                // only the IME search action does.
                if (s.length()==0){
                    mtishi.setVisibility(View.GONE);
                    adapter = new QuestionAdapter(getBaseContext(), mList_Newest);
                    mListView.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returning false leaves the editor's default handling of the action in place.
        mSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LecoUtil.hideInput(getBaseContext(), v);
                getProblems(mSearch.getText().toString().trim(),false);
            }
            return false;
        });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
    @OnClick(R.id.clear)
    void clear(){
        mtishi.setVisibility(View.GONE);
        mSearch.setText("");
        adapter = new QuestionAdapter(getBaseContext(), mList_Newest);
        mListView.setAdapter(adapter);
    }

    private void getProblems(String problemkey,boolean latest) {
        // A progress dialog covers each request; onError and onNext both dismiss it, and a touch
        // outside does not close it while Back does.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        Map<String, Object> params = new HashMap<>();
        params.put("problemkey", problemkey);
        params.put("latest", latest);
        mSubscription = Network.getApiService().getProblems(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        LecoUtil.showToast(getBaseContext(), "加载失败");
                    }
                    @Override
                    public void onNext(Response<Object> response) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // Only a 2xx response with a non-null body changes the list; any other
                        // code leaves the previous list and hint as they were.
                        if (response.code() >= 200 && response.code() <= 299) {
                            if (response.body() != null) {
                                try {
                                    // The untyped body is serialized with Gson and parsed as a
                                    // JSONArray first, so a body that is not an array throws
                                    // JSONException before mList is cleared, and the current list
                                    // stays.
                                    JSONArray array = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                    mList.clear();
                                    List<Question> list=GsonUtil.getGson().fromJson(array.toString(), new TypeToken<List<Question>>(){}.getType());
                                    mList.addAll(list);
                                    // keep the latest questions for when the search is cleared
                                    if (latest) {
                                        mList_Newest.clear();
                                        mList_Newest.addAll(list);
                                    }
                                    // The hint shows for an empty result only.
                                    mtishi.setVisibility(mList.size()==0 ? View.VISIBLE : View.GONE);
                                    adapter = new QuestionAdapter(getBaseContext(), mList);
                                    mListView.setAdapter(adapter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Checked apart from the 2xx branch: 401 or 403 opens LoginActivity on top
                        // of this screen without finishing it.
                        if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }
}
