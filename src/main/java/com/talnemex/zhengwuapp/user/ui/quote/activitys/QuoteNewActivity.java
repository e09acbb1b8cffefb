/*
 * Builds and submits a quote for one enquiry package: it lists the goods to price, the
 * qualification requirements and the response attachments, shows the phone number that will
 * receive the verification code, and posts the quote. Data enters through intent extras read in
 * onCreate and through results from the pricing and file-picking screens, which update the
 * adapters and the pending-upload lists. On submit, check validates the form, then uploadFile
 * sends queued local qualification files one at a time, then queued local attachments, recording
 * the returned server paths, and the last success calls quote, which builds the JSON and calls
 * newQuote. The adapters, mFilesZizhiUp, mZizhiPos, mFilesUp and mFiles are shared across these
 * steps, and one alertDialog shows progress for the whole chain.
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
import android.widget.LinearLayout;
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

// 新增报价
public class QuoteNewActivity extends UserInfoBasedActvity {

    /**
     * Shows the name passed in the intent's "name" extra.
     */
    @BindView(R.id.quote_name)
    TextView mQuoteName;
    /**
     * Filled by getMobile with the number the verification code will be sent to.
     */
    @BindView(R.id.code_to)
    TextView mCodeTo;

    /**
     * Verification code the user types; check requires it to be non-blank, and quote passes its
     * untrimmed text to newQuote.
     */
    @BindView(R.id.auth_code)
    EditText mAuthCode;

    /**
     * Service response time; check requires it to be non-blank after trimming, but quote sends the
     * untrimmed text as answerTime.
     */
    @BindView(R.id.answerTime)
    EditText mAnswerTime;

    /**
     * Goods rows to price. The layout manager set in initUI never scrolls this list vertically.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Response attachments, both already-remote files and local files waiting to upload.
     */
    @BindView(R.id.files)
    RecyclerView mFilesView;

    /**
     * Sum over goods rows of price times goods number, recomputed in initUI and after each pricing
     * result.
     */
    @BindView(R.id.total_price)
    TextView mTotalPrice;

    /**
     * One row per quote requirement, from getQuoteRequire of the goods object passed in the
     * intent.
     */
    @BindView(R.id.zizhi_sm)
    RecyclerView mZizhism;
    /**
     * Its items carry each requirement's attachPath and attachName, which quote sends. The
     * QUOTE_ZIZHI result, the qualification delete listener and uploadFile all write these fields.
     */
    private ZZsmAdapter mZZsmAdapter;

    /**
     * Qualification files. Each file returned from FilesZizhiActivity adds one row.
     */
    @BindView(R.id.zizhi_list)
    RecyclerView mZizhiList;
    private ZizhiFileAdapter mZizhiAdapter;

    /**
     * Sends the verification code; the countdown handler disables it while running.
     */
    @BindView(R.id.send_auth)
    RoundTextView mSendAuth;

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Goods rows whose brand, name and price are edited through QUOTE_NEW results.
     */
    private QuoteGoodsAdapter mQuoteAdapter;
    /**
     * Holds every attachment row. submit copies only the rows flagged isHttp into mFiles.
     */
    private FileAdapter mFileAdapter;
    /**
     * Taken from the "name" extra, shown in mQuoteName and forwarded to each pricing screen.
     */
    private String name;
    /**
     * Goods list and requirements for this quote. initUI dereferences it with no null check, so
     * the "data" extra must be present.
     */
    private TQuoteGoodsVo mTQuoteGoodsVo;
    /**
     * Source of the enquiry type, package id, terms URL and the must-upload-attachment flag.
     */
    private TQuote mTQuote;

    /**
     * One progress dialog reused for every upload and for newQuote. Each uploadFile call shows it
     * again, and it is dismissed only on a failure or when newQuote gets a response.
     */
    private AlertDialog alertDialog;
    /**
     * Request codes that select the branch onActivityResult takes.
     */
    private static final int QUOTE_ZIZHI = 10015;
    private static final int QUOTE_FILE = 10016;
    private static final int QUOTE_NEW = 10017;

    /**
     * Number of countdown ticks already shown; 0 means the countdown is idle.
     */
    private int mTicks = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initUI, because initUI checks the login state to fetch the phone
        // number.
        mUserCache = UserCache.getInstance(this);


        // All three extras are read before the views are set up, because initUI uses them.
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            mTQuoteGoodsVo = (TQuoteGoodsVo) intent.getSerializableExtra("data");
            mTQuote = (TQuote) intent.getSerializableExtra("quote");

        }
        // Views are bound before initUI, which writes to them.
        setContentView(R.layout.quote_complete_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
        // Created after initUI. Only uploadFile and newQuote use it, and they run only after a
        // tap.
        alertDialog = new AlertDialog.Builder(this).create();
    }

    @Override
    public void onUserInfoUpdated(boolean success, int flag) {
        // Refreshes the phone number once the user info has been updated successfully and the user
        // is logged in.
        if (success && mUserCache.isLogined()) {
            getMobile(mUserCache.getUserSession());
        }
    }

    /**
     * Wires the four lists, fills the goods and requirement lists from mTQuoteGoodsVo, shows the
     * initial total and fetches the phone number if the user is logged in.
     */
    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText(getResources().getString(R.string.tab_quote));
        mQuoteName.setText(name);

        // 商品列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext()) {
            // Returning false stops this list from scrolling vertically by itself; the requirement
            // list uses the same override below.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The three decorations differ only in their third argument and colour. divider is for
        // goods, fileDivider is shared by the attachment and qualification lists, and
        // requireDivider is for requirements.
        DividerItemDecoration divider = new DividerItemDecoration(getBaseContext(), LinearLayout.VERTICAL, 10, R.color.item_decoration);
        DividerItemDecoration fileDivider = new DividerItemDecoration(getBaseContext(), LinearLayout.VERTICAL, 1, R.color.item_decoration);
        DividerItemDecoration requireDivider = new DividerItemDecoration(getBaseContext(), LinearLayout.VERTICAL, 5, R.color.white);
        mRecyclerView.addItemDecoration(divider);

        LinearLayoutManager zlm = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        zlm.setOrientation(LinearLayoutManager.VERTICAL);
        mZizhism.setHasFixedSize(true);
        mZizhism.setLayoutManager(zlm);
        mZizhism.addItemDecoration(requireDivider);
        mZZsmAdapter = new ZZsmAdapter(getBaseContext());
        // Requirements are copied only when the list is non-empty. An empty list leaves the
        // adapter empty, and check then expects zero qualification rows.
        if (mTQuoteGoodsVo.getQuoteRequire().size() > 0) {
            mZZsmAdapter.addItems(mTQuoteGoodsVo.getQuoteRequire());
        }
        mZizhism.setAdapter(mZZsmAdapter);

        mZZsmAdapter.setItemClickListener(new ZZsmAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The requirement position goes out as "pos" and comes back in the QUOTE_ZIZHI
                // result, which records it in mZizhiPos.
                Intent intent = new Intent(getBaseContext(), FilesZizhiActivity.class);
                intent.putExtra("pos", i);
                startActivityForResult(intent, QUOTE_ZIZHI);
            }
        });

        // 文件
        mFileAdapter = new FileAdapter(getBaseContext());
        LinearLayoutManager flm = new LinearLayoutManager(getBaseContext());
        flm.setOrientation(LinearLayoutManager.VERTICAL);
        mFilesView.setLayoutManager(flm);
        mFilesView.addItemDecoration(fileDivider);
        mFileAdapter.setItemClickListener(new FileAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // A tap deletes the row. Local files are dropped from the upload queue by matching
                // fPath to the row's path before the row is removed, because the match reads row
                // i. Remote rows have no queue entry, so nothing is removed from the queue for
                // them.
                mFilesUp.removeIf(map -> map.get("fPath").equals(mFileAdapter.getItemData(i).getFilePath()));
                mFileAdapter.removeItem(i);

            }
        });

        // 资质文件列表
        mZizhiAdapter = new ZizhiFileAdapter(getBaseContext());
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mZizhiList.setLayoutManager(llm);
        mZizhiList.addItemDecoration(fileDivider);
        mZizhiAdapter.setItemClickListener(new ZizhiFileAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Before removing row i, the requirement it answers, found through mZizhiPos,
                // loses its attach path, so check and quote no longer count that file.
                if (mZZsmAdapter.getItemCount() > 0) {
                    mZZsmAdapter.getItemData(mZizhiPos.get(i)).setAttachPath("");
                    mZZsmAdapter.notifyDataSetChanged();
                }
                // The row is removed from the pending-upload list too, so a deleted local file is
                // not uploaded.
                mFilesZizhiUp.remove(mZizhiAdapter.getItemData(i));
                mZizhiAdapter.removeItem(i);
                // i is an int, so this removes by index, which keeps mZizhiPos aligned with the
                // adapter rows.
                mZizhiPos.remove(i);
            }
        });
        // 添加 和 计算总价
        mQuoteAdapter = new QuoteGoodsAdapter(getBaseContext());
        mQuoteAdapter.addItems(mTQuoteGoodsVo.getGoodsList());
        mRecyclerView.setAdapter(mQuoteAdapter);

        // Example: rows with price "12.5" × goods number "2" and "3" × "4" give 25 + 12 = 37. A
        // price or goods number that is not numeric throws NumberFormatException here.
        double total = 0;
        for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
            total += Double.parseDouble(mQuoteAdapter.getItemData(i).getPrice()) * Integer.parseInt(mQuoteAdapter.getItemData(i).getGoodsNum());
        }
        mTotalPrice.setText("￥" + LecoUtil.formatDouble(total));
        mQuoteAdapter.setItemClickListener(new QuoteGoodsAdapter.ItemClickListener() {
            @Override
            public void onItemQuoteClick(View view, int i, String price) {
                // Picks the pricing screen. Enquiry type 1 or 2 goes to BidGoodsQuoteActivity when
                // goodsType is 1 and to BidQuoteActivity otherwise, with stock-directory extras.
                // Any other type goes to EnquiryQuoteActivity.
                Intent intent = null;
                if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                    if (mQuoteAdapter.getItemData(i).getGoodsType() == 1) {
                        intent = new Intent(getBaseContext(), BidGoodsQuoteActivity.class);

                    } else {
                        intent = new Intent(getBaseContext(), BidQuoteActivity.class);
                        // The "" + prefix turns these values into strings, so null arrives as the
                        // text "null".
                        intent.putExtra("stockDirId", "" + mQuoteAdapter.getItemData(i).getStockDirId());
                        intent.putExtra("stockDirName", "" + mQuoteAdapter.getItemData(i).getStockDirName());
                    }
                } else {
                    intent = new Intent(getBaseContext(), EnquiryQuoteActivity.class);
                }

                // pos comes back in the QUOTE_NEW result so that the same row is updated. The
                // whole goods object is sent with it, kept current by onActivityResult.
                intent.putExtra("id", mQuoteAdapter.getItemData(i).getId());
                intent.putExtra("name", name);
                intent.putExtra("pos", i);
                intent.putExtra("data", mTQuoteGoodsVo);
                startActivityForResult(intent, QUOTE_NEW);
            }

            @Override
            public void onItemClick(View view, int i) {

            }

        });

        // The phone number is fetched at start-up only when the user is already logged in.
        // Otherwise onUserInfoUpdated fetches it later.
        if (mUserCache.isLogined()) {
            getMobile(mUserCache.getUserSession());
        }
    }

    /**
     * Runs the checks in order, and the first failure shows its toast and returns false: response
     * time, code, qualification file count, then the required attachment.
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
        // Example: three requirements, two of which require an upload, give num = 2. The
        // qualification list must then hold exactly two rows, no fewer and no more.
        int num = 0;
        if (mZZsmAdapter.getItemCount() > 0) {
            for (TQuoteGoodsVo.QuoteRequire quoteRequire : mZZsmAdapter.getDataList()) {
                if (quoteRequire.isReqUploadAttach()) {
                    num += 1;
                }
            }
        }
        if (num != mZizhiAdapter.getItemCount()) {
            LecoUtil.showToast(getBaseContext(), "请上传资质文件");
            return false;
        }
        // Any attachment row counts here, whether remote or local.
        if (mTQuote.isMustUploadBidFile()) {
            if (mFileAdapter.getItemCount() <= 0) {
                LecoUtil.showToast(getBaseContext(), "请上传响应附件");
                return false;
            }
        }

        return true;
    }

    /**
     * Countdown for the resend button, driven by message 2 once a second. Each tick shows 60 -
     * mTicks and then increments mTicks. The first tick shows "60秒" and the last "1秒", and the 61st
     * re-enables the button and resets mTicks to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                if (mTicks >= 60) {
                    mSendAuth.setEnabled(true);
                    mSendAuth.setText("重新获取");
                    mTicks = 0;
                    // Clears any other pending tick so the countdown ends here.
                    handler.removeMessages(2);
                } else {
                    mSendAuth.setEnabled(false);
                    mSendAuth.setText((60 - mTicks) + "秒");
                    mTicks++;
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the countdown stops touching views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.files_up)
    void upAttachment() {
        // The picked files come back in onActivityResult under QUOTE_FILE.
        Intent intent = new Intent(getBaseContext(), FilesAndAptActivity.class);
        startActivityForResult(intent, QUOTE_FILE);
    }

    @OnClick(R.id.send_auth)
    void auth() {
        // When the user is not logged in, the tap does nothing.
        if (mUserCache.isLogined()) {
            authCode(mUserCache.getUserSession(), mTQuote.getPackageId());
        }
    }

    @OnClick(R.id.tiaokuan)
    void tiaokuan() {
        Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
        intent.putExtra("title", "商务条款及其他");
        // Concatenation turns a null URL into the text "null" instead of passing null.
        intent.putExtra("url", "" + mTQuote.getTermsUrl());
        startActivity(intent);
    }

    @OnClick(R.id.submit)
    void submit() {

        // Rebuilt on every submit from the remote rows only. Without the clear, files from an
        // earlier attempt would be sent twice. uploadFile later appends the server copies of the
        // local files.
        mFiles.clear();
        if (mFileAdapter.getItemCount() > 0) {
            for (TAttachment attachment : mFileAdapter.getDataList()) {
                if (attachment.isHttp()) {
                    mFiles.add(attachment);
                }
            }
        }
        if (check()) {
            if (mUserCache.isLogined()) {
                // Sets the upload order: qualification files first (type 0), then attachments
                // (type 1), then quote. If nothing is queued, quote runs at once.
                if (mFilesZizhiUp.size() > 0) {
                    uploadFile(new File(mFilesZizhiUp.get(0).getAttachPath()), 0, 0);
                } else {
                    if (mFilesUp.size() > 0) {
                        uploadFile(new File(mFilesUp.get(0).get("fPath").toString()), 0, 1);
                    } else {
                        if (mUserCache.isLogined()) {
                            quote(mUserCache.getUserSession());
                        }
                    }
                }


            } else {
                // A logged-out user is sent to the login screen and nothing is uploaded.
                LecoUtil.showToast(getBaseContext(), "登录过期");
                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Builds the quote JSON from the adapters and mFiles and sends it. With no network, nothing
     * happens and no message is shown.
     */
    private void quote(String session) {
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            JSONObject jsonObject = new JSONObject();

            JSONArray attachments = new JSONArray();
            JSONArray quoteDetails = new JSONArray();
            JSONArray quoteRequireAttach = new JSONArray();

            try {
                for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
                    TQuoteGoodsVo.GoodsList goodsList = mQuoteAdapter.getItemData(i);

                    JSONObject detail = new JSONObject();
                    // Types 1 and 2 send freeSerTime, plus brandId for goods whose goodsType is
                    // not 1. Other types send brandName and goodsName instead. Every row sends its
                    // id and price.
                    if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
                        if (mQuoteAdapter.getItemData(i).getGoodsType() != 1) {
                            detail.put("brandId", goodsList.getBrandId());
                        }
                        detail.put("freeSerTime", goodsList.getFreeSerTime());


                    } else {
                        detail.put("brandName", goodsList.getBrandName());
                        detail.put("goodsName", goodsList.getGoodsName());
                    }

                    detail.put("commerceGoodsId", goodsList.getId());
                    detail.put("price", goodsList.getPrice());
                    quoteDetails.put(detail);
                }

                // Only the attachments in mFiles are sent, meaning the remote rows and the uploads
                // that succeeded.
                if (mFiles.size() > 0) {
                    for (int i = 0; i < mFiles.size(); i++) {
                        JSONObject attachment = new JSONObject();
                        attachment.put("attachName", mFiles.get(i).getAttachName());
                        attachment.put("filePath", mFiles.get(i).getFilePath());
                        attachments.put(attachment);
                    }
                }

                if (mZZsmAdapter.getItemCount() > 0) {
                    for (int i = 0; i < mZZsmAdapter.getItemCount(); i++) {
                        JSONObject require = new JSONObject();
                        // Attach fields go only into requirements that need an upload. Every
                        // requirement sends its ord, text, id and flag.
                        if (mZZsmAdapter.getItemData(i).isReqUploadAttach()) {
                            require.put("attachName", mZZsmAdapter.getItemData(i).getAttachName());
                            require.put("attachPath", mZZsmAdapter.getItemData(i).getAttachPath());
                        }
                        require.put("ord", mZZsmAdapter.getItemData(i).getOrd());
                        require.put("quoteRequest", mZZsmAdapter.getItemData(i).getQuoteRequest());
                        require.put("quoteRequestId", mZZsmAdapter.getItemData(i).getQuoteRequestId());
                        require.put("reqUploadAttach", mZZsmAdapter.getItemData(i).isReqUploadAttach());
                        quoteRequireAttach.put(require);
                    }
                }

                jsonObject.put("answerTime", mAnswerTime.getText().toString());
                jsonObject.put("attachments", attachments);
                jsonObject.put("quoteDetails", quoteDetails);
                jsonObject.put("quoteRequireAttach", quoteRequireAttach);

                // Maps the enquiry type to the request's type value: 1 or 2 give "inquiry", 3
                // gives "gpw_enquiry", and anything else keeps "xzc_enquiry".
                String type = "xzc_enquiry";
                if (mTQuote.getEnqType() == 1|| mTQuote.getEnqType() == 2) {
                    type = "inquiry";
                } else {
                    if (mTQuote.getEnqType() == 3) {
                        type = "gpw_enquiry";
                    }
                }

                newQuote(session, mTQuote.getPackageId(), mAuthCode.getText().toString(), type, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled screens change nothing; only RESULT_OK results are applied.
        if (resultCode == RESULT_OK) {
            if (requestCode == QUOTE_NEW) {
                String goods = data.getStringExtra("goods");
                // pos is the row index that was sent to the pricing screen.
                int pos = data.getIntExtra("pos", -1);
                try {
                    JSONObject jsonObject = new JSONObject(goods);
                    // Only the keys present in the returned JSON overwrite the row. Missing keys
                    // keep the old values.
                    if (jsonObject.has("brandId")) {
                        mQuoteAdapter.getItemData(pos).setBrandId(jsonObject.getString("brandId"));
                    }

                    if (jsonObject.has("brandName")) {
                        String name = jsonObject.getString("brandName");
                        mQuoteAdapter.getItemData(pos).setBrandName(name);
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
                    // Writes the edited rows back so the next pricing screen receives the current
                    // list through the "data" extra.
                    mTQuoteGoodsVo.setGoodsList(mQuoteAdapter.getDataList());
                    // The total is recomputed the same way as in initUI, so a new price shows at
                    // once.
                    double total = 0;
                    for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
                        total += Double.parseDouble(mQuoteAdapter.getItemData(i).getPrice()) * Integer.parseInt(mQuoteAdapter.getItemData(i).getGoodsNum());
                    }
                    mTotalPrice.setText("￥" + LecoUtil.formatDouble(total));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == QUOTE_ZIZHI) {
                // isHttp marks files already on the server; pos defaults to requirement 0.
                boolean isHttp = data.getBooleanExtra("isHttp", false);
                int pos = data.getIntExtra("pos", 0);

                // Each returned map supplies "fName" and "fPath". The requirement at pos supplies
                // the text, id and flag.
                List<Map> zizhi = (List<Map>) data.getSerializableExtra("zizhi");
                for (Map map : zizhi) {
                    TQuoteGoodsVo.QuoteRequireAttach quoteRequireAttach = new TQuoteGoodsVo.QuoteRequireAttach();
                    quoteRequireAttach.setAttachName(map.get("fName").toString());
                    quoteRequireAttach.setAttachPath(map.get("fPath").toString());
                    quoteRequireAttach.setOrd(pos);
                    quoteRequireAttach.setQuoteRequest(mZZsmAdapter.getItemData(pos).getQuoteRequest());
                    quoteRequireAttach.setQuoteRequestId(mZZsmAdapter.getItemData(pos).getQuoteRequestId());
                    quoteRequireAttach.setReqUploadAttach(mZZsmAdapter.getItemData(pos).isReqUploadAttach());
                    // Remote files fill the requirement's path and name at once. Local files are
                    // queued for upload instead.
                    if (isHttp) {
                        mZZsmAdapter.getItemData(pos).setAttachPath(map.get("fPath").toString());
                        mZZsmAdapter.getItemData(pos).setAttachName(map.get("fName").toString());
                    } else {
                        mFilesZizhiUp.add(quoteRequireAttach);
                        // A placeholder path so the requirement is non-empty until uploadFile
                        // replaces it with the server path.
                        mZZsmAdapter.getItemData(pos).setAttachPath("sd");
                    }

                    // Every returned file becomes one row in the qualification list, and pos is
                    // recorded in mZizhiPos for each row.
                    mZizhiAdapter.addItem(quoteRequireAttach);
                    mZizhiPos.add(pos);
                }
                mZZsmAdapter.notifyDataSetChanged();
                mZizhiAdapter.notifyDataSetChanged();
                // The adapter is set again after each result so the list shows the new rows.
                mZizhiList.setAdapter(mZizhiAdapter);
            }

            // Only the presence of the "isHttp" key is checked, not its value. Maps without it are
            // queued in mFilesUp as local files, and every map also becomes a visible row.
            if (requestCode == QUOTE_FILE) {
                List<Map> files = (List<Map>) data.getSerializableExtra("files");
                for (Map map : files) {
                    TAttachment file = new TAttachment();
                    file.setAttachName(map.get("fName").toString());
                    file.setFilePath(map.get("fPath").toString());
                    if (map.containsKey("isHttp")) {
                        MLog.e("ddd 询价 http ====" + map.get("fName").toString());
                        file.setHttp(true);
                    } else {
                        MLog.e("ddd --询价- 文件====" + map.get("fName").toString());
                        mFilesUp.add(map);
                    }
                    mFileAdapter.addItem(file);
                }
                mFilesView.setAdapter(mFileAdapter);

            }
        }
    }


    /**
     * Asks the server for the user's bound phone number. On 200 the body is shown as the
     * destination, and an empty body prompts the user to bind a phone. On 400 the server's msg is
     * shown. Errors are only logged.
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
                            mCodeTo.setText("验证码将发送至:" + response.body().toString());
                            if (TextUtils.isEmpty(response.body().toString())) {
                                LecoUtil.showToast(getBaseContext(), "请进入账户设置绑定手机号");
                            }

                        } else {
                            if (response.code() == 400) {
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
                            }

                        }
                    }
                });
    }

    /**
     * Requests a verification code for the package. On 200 the countdown starts; on 400 the
     * server's msg is shown.
     */
    private void authCode(String session, String pid) {
        mSubscription = Network.getApiServiceNoGson()
                .authCode(session, pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e("ddd authCode onError");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            // Message 2 starts the countdown at once, so the button shows "60秒"
                            // right after the code is sent.
                            handler.sendEmptyMessage(2);
                            LecoUtil.showToast(getBaseContext(), "验证码已发送");
                        } else {
                            if (response.code() == 400) {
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
                            }
                        }

                    }
                });
    }

    /**
     * Requests a code from the authCodeTest endpoint and, on 200, puts the returned body straight
     * into the code field.
     */
    private void authCodeTest(String session, String pid) {
        mSubscription = Network.getApiServiceNoGson()
                .authCodeTest(session, pid)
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
                            MLog.e("ddd authcodetest 200= " + response.body().toString());
                            mAuthCode.setText(response.body().toString());
                        } else {
                            if (response.code() == 400) {
                                try {
                                    String error = response.errorBody().string();
                                    MLog.e("ddd authcodetest 400= " + response.errorBody().string());
                                    JSONObject jsonObject = new JSONObject(error);
                                    if (jsonObject.has("msg")) {
                                        LecoUtil.showToast(getBaseContext(), jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                });
    }

    /**
     * Local qualification files waiting to upload. uploadFile's pos indexes this list when type is
     * 0, and each item's ord is the requirement position it answers.
     */
    private List<TQuoteGoodsVo.QuoteRequireAttach> mFilesZizhiUp = new ArrayList<>();
    /**
     * The requirement position of each row in the qualification list, in row order.
     */
    private List<Integer> mZizhiPos = new ArrayList<Integer>();
    /**
     * Attachments sent in the quote. submit fills it with the remote rows, and uploadFile appends
     * the server copy of each local file.
     */
    private List<TAttachment> mFiles = new ArrayList<>();
    /**
     * Raw picker maps for the local attachments, read through the "fPath" key. uploadFile's pos
     * indexes this list when type is 1.
     */
    private List<Map<String, Object>> mFilesUp = new ArrayList<>();

    /**
     * Uploads one file and, on success, calls itself for the next one, so only one upload runs at
     * a time. pos indexes the queue chosen by type (0 for qualification files, 1 for attachments).
     * Example: two qualification files and one attachment run (0,0), (1,0), (0,1), then quote.
     */
    private void uploadFile(File file, final int pos, final int type) {

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
        // Sends the file as one multipart part named "file", using its local file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // The progress layout is set after show, and hint_content is looked up in it, so these
        // calls must stay in this order.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);

        TextView hintContent = alertDialog.findViewById(R.id.hint_content);
        hintContent.setText("附件上传中...");
        mSubscription =  Network.getApiService().uploadFile(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error dismisses the dialog and ends the chain, so no quote
                        // is sent.
                        e.printStackTrace();
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        if (response.code() == 200) {
                            if (type == 0) {
                                // The queued file's ord is the position of the requirement it
                                // answers. Only the first element of the returned array is used.
                                try {
                                    // The body is turned back into JSON text with Gson so it can
                                    // be read as a JSONArray.
                                    JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                    if (jsonArray.length() > 0) {
                                        mZZsmAdapter.getItemData(mFilesZizhiUp.get(pos).getOrd()).setAttachPath(jsonArray.getJSONObject(0).getString("filePath"));
                                        mZZsmAdapter.getItemData(mFilesZizhiUp.get(pos).getOrd()).setAttachName(jsonArray.getJSONObject(0).getString("fileName"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // After the last qualification file the chain moves on to the
                                // attachments, or to quote when there are none.
                                int next = pos + 1;
                                if (next >= mFilesZizhiUp.size()) {
                                    if (mFilesUp.size() > 0) {
                                        File file = new File(mFilesUp.get(0).get("fPath").toString());
                                        uploadFile(file, 0, 1);
                                    } else {
                                        if (mUserCache.isLogined()) {
                                            quote(mUserCache.getUserSession());
                                        }
                                    }
                                } else {
                                    File file = new File(mFilesZizhiUp.get(next).getAttachPath());
                                    uploadFile(file, next, 0);
                                }
                            } else {
                                try {
                                    // Only the first returned entry is kept, as a TAttachment that
                                    // quote will send.
                                    JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                    if (jsonArray.length() > 0) {
                                        TAttachment file = new TAttachment();
                                        file.setAttachName(jsonArray.getJSONObject(0).getString("fileName"));
                                        file.setFilePath(jsonArray.getJSONObject(0).getString("filePath"));
                                        mFiles.add(file);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // After the last attachment, quote sends everything collected.
                                int next = pos + 1;
                                if (next >= mFilesUp.size()) {
                                    if (mUserCache.isLogined()) {
                                        quote(mUserCache.getUserSession());
                                    }
                                } else {
                                    File file = new File(mFilesUp.get(next).get("fPath").toString());
                                    uploadFile(file, next, 1);
                                }
                            }

                        } else {
                            // Any non-200 upload stops the chain. Files that already uploaded keep
                            // their server paths, but mFiles is rebuilt on the next submit, and
                            // the qualification queue is uploaded again from the start.
                            LecoUtil.showToast(getBaseContext(), "文件上传失败");
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Posts the quote JSON for package pid, with the code and type passed as a separate map. The
     * dialog is shown again while the request runs.
     */
    private void newQuote(String session, String pid, String authCode, String type, String json) {
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);

        Map<String, Object> map = new HashMap<>();
        map.put("authCode", authCode);
        map.put("type", type);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        mSubscription = Network.getApiServiceNoGson()
                .newQuote(session, pid, map, body)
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
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // The dialog is dismissed for every response code before the code is
                        // handled.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        switch (response.code()) {
                            case 200:
                                // A successful quote logs a "bidding" analytics event and sends a
                                // broadcast with this action string, then closes the screen.
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "询价");
                                MobclickAgent.onEvent(getBaseContext(), "bidding", map);
                                Intent intent = new Intent("enquirt list updated broadcast action");
                                sendBroadcast(intent);
                                LecoUtil.showToast(getBaseContext(), "新增报价成功");
                                finish();
                                break;
                            case 400:
                                try {
                                    String error = response.errorBody().string();
                                    JSONObject jsonObject = new JSONObject(error);
                                    if (jsonObject.has("msg")) {
                                        // Shows msg only when it is present and not JSON null.
                                        if (!jsonObject.isNull("msg")) {
                                            LecoUtil.showToast(getBaseContext(), jsonObject.getString("msg"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                break;
                            // 401 and 403 refresh the token when the user still counts as logged
                            // in. Otherwise they send the user to log in. The quote is not resent.
                            case 403:
                            case 401:
                                if (mUserCache.isLogined()) {
                                    mUserCache.refreshToken(mUserCache.getmRefreshToken());
                                } else {
                                    LecoUtil.showToast(getBaseContext(), "登录失效");
                                    Intent fintent = new Intent(getBaseContext(), LoginActivity.class);
                                    startActivity(fintent);

                                }

                                break;
                            // Any other code shows a generic failure toast.
                            default:
                                LecoUtil.showToast(getBaseContext(), "报价失败");
                                break;
                        }
                    }
                });
    }


}
