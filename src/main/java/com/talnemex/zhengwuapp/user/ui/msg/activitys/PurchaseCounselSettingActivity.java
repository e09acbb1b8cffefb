/*
 * Shows and edits the user's purchase-counsel notification settings as five toggles and ten
 * catalog tags. On create, and after each successful user-info update while logged in, the
 * one-argument msgConf fetches the stored settings and initSetting copies them into the toggles,
 * the mTogg and catalogSelect arrays and a newly built tag adapter. Each toggle change or tag tap
 * updates its array slot, and modifySetting then sends all fifteen flags as one JSON body through
 * the two-argument msgConf. The two arrays are the state shared between the views and the request,
 * so their index order must stay in step with the JSON keys and with tabNames.
 */
package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.TMsgSetting;
import com.talnemex.zhengwuapp.user.ui.msg.adapter.CatalogTagAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.views.flow.FlowTagLayout;
import com.talnemex.zhengwuapp.user.views.flow.TagInfo;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PurchaseCounselSettingActivity extends UserInfoBasedActvity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tags)
    FlowTagLayout mTagLayout;
    /**
     * Stays null until initSetting runs after the first successful settings fetch; it is replaced
     * by a new adapter on every fetch.
     */
    private CatalogTagAdapter mTagAdapter;
    private List<TagInfo> mTagInfos = new ArrayList<>();

    @BindView(R.id.togglebtn1)
    ToggleButton mToggleButton1;
    @BindView(R.id.togglebtn2)
    ToggleButton mToggleButton2;
    @BindView(R.id.togglebtn3)
    ToggleButton mToggleButton3;
    @BindView(R.id.togglebtn4)
    ToggleButton mToggleButton4;
    @BindView(R.id.togglebtn5)
    ToggleButton mToggleButton5;
    /**
     * Slot i holds toggle i+1 and maps, in order, to my_question_new_answer,
     * follow_unit_new_question, follow_unit_new_answer, follow_question_new_answer and
     * follow_catalog_new_question.
     */
    private boolean[] mTogg = new boolean[5];

    /**
     * Tag labels; index i pairs with catalogSelect[i] and with the i-th follow_catalog key in
     * modifySetting, so adding a category means growing all three together.
     */
    private String tabNames[] = {"笔记本", "台式机", "打印机", "扫描仪", "投影仪", "一体机", "传真机", "碎纸机", "空调", "综合"};
    private boolean[] catalogSelect = new boolean[10];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initUI, which reads the login state and the session token.
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.purchase_counsel_setting_layout);
        // Binding must come before initUI, which dereferences every bound view.
        mUnbinder = ButterKnife.bind(this);

        APP.getInstance().addActivity(this);
        initUI();
    }

    @Override
    public void onUserInfoUpdated(boolean success, int type) {
        // Refetches the settings after the user info refreshes; nothing is fetched when the update
        // failed or nobody is logged in.
        if (success && mUserCache.isLogined()) {
            msgConf(mUserCache.getUserSession());
        }
    }

    private void initUI() {
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.theme_bg), 0);

        mTitle.setText("采购咨询设置");

        if (mUserCache.isLogined()) {
            msgConf(mUserCache.getUserSession());
        }

        // Each toggle listener writes its slot and at once sends the full set of flags, so every
        // change costs one request.
        mToggleButton1.setOnToggleChanged(on -> {
            mTogg[0] = on;
            modifySetting(mUserCache.getUserSession());
        });

        mToggleButton2.setOnToggleChanged(on -> {
            mTogg[1] = on;
            modifySetting(mUserCache.getUserSession());
        });

        mToggleButton3.setOnToggleChanged(on -> {
            mTogg[2] = on;
            modifySetting(mUserCache.getUserSession());
        });

        mToggleButton4.setOnToggleChanged(on -> {
            mTogg[3] = on;
            modifySetting(mUserCache.getUserSession());
        });

        mToggleButton5.setOnToggleChanged(on -> {
            mTogg[4] = on;
            modifySetting(mUserCache.getUserSession());
        });

        // Only the first index of selectedList is used: its catalogSelect entry is flipped, the
        // matching tag's checked state is set to the new value and the tags are redrawn. For
        // example, tapping tag 2 while catalogSelect[2] is false makes it true, marks item 2
        // checked and, if logged in, sends all flags.
        mTagLayout.setOnTagSelectListener((parent, selectedList) -> {
            if (selectedList.size() > 0) {
                if (catalogSelect[selectedList.get(0)]) {
                    catalogSelect[selectedList.get(0)] = false;
                } else {
                    catalogSelect[selectedList.get(0)] = true;
                }
                mTagAdapter.getItem(selectedList.get(0)).setChecked(catalogSelect[selectedList.get(0)]);
                mTagAdapter.notifyDataSetChanged();

                if (mUserCache.isLogined()) {
                    modifySetting(mUserCache.getUserSession());
                }
            }
        });
    }

    /**
     * Builds a full snapshot of both arrays rather than only the changed flag, so the server
     * always receives all fifteen keys.
     */
    private void modifySetting(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("follow_catalog_notebook", catalogSelect[0]);
            jsonObject.put("follow_catalog_pc", catalogSelect[1]);
            jsonObject.put("follow_catalog_printer", catalogSelect[2]);
            jsonObject.put("follow_catalog_scanner", catalogSelect[3]);
            jsonObject.put("follow_catalog_projector", catalogSelect[4]);
            jsonObject.put("follow_catalog_mfp", catalogSelect[5]);
            jsonObject.put("follow_catalog_fax", catalogSelect[6]);
            jsonObject.put("follow_catalog_shredder", catalogSelect[7]);
            jsonObject.put("follow_catalog_ac", catalogSelect[8]);
            jsonObject.put("follow_catalog_other", catalogSelect[9]);
            jsonObject.put("my_question_new_answer", mTogg[0]);
            jsonObject.put("follow_unit_new_question", mTogg[1]);
            jsonObject.put("follow_unit_new_answer", mTogg[2]);
            jsonObject.put("follow_question_new_answer", mTogg[3]);
            jsonObject.put("follow_catalog_new_question", mTogg[4]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msgConf(token, jsonObject.toString());
    }

    /**
     * Pushes fetched settings into the toggles first, then into the arrays that later requests
     * read, then rebuilds the tags from catalogSelect.
     */
    private void initSetting(TMsgSetting tMsgSetting) {
        if (tMsgSetting.isMy_question_new_answer()) {
            mToggleButton1.setToggleOn();
        } else {
            mToggleButton1.setToggleOff();
        }

        if (tMsgSetting.isFollow_unit_new_question()) {
            mToggleButton2.setToggleOn();
        } else {
            mToggleButton2.setToggleOff();
        }
        if (tMsgSetting.isFollow_unit_new_answer()) {
            mToggleButton3.setToggleOn();
        } else {
            mToggleButton3.setToggleOff();
        }

        if (tMsgSetting.isFollow_question_new_answer()) {
            mToggleButton4.setToggleOn();
        } else {
            mToggleButton4.setToggleOff();
        }

        if (tMsgSetting.isFollow_catalog_new_question()) {
            mToggleButton5.setToggleOn();
        } else {
            mToggleButton5.setToggleOff();
        }

        mTogg[0] = tMsgSetting.isMy_question_new_answer();
        mTogg[1] = tMsgSetting.isFollow_unit_new_question();
        mTogg[2] = tMsgSetting.isFollow_unit_new_answer();
        mTogg[3] = tMsgSetting.isFollow_question_new_answer();
        mTogg[4] = tMsgSetting.isFollow_catalog_new_question();

        catalogSelect[0] = tMsgSetting.isFollow_catalog_notebook();
        catalogSelect[1] = tMsgSetting.isFollow_catalog_pc();
        catalogSelect[2] = tMsgSetting.isFollow_catalog_printer();
        catalogSelect[3] = tMsgSetting.isFollow_catalog_scanner();
        catalogSelect[4] = tMsgSetting.isFollow_catalog_projector();
        catalogSelect[5] = tMsgSetting.isFollow_catalog_mfp();
        catalogSelect[6] = tMsgSetting.isFollow_catalog_fax();
        catalogSelect[7] = tMsgSetting.isFollow_catalog_shredder();
        catalogSelect[8] = tMsgSetting.isFollow_catalog_ac();
        catalogSelect[9] = tMsgSetting.isFollow_catalog_other();

        // Cleared so that a repeated fetch does not append a second set of ten tags.
        mTagInfos.clear();
        for (int i = 0; i < catalogSelect.length; i++) {
            TagInfo info = new TagInfo(catalogSelect[i], tabNames[i]);
            mTagInfos.add(info);
        }

        // Multi-check mode lets several catalogs show as checked at once.
        mTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        mTagAdapter = new CatalogTagAdapter(getBaseContext(), mTagInfos);
        mTagLayout.setAdapter(mTagAdapter);
        mTagAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * Fetches the stored settings; failures reach the empty onError, leaving the views and arrays
     * as they were.
     */
    private void msgConf(String token) {
        mSubscription = Network.getApiService()
                .msgConf(token)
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
                        switch (response.code()) {
                            case 200:
                                // The body arrives as a generic Gson object, so it is written back
                                // to JSON and parsed again into TMsgSetting.
                                TMsgSetting settings = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()), TMsgSetting.class);
                                initSetting(settings);
                                break;
                            // Codes without a case here, such as 400, are ignored without any
                            // message.
                            case 401:
                                LecoUtil.showToast(getBaseContext(), "Unauthorized");
                                break;
                            case 403:
                                LecoUtil.showToast(getBaseContext(), "Forbidden");
                                break;
                            case 404:
                                LecoUtil.showToast(getBaseContext(), "Not Found");
                                break;
                            case 500:
                                LecoUtil.showToast(getBaseContext(), "系统错误");
                                break;
                        }
                    }
                });
    }

    /**
     * Sends the new settings; all response codes and errors are ignored, so the local arrays keep
     * the user's choices even when the server rejects them.
     */
    private void msgConf(String token, String body) {
        // Declares the body as UTF-8 JSON for the request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
        mSubscription = Network.getApiService()
                .msgConf(token, requestBody)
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
                        switch (response.code()) {
                            case 200:
                                break;
                            case 401:
                                break;
                            case 500:
                                break;
                        }
                    }
                });
    }
}
