/*
 * Fetches a list of QQ groups with their area names and shows it in a ListView, without a progress
 * dialog. initUI requests org_id "0" once. onNext expects a JSON object with an integer code: when
 * code is 0 it reads the qqs array, and otherwise it shows err_msg as a toast. A 401 or 403 opens
 * LoginActivity, and network errors are ignored with no feedback.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.QQBean;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.my.adapter.QQAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceQQActivity extends BaseActivity {
    @BindView(R.id.qq_list)
    ListView mQQ_list;

    /**
     * Entries are appended, never cleared, so each successful response adds to what the list
     * already holds; one request is made per onCreate.
     */
    private List<QQBean> mList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qq_qun_layout);
        mUnbinder= ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
    }

    private void initUI() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.theme_bg),0);
        getQQs("0");
    }

    private void getQQs(String org_id){
        Map<String, Object> params = new HashMap<>();
        params.put("org_id",org_id);
        mSubscription = Network.getApiService().getQQ(params)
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
                        // Inside the 2xx branch, a missing code, qqs, area_name or qq key throws
                        // JSONException, which is only printed; if that happens partway through
                        // the array, the beans already added stay in mList but no adapter is set.
                        if (response.code() >= 200 && response.code() <= 299) {
                            try{
                             // Gson turns a null body into the text "null", which JSONObject
                             // rejects with JSONException, so an empty 2xx response shows nothing.
                             JSONObject jsonObject = new JSONObject(GsonUtil.getGson().toJson(response.body()));
                                int code = jsonObject.getInt("code");
                                if (code==0){
                                    JSONArray qq_list=jsonObject.getJSONArray("qqs");
                                    for(int i=0;i<qq_list.length();i++){
                                        JSONObject subJsonObject = qq_list.getJSONObject(i);
                                       String  area_name=subJsonObject.getString("area_name");
                                       String qq=subJsonObject.getString("qq");
                                       QQBean bean=new QQBean();
                                       bean.setArea_name(area_name);
                                       bean.setQq(qq);
                                       mList.add(bean);
                                   }
                                    // The adapter is created once, after the loop, so the list
                                    // appears only when every entry has parsed.
                                    QQAdapter adapter = new QQAdapter(getBaseContext(), mList);
                                    mQQ_list.setAdapter(adapter);
                                }else{
                                    String err_msg=jsonObject.getString("err_msg");
                                    Toast.makeText(getBaseContext(),err_msg,Toast.LENGTH_SHORT).show();
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                        }
                        // Checked apart from the 2xx branch; the login screen opens on top and
                        // this activity is not finished.
                        if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }








    }
