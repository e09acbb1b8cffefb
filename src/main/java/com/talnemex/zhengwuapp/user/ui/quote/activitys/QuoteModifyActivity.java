/*
 * Lets a signed-in user revise a submitted quote. It loads the quote's goods, qualification
 * requirements and response attachments, lets the user edit them, and sends the revised quote
 * together with a verification code. onCreate or onUserInfoUpdated calls queryQuote; its success
 * stores the parsed TQuoteGoodsVo and runs initUI to build the four lists, so the adapters stay
 * null until then. Child screens return edited goods and picked files through onActivityResult,
 * which queues local files in mFilesZizhiUp and mFilesUp. submit validates with check, then chains
 * uploadFile through both queues, and the last upload calls quote to build the body for
 * modifyQuote.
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
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.FileAdapter;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.QuoteGoodsAdapter;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.ZZsmAdapter;
import com.talnemex.zhengwuapp.user.ui.quote.adapter.ZizhiFileAdapter;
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

public class QuoteModifyActivity extends UserInfoBasedActvity {

    /**
     * Request codes for the three child screens whose results onActivityResult handles.
     * QUOTE_MODIFY is for editing one goods row, QUOTE_ZIZHI is for picking qualification files
     * for one requirement, and QUOTE_FILE is for picking response attachments.
     */
    private static final int QUOTE_MODIFY = 10014;
    private static final int QUOTE_ZIZHI = 10015;
    private static final int QUOTE_FILE = 10016;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.quote_name)
    TextView mQuoteName;
    @BindView(R.id.total_price)
    TextView mTotalPrice;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.zizhi_list)
    RecyclerView mZizhiList;
    @BindView(R.id.zizhi_sm)
    RecyclerView mZizhism;
    @BindView(R.id.files)
    RecyclerView mFilesView;
    @BindView(R.id.code_to)
    TextView mCodeTo;
    @BindView(R.id.auth_code)
    EditText mAuthCode;
    @BindView(R.id.answerTime)
    EditText mAnswerTime;
    @BindView(R.id.send_auth)
    RoundTextView mSendAuth;


    /**
     * Goods rows. They are filled from mTQuoteGoodsVo in initUI and edited one row at a time
     * through the QUOTE_MODIFY result.
     */
    private QuoteGoodsAdapter mQuoteAdapter;
    /**
     * Response attachment rows, both server-side and newly picked. It stays null until initUI
     * runs, which is what the early returns in upAttachment and submit test.
     */
    private FileAdapter mFileAdapter;
    /**
     * Qualification file rows. Its positions line up one to one with mZizhiPos.
     */
    private ZizhiFileAdapter mZizhiAdapter;
    /**
     * Requirement description rows. Their attachPath and attachName are overwritten by picked
     * files and later by upload results, and quote sends them as quoteRequireAttach.
     */
    private ZZsmAdapter mZZsmAdapter;

    /**
     * Set only in queryQuote's success branch. initUI, check and quote all read it or the adapters
     * it fills, so none of them can run before a successful load.
     */
    private TQuoteGoodsVo mTQuoteGoodsVo;
    /**
     * Quote passed in by the caller. Its quoteId, enqType, termsUrl, packageId and
     * isMustUploadBidFile drive the requests and checks below.
     */
    private TQuote mTQuote;
    /**
     * One progress dialog shared by queryQuote, uploadFile and modifyQuote. It is created on first
     * use and then reused.
     */
    private AlertDialog alertDialog;


    private int mTicks = 0;   //验证码计时
    //资质文件
    private List<Integer> mZizhiPos = new ArrayList<>();
    /**
     * Upload queue of qualification files picked from the device (isHttp false). submit uploads
     * them in list order, and the pos argument of uploadFile indexes this list. mZizhiPos, just
     * above, holds for each mZizhiAdapter row the index of its requirement in mZZsmAdapter.
     */
    private List<TQuoteGoodsVo.QuoteRequireAttach> mFilesZizhiUp = new ArrayList<>();
    /**
     * Attachments sent as "attachments". submit rebuilds it from the adapter rows marked http, and
     * each successful type-1 upload appends the server's returned name and path.
     */
    private List<TAttachment> mFiles = new ArrayList<>();
    /**
     * Raw picker maps (keys fName, fPath) for attachments chosen from the device that still have
     * to be uploaded. Row deletion removes entries by matching fPath.
     */
    private List<Map<String, Object>> mFilesUp = new ArrayList<>();

    /**
     * Countdown for the resend button. Message 2 ticks once a second; mTicks counts up from 0 and
     * the label shows 60 − mTicks. Example: the first tick shows 60秒, and the 61st tick (mTicks 60)
     * re-enables the button and resets mTicks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (mTicks >= 60) {
                        mSendAuth.setEnabled(true);
                        mSendAuth.setText("重新获取");
                        mTicks = 0;
                        handler.removeMessages(2);
                    } else {
                        mSendAuth.setEnabled(false);
                        mSendAuth.setText((60 - mTicks) + "秒");
                        mTicks++;
                        // Each tick schedules the next one a second later. onDestroy removes any
                        // pending tick, so the chain stops with the screen.
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache = UserCache.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The quote arrives as the serializable extra "data". Everything after setContentView
            // dereferences it.
            mTQuote = (TQuote) intent.getSerializableExtra("data");
        }
        setContentView(R.layout.quote_complete_layout);
        // Binding must follow setContentView so the @BindView fields find their views.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        // Offline or logged out, nothing is loaded. The lists stay empty and the submit and add
        // buttons do nothing because mFileAdapter is still null.
        if (LecoUtil.isNetworkAvailable(getBaseContext()) && mUserCache.isLogined()) {
            // With an empty quoteId the details are not loaded, but the phone label is still
            // requested below.
            if (!TextUtils.isEmpty(mTQuote.getQuoteId())) {
                // Type mapping used again in onUserInfoUpdated and quote: enqType 1 or 2 gives
                // "inquiry", 3 gives "gpw_enquiry", and any other value gives "xzc_enquiry". For
                // example, enqType 5 queries with "xzc_enquiry".
                if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                    queryQuote(mUserCache.getUserSession(), mTQuote.getQuoteId(), "inquiry");
                } else if (mTQuote.getEnqType() == 3) {
                    queryQuote(mUserCache.getUserSession(), mTQuote.getQuoteId(), "gpw_enquiry");
                } else {
                    queryQuote(mUserCache.getUserSession(), mTQuote.getQuoteId(), "xzc_enquiry");
                }
            }
            getMobile(mUserCache.getUserSession());
        }

    }

    @Override
    public void onUserInfoUpdated(boolean success, int errorCode) {
        if (success && LecoUtil.isNetworkAvailable(getBaseContext())) {
            if (!TextUtils.isEmpty(mTQuote.getQuoteId())) {
                if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                    queryQuote(mUserCache.getUserSession(), mTQuote.getQuoteId(), "inquiry");
                } else if (mTQuote.getEnqType() == 3) {
                    queryQuote(mUserCache.getUserSession(), mTQuote.getQuoteId(), "gpw_enquiry");
                } else {
                    queryQuote(mUserCache.getUserSession(), mTQuote.getQuoteId(), "xzc_enquiry");
                }
            }
            getMobile(mUserCache.getUserSession());
        }
    }

    /**
     * Builds every list from mTQuoteGoodsVo. It is called only from queryQuote's success path,
     * after that field has been assigned.
     */
    private void initUI() {
        StatusBarUtil.setColor(QuoteModifyActivity.this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText(getResources().getString(R.string.tab_quote));

        // The layout manager reports no vertical scrolling, so this list never scrolls itself and
        // drags are not handled by it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three dividers. Goods rows get the one built with 10, both file lists share fileDivider
        // built with 1, and requirement rows get the white one built with 5.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 10, R.color.item_decoration);
        DividerItemDecoration fileDivider = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 1, R.color.item_decoration);
        DividerItemDecoration requireDivider = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 5, R.color.white);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        //资质说明列表
        LinearLayoutManager requireLayoutManager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        requireLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mZizhism.setHasFixedSize(true);
        mZizhism.setLayoutManager(requireLayoutManager);
        mZizhism.addItemDecoration(requireDivider);
        mZZsmAdapter = new ZZsmAdapter(getBaseContext());
        mZizhiAdapter = new ZizhiFileAdapter(getBaseContext());
        // Each requirement becomes a new QuoteRequire row, so later path edits on that row do not
        // change the QuoteRequireAttach objects added to mZizhiAdapter. Only requirements flagged
        // isReqUploadAttach also become file rows, with their index recorded in mZizhiPos.
        // Example: requirements A (flagged), B (not), C (flagged) give file rows A, C and
        // mZizhiPos [0, 2].
        if (mTQuoteGoodsVo.getQuoteRequireAttach().size() > 0) {
            for (int i = 0; i < mTQuoteGoodsVo.getQuoteRequireAttach().size(); i++) {
                TQuoteGoodsVo.QuoteRequire quoteRequire = new TQuoteGoodsVo.QuoteRequire();
                quoteRequire.setAttachName(mTQuoteGoodsVo.getQuoteRequireAttach().get(i).getAttachName());
                quoteRequire.setAttachPath(mTQuoteGoodsVo.getQuoteRequireAttach().get(i).getAttachPath());
                quoteRequire.setQuoteRequestId(mTQuoteGoodsVo.getQuoteRequireAttach().get(i).getQuoteRequestId());
                quoteRequire.setQuoteRequest(mTQuoteGoodsVo.getQuoteRequireAttach().get(i).getQuoteRequest());
                quoteRequire.setOrd(mTQuoteGoodsVo.getQuoteRequireAttach().get(i).getOrd());
                quoteRequire.setReqUploadAttach(mTQuoteGoodsVo.getQuoteRequireAttach().get(i).isReqUploadAttach());
                mZZsmAdapter.addItem(quoteRequire);
                if (mTQuoteGoodsVo.getQuoteRequireAttach().get(i).isReqUploadAttach()) {
                    mZizhiAdapter.addItem(mTQuoteGoodsVo.getQuoteRequireAttach().get(i));
                    mZizhiPos.add(i);
                }

            }
        }
        mZizhism.setAdapter(mZZsmAdapter);
        // Tapping a requirement opens the qualification picker with its position. The QUOTE_ZIZHI
        // branch reads "pos" back from the result intent to know which requirement the files
        // belong to.
        mZZsmAdapter.setItemClickListener((view, position) -> {
            Intent intent = new Intent(getBaseContext(), FilesZizhiActivity.class);
            intent.putExtra("pos", position);
            startActivityForResult(intent, QUOTE_ZIZHI);
        });

        //资质文件列表
        mZizhiAdapter.setItemClickListener((v, position) -> {
            if (mZZsmAdapter.getItemCount() > 0) {
                mZZsmAdapter.getItemData(mZizhiPos.get(position)).setAttachPath("");
                mZZsmAdapter.notifyDataSetChanged();
            }
            mFilesZizhiUp.remove(mZizhiAdapter.getItemData(position));
            mZizhiAdapter.removeItem(position);
            // position is an int, so List.remove(int) removes by index rather than searching for
            // an Integer value, which keeps mZizhiPos parallel to the adapter.
            mZizhiPos.remove(position);
        });
        //响应附件列表
        mFileAdapter = new FileAdapter(getBaseContext());
        LinearLayoutManager fileLayoutManager = new LinearLayoutManager(getBaseContext());
        fileLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFilesView.setLayoutManager(fileLayoutManager);
        mFilesView.addItemDecoration(fileDivider);
        // Attachments loaded from the server are marked http. That makes submit keep them in
        // mFiles and keeps them out of the upload queue.
        if (mTQuoteGoodsVo.getAttachments() != null && mTQuoteGoodsVo.getAttachments().size() > 0) {
            for (TAttachment attachment : mTQuoteGoodsVo.getAttachments()) {
                attachment.setHttp(true);
                mFileAdapter.addItem(attachment);
                mFiles.add(attachment);
            }
        }
        mFilesView.setAdapter(mFileAdapter);
        // Removes an attachment row. Any queued upload map whose fPath equals the row's path is
        // dropped, then the row object is dropped from mFiles. Both lookups happen before
        // removeItem shifts the positions.
        mFileAdapter.setItemClickListener((view, position) -> {
            mFilesUp.removeIf(map -> map.get("fPath").equals(mFileAdapter.getItemData(position).getFilePath()));
            mFiles.remove(mFileAdapter.getItemData(position));
            mFileAdapter.removeItem(position);
        });

        LinearLayoutManager zizhiLayoutManager = new LinearLayoutManager(getBaseContext());
        zizhiLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mZizhiList.setLayoutManager(zizhiLayoutManager);
        mZizhiList.addItemDecoration(fileDivider);
        mZizhiList.setAdapter(mZizhiAdapter);


        mQuoteAdapter = new QuoteGoodsAdapter(getBaseContext());
        // Only the quote-button callback does anything. It checks the network and then calls
        // balance, which opens the goods edit screen when it gets a 200 response.
        mQuoteAdapter.setItemClickListener(new QuoteGoodsAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
            }

            @Override
            public void onItemQuoteClick(View view, int pos, String name) {
                if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                    balance(mUserCache.getUserSession(), pos);
                } else {
                    LecoUtil.showToast(getBaseContext(), "请检查网络连接");
                }
            }
        });
        mQuoteAdapter.addItems(mTQuoteGoodsVo.getGoodsList());
        mRecyclerView.setAdapter(mQuoteAdapter);
        mAnswerTime.setText(mTQuoteGoodsVo.getAnswerTime());
        mQuoteName.setText(mTQuoteGoodsVo.getItemName());
        //清单价格总和
        double totalPrice = 0;
        for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
            totalPrice = totalPrice + Double.parseDouble(mQuoteAdapter.getItemData(i).getPrice()) * Integer.parseInt(mQuoteAdapter.getItemData(i).getGoodsNum());
        }
        mTotalPrice.setText("￥" + LecoUtil.formatDouble(totalPrice));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the handler does not update mSendAuth after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    @OnClick(R.id.upload_goback)
    void back() {
        finish();
    }

    @OnClick(R.id.upload_add)
    void upAttachment() {
        // Until the quote has loaded (initUI has run) there is no file list to add to.
        if (mFileAdapter == null) {
            return;
        }
        Intent intent = new Intent(getBaseContext(), FilesAndAptActivity.class);
        startActivityForResult(intent, QUOTE_FILE);
    }

    @OnClick(R.id.tiaokuan)
    void tiaokuan() {
        Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
        intent.putExtra("title", "商务条款及其他");
        // Appending "" turns a null terms URL into the text "null" instead of passing null.
        intent.putExtra("url", mTQuote.getTermsUrl() + "");
        startActivity(intent);
    }

    //发送验证码
    @OnClick(R.id.send_auth)
    void auth() {
        // Only asks the server to send the code. The countdown starts in authCode, and only after
        // a 200 response.
        authCode(mUserCache.getUserSession(), mTQuote.getQuoteId());
    }

    @OnClick(R.id.submit)
    void submit() {
        // Nothing is sent for a quote that did not load (offline, or the load failed).
        if (mFileAdapter == null) {
            return;
        }
        // mFiles is rebuilt from the adapter rows marked http, so a retry after a failed upload
        // chain starts again from the server-side attachments only. Freshly uploaded files are
        // appended by uploadFile.
        mFiles.clear();
        if (mFileAdapter.getItemCount() > 0) {
            for (TAttachment t : mFileAdapter.getDataList()) {
                if (t.isHttp()) {
                    mFiles.add(t);
                }
            }
        }
        // Qualification uploads (type 0) go first, then attachment uploads (type 1), then the
        // quote itself. Each step is started by the previous upload's success. Example: two queued
        // qualification files and one attachment run uploadFile(z0,0,0), then (z1,1,0), then
        // (f0,0,1), then quote.
        if (check()) {
            if (mUserCache.isLogined()) {
                if (mFilesZizhiUp.size() > 0) {
                    File file = new File(mFilesZizhiUp.get(0).getAttachPath());
                    uploadFile(file, 0, 0);
                } else if (mFilesUp.size() > 0) {
                    File file = new File(mFilesUp.get(0).get("fPath").toString());
                    uploadFile(file, 0, 1);
                } else {
                    if (mUserCache.isLogined()) {
                        quote(mUserCache.getUserSession());
                    }
                }
            } else {
                LecoUtil.showToast(getBaseContext(), "登录过期");
                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the request body from the current adapters and lists and passes it to modifyQuote.
     * Offline it does nothing and shows no message.
     */
    private void quote(String session) {
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            JSONObject jsonObject = new JSONObject();
            JSONArray attachments = new JSONArray();
            JSONArray quoteDetails = new JSONArray();
            JSONArray quoteRequirements = new JSONArray();
            try {
                for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
                    TQuoteGoodsVo.GoodsList goodsList = mQuoteAdapter.getItemData(i);
                    JSONObject goodDetail = new JSONObject();
                    // Fields depend on enqType. Types 1 and 2 send freeSerTime, plus brandId
                    // unless goodsType is 1. Other types send brandName and goodsName instead.
                    // Every row sends commerceGoodsId and price.
                    if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                        if (mQuoteAdapter.getItemData(i).getGoodsType() != 1) {
                            goodDetail.put("brandId", goodsList.getBrandId());
                        }
                        goodDetail.put("freeSerTime", goodsList.getFreeSerTime());
                    } else {
                        goodDetail.put("brandName", goodsList.getBrandName());
                        goodDetail.put("goodsName", goodsList.getGoodsName());
                    }
                    goodDetail.put("commerceGoodsId", goodsList.getId());
                    goodDetail.put("price", goodsList.getPrice());
                    quoteDetails.put(goodDetail);
                }
                // mFiles holds the server-side attachments plus any returned by this submit's
                // uploads.
                if (mFiles.size() > 0) {
                    for (int i = 0; i < mFiles.size(); i++) {
                        JSONObject attachment = new JSONObject();
                        attachment.put("attachName", mFiles.get(i).getAttachName());
                        attachment.put("filePath", mFiles.get(i).getFilePath());
                        attachments.put(attachment);
                    }
                }
                // Every requirement row is sent, including ones that need no upload. attachPath
                // holds whatever was last written: the server path after an upload, or the empty
                // string after a deletion.
                if (mZZsmAdapter.getItemCount() > 0) {
                    for (int i = 0; i < mZZsmAdapter.getItemCount(); i++) {
                        JSONObject require = new JSONObject();
                        require.put("attachName", mZZsmAdapter.getItemData(i).getAttachName());
                        require.put("attachPath", mZZsmAdapter.getItemData(i).getAttachPath());
                        require.put("ord", mZZsmAdapter.getItemData(i).getOrd());
                        require.put("quoteRequest", mZZsmAdapter.getItemData(i).getQuoteRequest());
                        require.put("quoteRequestId", mZZsmAdapter.getItemData(i).getQuoteRequestId());
                        require.put("reqUploadAttach", mZZsmAdapter.getItemData(i).isReqUploadAttach());

                        quoteRequirements.put(require);
                    }
                }

                // The answer time is sent as typed. check trimmed it only to test that it is not
                // empty.
                jsonObject.put("answerTime", mAnswerTime.getText().toString());
                jsonObject.put("attachments", attachments);
                jsonObject.put("quoteDetails", quoteDetails);
                jsonObject.put("quoteRequireAttach", quoteRequirements);
                // Same enqType-to-type mapping as onCreate.
                String type = "";
                if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                    type = "inquiry";
                } else if (mTQuote.getEnqType() == 3) {
                    type = "gpw_enquiry";
                } else {
                    type = "xzc_enquiry";
                }
                // The auth code is sent untrimmed. If a JSONException is thrown while building the
                // body, nothing is sent.
                modifyQuote(session, mTQuote.getQuoteId(), mAuthCode.getText().toString(), type, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Checks run in order and the first failure shows its message and returns false: answer time,
     * auth code, qualification file count, then the required response attachment.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mAnswerTime.getText().toString().trim())) {
            LecoUtil.showToast(getBaseContext(), "服务响应时间不能为空");
            return false;
        } else if (TextUtils.isEmpty(mAuthCode.getText().toString().trim())) {
            LecoUtil.showToast(getBaseContext(), "请输入验证码");
            return false;
        }
        // Only counts are compared. The number of requirements flagged isReqUploadAttach must
        // equal the number of file rows. Example: with two flagged requirements, one or three file
        // rows both fail, and any two rows pass.
        int num = 0;
        if (mZZsmAdapter.getItemCount() > 0) {
            for (TQuoteGoodsVo.QuoteRequire quoteRequire : mZZsmAdapter.getDataList()) {
                if (quoteRequire.isReqUploadAttach()) {
                    num++;
                }
            }
        }
        if (num != mZizhiAdapter.getItemCount()) {
            LecoUtil.showToast(getBaseContext(), "请上传资质文件");
            return false;
        }
        // When the quote requires a bid file, at least one attachment row must exist. Server-side
        // and newly picked rows both count.
        if (mTQuote.isMustUploadBidFile() && mFileAdapter.getItemCount() <= 0) {
            LecoUtil.showToast(getBaseContext(), "请上传响应附件");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and for them the returned intent is used without a
        // null check.
        if (resultCode == RESULT_OK) {
            // "goods" is a JSON object whose brandId, brandName, goodsName and price keys are each
            // optional. They update the row at "pos", which defaults to -1 when the extra is
            // absent.
            if (requestCode == QUOTE_MODIFY) {
                String goods = data.getStringExtra("goods");
                int pos = data.getIntExtra("pos", -1);
                try {
                    JSONObject jsonObject = new JSONObject(goods);
                    if (jsonObject.has("brandId")) {
                        mQuoteAdapter.getItemData(pos).setBrandId(jsonObject.getString("brandId"));
                    }
                    if (jsonObject.has("brandName")) {
                        String brand = jsonObject.getString("brandName");
                        mQuoteAdapter.getItemData(pos).setBrandName(brand);
                    }
                    if (jsonObject.has("goodsName")) {
                        String name = jsonObject.getString("goodsName");
                        mQuoteAdapter.getItemData(pos).setGoodsName(name);
                    }
                    if (jsonObject.has("price")) {
                        String price = jsonObject.getString("price");
                        mQuoteAdapter.getItemData(pos).setPrice(price);
                    }
                    mQuoteAdapter.notifyDataSetChanged();
                    // Stores the edited list back so the next balance call passes the current
                    // goods in its "data" extra.
                    mTQuoteGoodsVo.setGoodsList(mQuoteAdapter.getDataList());
                    //商品总价和
                    double totalPrice = 0;
                    for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
                        totalPrice = totalPrice + Double.parseDouble(mQuoteAdapter.getItemData(i).getPrice()) * Integer.parseInt(mQuoteAdapter.getItemData(i).getGoodsNum());
                    }
                    mTotalPrice.setText("￥" + LecoUtil.formatDouble(totalPrice));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Each returned map becomes a file row tied to requirement pos. Maps not marked isHttp
            // are also queued for upload. With several maps, the requirement row keeps the last
            // map's name and path.
            if (requestCode == QUOTE_ZIZHI) {
                boolean isHttp = data.getBooleanExtra("isHttp", false);
                int pos = data.getIntExtra("pos", 0);
                List<Map> fileList = (List<Map>) data.getSerializableExtra("zizhi");
                for (Map<String, Object> map : fileList) {
                    TQuoteGoodsVo.QuoteRequireAttach quoteRequireAttach = new TQuoteGoodsVo.QuoteRequireAttach();
                    quoteRequireAttach.setAttachName(map.get("fName").toString());
                    quoteRequireAttach.setAttachPath(map.get("fPath").toString());
                    // ord records the requirement index. uploadFile reads it to know which
                    // requirement receives the server path.
                    quoteRequireAttach.setOrd(pos);
                    quoteRequireAttach.setQuoteRequest(mZZsmAdapter.getItemData(pos).getQuoteRequest());
                    quoteRequireAttach.setQuoteRequestId(mZZsmAdapter.getItemData(pos).getQuoteRequestId());
                    quoteRequireAttach.setReqUploadAttach(mZZsmAdapter.getItemData(pos).isReqUploadAttach());
                    mZizhiAdapter.addItem(quoteRequireAttach);
                    mZizhiPos.add(pos);
                    if (!isHttp) {
                        mFilesZizhiUp.add(quoteRequireAttach);
                    }
                    mZZsmAdapter.getItemData(pos).setAttachName(map.get("fName").toString());
                    mZZsmAdapter.getItemData(pos).setAttachPath(map.get("fPath").toString());
                    mZZsmAdapter.notifyDataSetChanged();
                }
                // Setting the adapter again rebinds the qualification list after the rows added
                // above.
                mZizhiList.setAdapter(mZizhiAdapter);
            }
            // Maps whose "isHttp" text parses as true become http attachment rows. All other maps
            // are queued in mFilesUp. Every map is shown, but only the http rows survive submit's
            // rebuild of mFiles, and the rest reach mFiles through upload.
            if (requestCode == QUOTE_FILE) {
                List<Map> list = (List<Map>) data.getSerializableExtra("files");
                for (Map<String, Object> map : list) {
                    TAttachment attachment = new TAttachment();
                    attachment.setAttachName(map.get("fName").toString());
                    attachment.setFilePath(map.get("fPath").toString());
                    if (map.containsKey("isHttp") && Boolean.parseBoolean(map.get("isHttp").toString())) {
                        MLog.e("ddd wwwwww http ====" + map.get("fName").toString());
                        attachment.setHttp(true);
                    } else {
                        MLog.e("ddd --- 文件====" + map.get("fName").toString());
                        mFilesUp.add(map);
                    }
                    mFileAdapter.addItem(attachment);
                }
            }
        }
    }

    /**
     * Shows the progress dialog and fetches the quote details, with type as a query parameter. The
     * dialog is dismissed on both success and error.
     */
    private void queryQuote(String session, String id, String type) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        // The progress layout is set after show(), so it replaces the default alert content.
        // uploadFile and modifyQuote repeat the same sequence.
        alertDialog.setContentView(R.layout.progress_layout);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // mSubscription keeps only the latest request. In onCreate, getMobile assigns it right
        // after this call.
        mSubscription = Network.getApiService()
                .queryQuote(session, id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e("ddd quoteGoodsList onError");
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (response.code() == 200) {
                            if (mTQuoteGoodsVo == null) {
                                mTQuoteGoodsVo = new TQuoteGoodsVo();
                            }
                            if (response.body() != null) {
                                // The body comes back as a generic object. Serializing it to JSON
                                // and parsing that as TQuoteGoodsVo converts it, and initUI then
                                // builds the screen. Any other status leaves the lists unbuilt.
                                mTQuoteGoodsVo = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()), TQuoteGoodsVo.class);
                                initUI();
                            }
                        }
                        // An expired or forbidden session sends the user to the login screen but
                        // keeps this screen open.
                        if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });

    }

    /**
     * Fetches where the verification code will be sent and shows it in mCodeTo. A 400 shows the
     * server's msg. On 401 or 403 the token is refreshed when still logged in; otherwise the user
     * goes to login.
     */
    private void getMobile(String session) {
        mSubscription = Network.getApiServiceNoGson()
                .getMobile(session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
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
                            // The label is set before the emptiness test. An empty body therefore
                            // leaves the bare prefix and adds the prompt to bind a phone number.
                            mCodeTo.setText("验证码将发送至:" + response.body().toString());
                            if (TextUtils.isEmpty(response.body().toString())) {
                                LecoUtil.showToast(getBaseContext(), "请进入账户设置绑定手机号");
                            }
                        } else if (response.code() == 400) {
                            try {
                                String error = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(error);
                                if (jsonObject.has("msg")) {
                                    LecoUtil.showToast(getBaseContext(), jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 401 || response.code() == 403) {
                            if (mUserCache.isLogined()) {
                                mUserCache.refreshToken(mUserCache.getmRefreshToken());
                            } else {
                                LecoUtil.showToast(getBaseContext(), "登录失效");
                                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server to send a code for this quote. A 200 response starts the countdown by
     * posting tick 2 immediately, which shows 60秒. A 400 shows msg, 401 or 403 goes to login, and
     * any other status shows a failure toast.
     */
    private void authCode(String session, String id) {
        mSubscription = Network.getApiServiceNoGson()
                .authCode(session, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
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
                            handler.sendEmptyMessage(2);
                            LecoUtil.showToast(getBaseContext(), "验证码已发送");
                        } else if (response.code() == 400) {
                            try {
                                String error = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(error);
                                if (jsonObject.has("msg")) {
                                    LecoUtil.showToast(getBaseContext(), jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else if (response.code() == 401 || response.code() == 403) {
                            LecoUtil.showToast(getBaseContext(), "登录失效");
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            LecoUtil.showToast(getBaseContext(), "验证码发送失败");
                        }
                    }
                });
    }

    /**
     * Requests through authCodeTest and, on 200, writes the response body's text straight into the
     * auth code field.
     */
    private void authCodeTest(String session, String id) {
        mSubscription = Network.getApiServiceNoGson()
                .authCodeTest(session, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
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
                        }
                    }
                });
    }

    /**
     * Uploads one file as the multipart part "file". type 0 walks mFilesZizhiUp and type 1 walks
     * mFilesUp, with pos as the index in that queue. A non-200 response or an error dismisses the
     * dialog and ends the chain, so quote is never called.
     */
    private void uploadFile(File file, int pos, int type) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        // hint_content exists only because progress_layout was set on the line above.
        TextView hintContent = alertDialog.findViewById(R.id.hint_content);
        hintContent.setText("附件上传中...");
        mSubscription = Network.getApiService()
                .uploadFile(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Object>>() {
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
                        if (response.code() == 200) {
                            if (type == 0) {
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                    if (jsonArray.length() > 0) {
                                        // pos indexes mFilesZizhiUp, and the queued file's ord
                                        // (set to its requirement index when it was picked) picks
                                        // the requirement that gets its server path and name.
                                        // Only the first element of the returned array is read.
                                        mZZsmAdapter.getItemData(mFilesZizhiUp.get(pos).getOrd()).setAttachPath(jsonArray.getJSONObject(0).getString("filePath"));
                                        mZZsmAdapter.getItemData(mFilesZizhiUp.get(pos).getOrd()).setAttachName(jsonArray.getJSONObject(0).getString("fileName"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // After the last qualification file, the chain moves on to the
                                // first queued attachment, or goes straight to quote if there are
                                // none. On this path the dialog stays showing until modifyQuote
                                // takes it over.
                                if (pos + 1 >= mFilesZizhiUp.size()) {
                                    if (mFilesUp.size() > 0) {
                                        File file = new File(mFilesUp.get(0).get("fPath").toString());
                                        uploadFile(file, 0, 1);
                                    } else {
                                        if (mUserCache.isLogined()) {
                                            quote(mUserCache.getUserSession());
                                        }
                                    }
                                } else {
                                    File file1 = new File(mFilesZizhiUp.get(pos + 1).getAttachPath());
                                    uploadFile(file1, pos + 1, 0);
                                }

                            } else {
                                // For attachments, the first returned element becomes a new mFiles
                                // entry carrying the server's fileName and filePath.
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                    if (jsonArray.length() > 0) {
                                        TAttachment attachment = new TAttachment();
                                        attachment.setAttachName(jsonArray.getJSONObject(0).getString("fileName"));
                                        attachment.setFilePath(jsonArray.getJSONObject(0).getString("filePath"));
                                        mFiles.add(attachment);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // After the last queued attachment, the quote is sent. Otherwise
                                // the next queued file is uploaded.
                                if (pos + 1 >= mFilesUp.size()) {
                                    if (mUserCache.isLogined()) {
                                        quote(mUserCache.getUserSession());
                                    }
                                } else {
                                    File file1 = new File(mFilesUp.get(pos + 1).get("fPath").toString());
                                    uploadFile(file1, pos + 1, 1);
                                }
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
     * Sends the revised quote, with authCode and type as parameters and the JSON string as a UTF-8
     * JSON body. Success records an analytics event, broadcasts a fixed action string, and
     * finishes the screen.
     */
    private void modifyQuote(String session, String id, String authCode, String type, String json) {
        MLog.e("modifyQuote   =========  " + json);
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        TextView hintContent = alertDialog.findViewById(R.id.hint_content);
        hintContent.setText("修改报价中...");
        Map<String, Object> map = new HashMap<>();
        map.put("authCode", authCode);
        map.put("type", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        mSubscription = Network.getApiServiceNoGson()
                .modifyQuote(session, id, map, requestBody)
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
                        LecoUtil.showToast(getBaseContext(), "修改失败");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        switch (response.code()) {
                            case 200:
                                final Map<String, String> event = new HashMap<>();
                                event.put("type", "询价");
                                MobclickAgent.onEvent(getBaseContext(), "bidding", event);
                                Intent intent = new Intent("enquirt list updated broadcast action");
                                sendBroadcast(intent);
                                LecoUtil.showToast(getBaseContext(), "修改报价成功");
                                finish();
                                break;
                            case 401:
                            case 403:
                                // On an expired session the token is refreshed when still logged
                                // in, and the user must submit again; otherwise the login screen
                                // opens.
                                if (mUserCache.isLogined()) {
                                    mUserCache.refreshToken(mUserCache.getmRefreshToken());
                                } else {
                                    LecoUtil.showToast(getBaseContext(), "登录失效");
                                    Intent intent2 = new Intent(getBaseContext(), LoginActivity.class);
                                    startActivity(intent2);
                                }
                                break;
                            case 400:
                                try {
                                    String error = response.errorBody().string();
                                    JSONObject jsonObject = new JSONObject(error);
                                    // The isNull test skips a JSON null msg, which org.json's
                                    // getString would otherwise return as the text "null".
                                    if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
                                        LecoUtil.showToast(getBaseContext(), jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                LecoUtil.showToast(getBaseContext(), "修改报价失败");
                        }
                    }
                });
    }


    /**
     * 余额查询
     */
    private void balance(String session, int pos) {
        // Only the status of this call is used; its body is never read. A 200 response opens the
        // edit screen for row pos, and the result returns as QUOTE_MODIFY.
        mSubscription = Network.getApiServiceNoGson()
                .balance(session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                        MLog.e("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MLog.e("onError " + e.getMessage());
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            Intent intent;
                            // Screen choice: enqType 1 or 2 with goodsType 1 opens
                            // BidGoodsQuoteActivity, enqType 1 or 2 with any other goodsType opens
                            // BidQuoteActivity with the stock directory extras, and every other
                            // enqType opens EnquiryQuoteActivity.
                            if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                                if (mQuoteAdapter.getItemData(pos).getGoodsType() == 1) {
                                    intent = new Intent(getBaseContext(), BidGoodsQuoteActivity.class);
                                } else {
                                    intent = new Intent(getBaseContext(), BidQuoteActivity.class);
                                    // Concatenating with "" passes both values as strings,
                                    // including "null" when a getter returns null.
                                    intent.putExtra("stockDirId", "" + mQuoteAdapter.getItemData(pos).getStockDirId());
                                    intent.putExtra("stockDirName", "" + mQuoteAdapter.getItemData(pos).getStockDirName());
                                }
                            } else {
                                intent = new Intent(getBaseContext(), EnquiryQuoteActivity.class);
                            }
                            intent.putExtra("id", mQuoteAdapter.getItemData(pos).getId());
                            intent.putExtra("packageId", mTQuote.getPackageId());
                            intent.putExtra("name", mQuoteName.getText().toString());
                            // "pos" is what the QUOTE_MODIFY branch later reads to find the row to
                            // update.
                            intent.putExtra("pos", pos);
                            intent.putExtra("data", mTQuoteGoodsVo);
                            startActivityForResult(intent, QUOTE_MODIFY);
                        } else if (response.code() == 400) {
                            try {
                                String error = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(error);
                                if (jsonObject.has("msg")) {
                                    LecoUtil.showToast(getBaseContext(), jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 401 || response.code() == 403) {
                            if (mUserCache.isLogined()) {
                                mUserCache.refreshToken(mUserCache.getmRefreshToken());
                            } else {
                                LecoUtil.showToast(getBaseContext(), "登录失效");
                                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                                startActivity(intent);
                            }

                        } else {
                            LecoUtil.showToast(getBaseContext(), "系统错误");
                        }
                    }
                });
    }


}
