/*
 * Builds and submits a bid quote for one package. It shows the goods passed in the launching
 * Intent along with a computed total. Each row can be edited in a child screen, and its result is
 * merged back into the row and the total. Attachments come from a picker. Rows flagged as already
 * remote go straight into the quote, and local files are queued in mFilesUp. A verification code
 * is requested by SMS, with a 60-second countdown on the button. On submit, check() runs first.
 * Any queued local files are then uploaded one after another by uploadFile, each result being
 * added to mFiles, and the quote JSON is posted by quote() and newQuote() last.
 */
package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.diver.DividerItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TAttachment;
import com.talnemex.zhengwuapp.user.model.TQuote;
import com.talnemex.zhengwuapp.user.model.TQuoteGoodsVo;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.FileAdapter;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.QuoteBidGoodsAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新竞价报价
 */
public class QuoteBidNewActivity extends UserInfoBasedActvity {
    @BindView(R.id.quote_name)
    TextView mQuoteName;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.total_price)
    TextView mTotalPrice;
    /**
     * Button that requests the verification code; the handler disables it and shows the remaining
     * seconds while the countdown runs.
     */
    @BindView(R.id.send_auth)
    RoundTextView mSendAuth;
    /**
     * Service response time; check() requires it to be non-blank, and quote() sends it as
     * "answerTime".
     */
    @BindView(R.id.answerTime)
    EditText mAnswerTime;
    /**
     * Verification code typed by the user; required by check() and sent as the "authCode" query
     * value in newQuote.
     */
    @BindView(R.id.auth_code)
    EditText mAuthCode;
    @BindView(R.id.files)
    RecyclerView mFilesView;
    /**
     * Shows the phone number returned by getMobile, which is where the code will be sent.
     */
    @BindView(R.id.code_to)
    TextView mCodeTo;
    //报价列表选中
    private final static int QUOTE_NEW = 10017;
    /**
     * Request code for the attachment picker; its result is handled in onActivityResult.
     */
    private final static int QUOTE_FILE = 10016;
    /**
     * Countdown ticks already shown, from 0 to 60; it is reset to 0 when the button is re-enabled.
     */
    private int mTicks = 0;
    /**
     * Progress dialog shared by uploadFile and newQuote, so at most one is shown across the upload
     * chain and the final quote.
     */
    private AlertDialog alertDialog;
    private QuoteBidGoodsAdapter mQuoteAdapter;
    private TQuote mTQuote;
    private String name;
    /**
     * Goods list taken from the Intent; it is passed to every row editor and is updated after each
     * edit, so the next editor gets the current values.
     */
    private TQuoteGoodsVo mTQuoteGoodsVo;
    private FileAdapter mFileAdapter;
    /**
     * Attachments already on the server that are sent in "attachments". submit() rebuilds it from
     * the http rows, and uploadFile appends each uploaded result.
     */
    private List<TAttachment> mFiles = new ArrayList<>();
    /**
     * Local files, as maps with "fName" and "fPath", still to be uploaded; uploadFile walks them
     * by index in list order.
     */
    private List<Map<String, Object>> mFilesUp = new ArrayList<>();

    //用于验证码倒计时
    private Handler handler = new Handler() {
        // Message 2 drives the countdown, and each tick reposts itself after 1000 ms. Starting at
        // mTicks 0 the label shows 60, then 59, and so on down to 1. On the 61st message mTicks is
        // 60, so the button is re-enabled, about 60 seconds after the first tick.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (mTicks >= 60) {
                        mSendAuth.setEnabled(true);
                        mSendAuth.setText("重新获取");
                        mTicks = 0;
                        // Clears any tick still queued, so no later message disables the button
                        // again.
                        handler.removeMessages(2);
                    } else {
                        mSendAuth.setEnabled(false);
                        mSendAuth.setText((60 - mTicks) + "秒");
                        mTicks = mTicks + 1;
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initUI, which reads the login state from it.
        mUserCache = UserCache.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            // The goods VO feeds the adapter in initUI and is passed on to every row editor.
            mTQuoteGoodsVo = (TQuoteGoodsVo) intent.getSerializableExtra("data");
            mTQuote = (TQuote) intent.getSerializableExtra("quote");
        }
        // Created here so uploadFile can show it without a null check; newQuote still guards
        // against null.
        alertDialog = new AlertDialog.Builder(this).create();
        setContentView(R.layout.quote_bid_modify_layout);
        // Binding has to follow setContentView, or the @BindView fields would not find their
        // views.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
    }

    /**
     * Overrides the base activity's user-info hook. When a refresh succeeds and the user is logged
     * in, it reloads the target phone number. Any exception is swallowed.
     */
    @Override
    public void onUserInfoUpdated(boolean isSuccess, int reason) {
        try {
            if (isSuccess && mUserCache.isLogined()) {
                getMobile(mUserCache.getUserSession());
            }
        } catch (Exception e) {
        }
    }

    private void initUI() {
        int color = getResources().getColor(R.color.theme_bg);
        StatusBarUtil.setColor(QuoteBidNewActivity.this, color, 0);
        mTitle.setText(getResources().getString(R.string.tab_quote));
        mQuoteName.setText(name);
        // Vertical scrolling is turned off for the goods list, so the list itself never scrolls.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager2);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The goods list gets the decoration built with 10, and the attachment list gets the one
        // built with 1.
        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 10, R.color.item_decoration);
        DividerItemDecoration dividerItemDecoration3 = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 1, R.color.item_decoration);
        mRecyclerView.addItemDecoration(dividerItemDecoration2);
        //附件
        mFileAdapter = new FileAdapter(getBaseContext());
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getBaseContext());
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        mFilesView.setLayoutManager(linearLayoutManager3);
        mFilesView.addItemDecoration(dividerItemDecoration3);
        // Tapping a file row first drops the matching entry from mFilesUp, by comparing "fPath"
        // with the row's file path, and only then removes the row. That order matters because pos
        // must still point at the tapped row. Rows flagged http have no mFilesUp entry, so only
        // the row goes.
        mFileAdapter.setItemClickListener((v, pos) -> {
            mFilesUp.removeIf(map -> map.get("fPath").equals(mFileAdapter.getItemData(pos).getFilePath()));
            mFileAdapter.removeItem(pos);
        });
        mQuoteAdapter = new QuoteBidGoodsAdapter(getBaseContext());
        mQuoteAdapter.addItems(mTQuoteGoodsVo.getGoodsList());
        mRecyclerView.setAdapter(mQuoteAdapter);
        // Total is the sum of price times goodsNum over all rows. For example, prices "12.5" and
        // "3" with quantities "2" and "4" give 25 + 12 = 37, shown after the ￥ sign. A price or
        // quantity that is not numeric throws NumberFormatException.
        double total = 0.0;
        for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
            double price = Double.parseDouble(mQuoteAdapter.getItemData(i).getPrice());
            double amount = Integer.parseInt(mQuoteAdapter.getItemData(i).getGoodsNum());
            total += price * amount;
        }
        mTotalPrice.setText("￥" + LecoUtil.formatDouble(total));

        mQuoteAdapter.setItemClickListener(new QuoteBidGoodsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {

            }

            // Picks the editor by enquiry type and goods type. Types 1 or 2 with goodsType 1 open
            // BidGoodsQuoteActivity. Types 1 or 2 with any other goodsType open BidQuoteActivity,
            // along with the stock directory extras. Every other type opens EnquiryQuoteActivity.
            @Override
            public void onItemQuoteClick(View v, int pos, String price) {
                Intent intent;
                //询采
                if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                    //询采报价
                    if (mQuoteAdapter.getItemData(pos).getGoodsType() == 1) {
                        intent = new Intent(getBaseContext(), BidGoodsQuoteActivity.class);
                        //货物类动态报价
                    } else {
                        intent = new Intent(getBaseContext(), BidQuoteActivity.class);
                        intent.putExtra("stockDirId", mQuoteAdapter.getItemData(pos).getStockDirId() + "");
                        intent.putExtra("stockDirName", mQuoteAdapter.getItemData(pos).getStockDirName() + "");
                    }
                } else {
                    intent = new Intent(getBaseContext(), EnquiryQuoteActivity.class);
                }
                // Every editor receives the row id, the package id and the whole goods VO. "pos"
                // is sent so the result can be matched back to its row in onActivityResult.
                intent.putExtra("id", mQuoteAdapter.getItemData(pos).getId());
                intent.putExtra("name", name);
                intent.putExtra("pos", pos);
                intent.putExtra("packageId", mTQuote.getPackageId());
                intent.putExtra("data", mTQuoteGoodsVo);
                startActivityForResult(intent, QUOTE_NEW);
            }
        });

        // Shows the code's target phone number at start when a session exists; onUserInfoUpdated
        // covers a later login refresh.
        if(mUserCache.isLogined()) {
            getMobile(mUserCache.getUserSession());
        }
    }

    /**
     * Rules are checked in order, and the first failure shows its toast and returns false. The
     * attachment rule applies only when the quote demands bid files, and it counts every row,
     * remote or local.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mAnswerTime.getText().toString().trim())) {
            LecoUtil.showToast(getBaseContext(), "服务响应时间不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mAuthCode.getText().toString().trim())) {
            LecoUtil.showToast(getBaseContext(), "请输入验证码");
            return false;
        }
        if (mTQuote.isMustUploadBidFile() && mFileAdapter.getItemCount() <= 0) {
            LecoUtil.showToast(getBaseContext(), "请上传响应附件");
            return false;
        }

        return true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown tick, so the handler no longer touches the button after the
        // screen is destroyed.
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    @OnClick(R.id.back)
    void back() {
        QuoteBidNewActivity.this.finish();
    }

    @OnClick(R.id.upAttachment)
    void upAttachment() {
        // Picked files come back under QUOTE_FILE and are turned into rows and upload entries
        // there.
        Intent intent = new Intent(getBaseContext(), FilesAndAptActivity.class);
        startActivityForResult(intent, QUOTE_FILE);
    }

    /**
     * 获取验证码
     */

    @OnClick(R.id.send_auth)
    void auth() {

        // Requests a code only with a session; otherwise the tap does nothing. The countdown
        // starts only after the server answers 200.
        if (mUserCache.isLogined()) {
            authCode(mUserCache.getUserSession(),mTQuote.getPackageId());
        }
    }


    @OnClick(R.id.submit)
    void submit() {
        // mFiles is rebuilt on every submit from rows already on the server. Files uploaded by
        // uploadFile are appended to it afterwards, before the quote is built.
        mFiles.clear();
        if (mFileAdapter.getItemCount() > 0) {
            List<TAttachment> datas = mFileAdapter.getDataList();
            for (TAttachment attachment : datas) {
                if (attachment.isHttp()) {
                    mFiles.add(attachment);
                }
            }
        }

        // Validation runs after mFiles is rebuilt and before any network call, so a failed check
        // uploads nothing.
        if (check()) {
            if (mUserCache.isLogined()) {
                // With local files queued, the chain starts at index 0, and quote() runs only
                // after the last upload succeeds. With nothing queued, the quote is sent straight
                // away.
                if (mFilesUp.size() > 0) {
                    File file = new File(mFilesUp.get(0).get("fPath").toString());
                    uploadFile(file, 0);
                } else {
                    if (mUserCache.isLogined()) {
                        quote(mUserCache.getUserSession());
                    }
                }

            } else {
                // Without a session the user is sent to the login screen, and nothing is uploaded
                // or quoted.
                LecoUtil.showToast(getBaseContext(), "登录过期");
                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                startActivity(intent);
            }
        }


    }

    /**
     * 报价货物
     */
    private void quote(String userSession) {
        // When no network is available the method returns without sending anything and without
        // showing a message.
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            JSONObject json = new JSONObject();
            JSONArray jsonAttachments = new JSONArray();
            JSONArray jsonQuoteDetails = new JSONArray();
            JSONArray jsonQuoteRequireAttach = new JSONArray();
            try {
                // One detail per goods row. Enquiry types 1 and 2 send freeSerTime, plus brandId
                // unless the goodsType is 1. Every other type sends brandName and goodsName. All
                // rows send commerceGoodsId and price.
                for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
                    TQuoteGoodsVo.GoodsList item = mQuoteAdapter.getItemData(i);
                    JSONObject jsonQuoteDetail = new JSONObject();
                    if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                        if (mQuoteAdapter.getItemData(i).getGoodsType() != 1) {
                            jsonQuoteDetail.put("brandId", item.getBrandId());
                        }
                        jsonQuoteDetail.put("freeSerTime", item.getFreeSerTime());
                    } else {
                        jsonQuoteDetail.put("brandName", item.getBrandName());
                        jsonQuoteDetail.put("goodsName", item.getGoodsName());
                    }
                    jsonQuoteDetail.put("commerceGoodsId", item.getId());
                    jsonQuoteDetail.put("price", item.getPrice());
                    jsonQuoteDetails.put(jsonQuoteDetail);
                }

                // Attachments come from mFiles only, meaning the remote rows plus whatever
                // uploadFile added in this submit.
                if (mFiles.size() > 0) {
                    for (int i = 0; i < mFiles.size(); i++) {
                        JSONObject jsonAttachment = new JSONObject();
                        jsonAttachment.put("attachName", mFiles.get(i).getAttachName());
                        jsonAttachment.put("filePath", mFiles.get(i).getFilePath());
                        jsonAttachments.put(jsonAttachment);
                    }
                }
                json.put("answerTime", mAnswerTime.getText().toString());
                json.put("attachments", jsonAttachments);
                json.put("quoteDetails", jsonQuoteDetails);
                // quoteRequireAttach is always sent as an empty array.
                json.put("quoteRequireAttach", jsonQuoteRequireAttach);
                // Enquiry type maps to the "type" query value: 1 or 2 give "inquiry", 3 gives
                // "gpw_enquiry", and any other value gives "xzc_enquiry". For example, enqType 3
                // sends "gpw_enquiry".
                String type = "xzc_enquiry";
                if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                    type = "inquiry";
                } else if (mTQuote.getEnqType() == 3) {
                    type = "gpw_enquiry";
                } else {
                    type = "xzc_enquiry";
                }
                // The package id is passed as newQuote's uuid argument, and the raw code text as
                // authCode.
                newQuote(userSession, mTQuote.getPackageId(), mAuthCode.getText().toString(), type, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled editors and pickers leave everything
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == QUOTE_NEW) {
                // The editor returns the edited fields as a JSON string under "goods", along with
                // the row position. Only keys present in that JSON overwrite the row, so absent
                // fields keep their old values.
                String response = data.getStringExtra("goods");
                int pos = data.getIntExtra("pos", -1);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("brandId")) {
                        MLog.e("ddd brandId = " + jsonObject.getString("brandId"));
                        mQuoteAdapter.getItemData(pos).setBrandId(jsonObject.getString("brandId"));
                    }
                    if (jsonObject.has("brandName")) {
                        String brandName = jsonObject.getString("brandName");
                        mQuoteAdapter.getItemData(pos).setBrandName(brandName);
                    }
                    if (jsonObject.has("goodsName")) {
                        String goodsName = jsonObject.getString("goodsName");
                        mQuoteAdapter.getItemData(pos).setGoodsName(goodsName);
                    }
                    if (jsonObject.has("price")) {
                        String price = jsonObject.getString("price");
                        mQuoteAdapter.getItemData(pos).setPrice(price);
                    }
                    if (jsonObject.has("freeSerTime")) {
                        String freeSerTime = jsonObject.getString("freeSerTime");
                        mQuoteAdapter.getItemData(pos).setFreeSerTime(freeSerTime);
                    }
                    // Refreshes the list, then copies the rows back into the goods VO so the next
                    // editor launch sees the edit.
                    mQuoteAdapter.notifyDataSetChanged();
                    mTQuoteGoodsVo.setGoodsList(mQuoteAdapter.getDataList());

                    // Same total computation as in initUI, repeated so the displayed total follows
                    // the edited price.
                    double total = 0.0;
                    for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
                        double price = Double.parseDouble(mQuoteAdapter.getItemData(i).getPrice());
                        double amount = Integer.parseInt(mQuoteAdapter.getItemData(i).getGoodsNum());
                        total += price * amount;
                    }
                    mTotalPrice.setText("￥" + LecoUtil.formatDouble(total));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (requestCode == QUOTE_FILE) {
                List<Map> fileList = (List<Map>) data.getSerializableExtra("files");
                // Each picked map becomes a row. A map carrying an "isHttp" key is flagged as
                // remote and later goes into mFiles at submit. Any other map is queued in mFilesUp
                // for upload.
                for (Map file : fileList) {
                    TAttachment attachment = new TAttachment();
                    attachment.setAttachName(file.get("fName").toString());
                    attachment.setFilePath(file.get("fPath").toString());
                    if (file.containsKey("isHttp")) {
                        MLog.e("ddd 报价 http ====" + file.get("fName").toString());
                        attachment.setHttp(true);
                    } else {
                        MLog.e("ddd -报价-- 文件====" + file.get("fName").toString());
                        mFilesUp.add(file);
                    }

                    mFileAdapter.addItem(attachment);
                }
                // Setting the adapter again after adding the rows makes the list show the new
                // entries.
                mFilesView.setAdapter(mFileAdapter);
            }
        }
    }

    /**
     * 获取 手机号
     */
    private void getMobile(String session) {
        // Runs the request on the io scheduler and delivers the response on the main thread. The
        // subscription is stored in the inherited mSubscription field.
        mSubscription = Network.getApiServiceNoGson().getMobile(session).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MLog.e("getMobile onError");
            }

            @Override
            public void onNext(Response<Object> response) {
                // On 200 the body text is shown as the target number. An empty body instead
                // prompts the user to bind a phone number in account settings.
                if (response.code() == 200) {
                    mCodeTo.setText("验证码将发送至:" + response.body().toString());
                    if (TextUtils.isEmpty(response.body().toString())) {
                        LecoUtil.showToast(getBaseContext(), "请进入账户设置绑定手机号");
                    }
                } else if (response.code() == 400) {
                    try {
                        String errorBodyStr = response.errorBody().string();
                        JSONObject errorObject = new JSONObject(errorBodyStr);
                        if (errorObject.has("msg")) {
                            String msg = errorObject.getString("msg");
                            LecoUtil.showToast(getBaseContext(), msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 401 || response.code() == 403) {
                    Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void authCode(String token,String packageId) {
        // Requests an SMS code for this package with the user's session token.
        mSubscription = Network.getApiServiceNoGson().authCode(token,packageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MLog.e("getMobile onError");

            }

            @Override
            public void onNext(Response<Object> response) {
                // Only a 200 starts the countdown. Because the button stays disabled while the
                // countdown runs, the UI cannot start a second chain of ticks.
                if (response.code() == 200) {
                    handler.sendEmptyMessage(2);
                    LecoUtil.showToast(getBaseContext(), "验证码已发送");
                } else if (response.code() == 400) {
                    try {
                        String errorBodyStr = response.errorBody().string();
                        JSONObject errorObject = new JSONObject(errorBodyStr);
                        if (errorObject.has("msg")) {
                            String msg = errorObject.getString("msg");
                            LecoUtil.showToast(getBaseContext(), msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * 获取验证码  测试环境
     */
    private void authCodeTest(String token,String packageId) {
        // Requests a code from the test endpoint, and on 200 writes the returned body straight
        // into the code field.
        mSubscription = Network.getApiServiceNoGson().authCodeTest(token,packageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MLog.e("getMobile onError");
            }

            @Override
            public void onNext(Response<Object> response) {
                if (response.code() == 200) {
                    mAuthCode.setText(response.body().toString());
                } else {
                    response.code();
                }
            }
        });
    }

    /**
     * 上传附件
     */
    private void uploadFile(File file, int pos) {
        // The file is sent as a multipart part named "file", carrying its own file name.
        RequestBody requestFile = RequestBody
                .create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The dialog is shown before its content view is set, and the hint text is then looked up
        // from that progress layout.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        TextView textView = alertDialog.findViewById(R.id.hint_content);
        textView.setText("附件上传中...");
        mSubscription = Network.getApiService().uploadFile(part).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                e.printStackTrace();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                // On 200 the body is re-serialized with Gson into a JSONArray. The "fileName" and
                // "filePath" of its first element become an attachment in mFiles, and an empty
                // array adds nothing.
                if (response.code() == 200) {
                    int posPlus = pos + 1;
                    try {
                        JSONArray result = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                        if (result.length() > 0) {
                            TAttachment attachment = new TAttachment();
                            attachment.setAttachName(result.getJSONObject(0).getString("fileName"));
                            attachment.setFilePath(result.getJSONObject(0).getString("filePath"));
                            mFiles.add(attachment);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Moves to the next queued file, or sends the quote once none remain. For
                    // example, with three queued files the uploads run for indices 0, 1 and 2.
                    // After index 2, posPlus is 3, which is at least the size 3, so quote() runs.
                    // The dialog stays up for newQuote to reuse.
                    if (posPlus >= mFilesUp.size()) {
                        if (mUserCache.isLogined()) {
                            quote(mUserCache.getUserSession());
                        }
                    } else {
                        File upFile = new File(mFilesUp.get(posPlus).get("fPath").toString());
                        uploadFile(upFile, posPlus);
                    }

                } else {
                    LecoUtil.showToast(getBaseContext(), "文件上传失败");
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 报价
     */
    private void newQuote(String session, String uuid, String authCode, String type, String json) {
        // The quote id goes in the path argument, the code and type go in the query map, and the
        // JSON goes in the body as UTF-8.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        TextView textView = alertDialog.findViewById(R.id.hint_content);
        textView.setText("报价中...");
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("authCode", authCode);
        param.put("type", type);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), json);
        mSubscription = Network.getApiServiceNoGson().newQuote(session, uuid, param, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                // The dialog is dismissed on any HTTP response before the status is handled.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                switch (response.code()) {
                    // On success the screen logs a "bidding" analytics event, broadcasts the
                    // list-update action so listening screens can refresh, shows a toast and
                    // closes.
                    case 200:
                        Map<String, String> countEventMap = new HashMap<String, String>();
                        countEventMap.put("type", "竞价");
                        MobclickAgent.onEvent(getBaseContext(), "bidding", countEventMap);
                        Intent intent = new Intent("bid list updated broadcast action");
                        sendBroadcast(intent);
                        LecoUtil.showToast(getBaseContext(), "新增报价成功");
                        QuoteBidNewActivity.this.finish();
                        break;
                    case 400:
                        try {
                            String errorBodyStr = response.errorBody().string();
                            JSONObject errorObject = new JSONObject(errorBodyStr);
                            // The server message is shown only when "msg" exists and is not JSON
                            // null.
                            if (errorObject.has("msg") && !errorObject.isNull("msg")) {
                                String msg = errorObject.getString("msg");
                                LecoUtil.showToast(getBaseContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 403:
                    case 401:
                        // With a session, the stored refresh token is exchanged for a new one, and
                        // the quote is not resent here. Without a session, the login screen opens.
                        if (mUserCache.isLogined()) {
                            mUserCache.refreshToken(mUserCache.getmRefreshToken());
                        } else {
                            LecoUtil.showToast(getBaseContext(), "登录失效");
                            Intent intent2 = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent2);
                        }
                        break;
                    default:
                        // Any other status shows a generic failure toast and leaves the screen
                        // open, so the user can try again.
                        LecoUtil.showToast(getBaseContext(), "报价失败");
                        break;
                }
            }
        });
    }

}
