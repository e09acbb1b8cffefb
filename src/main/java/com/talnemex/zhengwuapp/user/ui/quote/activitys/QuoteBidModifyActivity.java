/*
 * Loads one quote for editing, shows its goods rows, total price and attachments, and sends the
 * edited quote back after an SMS auth code has been entered. onCreate, or onUserInfoUpdated after
 * a user-info refresh, calls queryQuote, and its success builds the screen in initUI. Row edits
 * and picked files come back through onActivityResult. Submit runs check, then uploads each local
 * file in mFilesUp in order, and only then do quote and modifyQuote send the JSON body. initUI
 * must have run before upload or submit does anything, which is why those handlers test
 * mFileAdapter for null. mFiles, mFilesUp, both adapters and one shared progress dialog are the
 * state that these steps share.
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
 * The base class supplies mUserCache, mUnbinder and mSubscription, which are assigned here but not
 * declared, and it calls onUserInfoUpdated when the user info refreshes.
 */
public class QuoteBidModifyActivity extends UserInfoBasedActvity {

  @BindView(R.id.title) TextView mTitle;

  @BindView(R.id.quote_name) TextView mQuoteName;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  @BindView(R.id.files) RecyclerView mFilesView;
  @BindView(R.id.total_price) TextView mTotalPrice;
  /**
   * Answer time shown from the loaded quote and sent back as "answerTime"; check refuses an empty
   * or blank value.
   */
  @BindView(R.id.answerTime) EditText mAnswerTime;
  /**
   * Code typed by the user, required by check and passed to modifyQuote as the "authCode"
   * parameter.
   */
  @BindView(R.id.auth_code) EditText mAuthCode;
  /**
   * Filled by getMobile with the number the code will be sent to.
   */
  @BindView(R.id.code_to) TextView mCodeTo;
  /**
   * Send-code button; the handler disables it and shows the seconds left while the countdown runs.
   */
  @BindView(R.id.send_auth) RoundTextView mSendAuth;
  /**
   * One progress dialog shared by queryQuote, uploadFile and modifyQuote; it is created on first
   * use and gets its layout set again on each show.
   */
  private AlertDialog alertDialog;
  private QuoteBidGoodsAdapter mQuoteAdapter;
  /**
   * Full quote detail parsed from the queryQuote response; it stays null until that succeeds,
   * initUI reads it, and it is passed as "data" to each row editor.
   */
  private TQuoteGoodsVo mTQuoteGoodsVo;
  /**
   * Quote summary from the launching intent; it supplies the quote id, enqType, packageId and
   * whether a bid file must be attached.
   */
  private TQuote mTQuote;
  private static final int QUOTE_MODIFY = 10014;
  private static final int QUOTE_FILE = 10016;

  /**
   * Countdown step counter used by the handler, running from 0 up to 60 and reset to 0 when the
   * countdown ends.
   */
  private int mTicks = 0;

  /**
   * The enqType maps to the request type the same way in all three places: 1 or 2 gives "inquiry",
   * 3 gives "gpw_enquiry", and any other value, for example 4, gives "xzc_enquiry".
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mUserCache = UserCache.getInstance(this);
    Intent intent = getIntent();
    if (intent != null) {
      mTQuote = (TQuote) intent.getSerializableExtra("data");
    }
    // The layout is set before ButterKnife.bind, so the bound views exist when the fields are
    // filled.
    setContentView(R.layout.quote_bid_modify_layout);
    mUnbinder = ButterKnife.bind(this);
    APP.getInstance().addActivity(this);
    // Offline, nothing loads and initUI never runs, so mFileAdapter stays null and the upload and
    // submit buttons do nothing.
    if (LecoUtil.isNetworkAvailable(this.getBaseContext())) {
      // An empty quote id skips the quote load, but the phone number is still fetched.
      if (!TextUtils.isEmpty(mTQuote.getQuoteId())) {
        String type = "";
        if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
          type = "inquiry";
        } else if (mTQuote.getEnqType() == 3) {
          type = "gpw_enquiry";
        } else {
          type = "xzc_enquiry";
        }
        queryQuote(mUserCache.getUserSession(), mTQuote.getQuoteId(), type);
      }
      getMobile(mUserCache.getUserSession());
    }
  }

  /**
   * Repeats the onCreate load once the user info has refreshed successfully; exceptions thrown
   * while doing so are caught with no further action.
   */
  @Override public void onUserInfoUpdated(boolean isSuccess, int errorCode) {
    try {
      if (isSuccess && LecoUtil.isNetworkAvailable(this.getBaseContext())) {
        if (!TextUtils.isEmpty(mTQuote.getQuoteId())) {
          String type = "";
          if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
            type = "inquiry";
          } else if (mTQuote.getEnqType() == 3) {
            type = "gpw_enquiry";
          } else {
            type = "xzc_enquiry";
          }
          queryQuote(mUserCache.getUserSession(), mTQuote.getQuoteId(), type);
        }
        getMobile(mUserCache.getUserSession());
      }
    } catch (Exception e) {

    }
  }

  /**
   * Called only from queryQuote after mTQuoteGoodsVo has been parsed; it builds the goods list,
   * the attachment list and the total price from that object.
   */
  private void initUI() {
    StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
    mTitle.setText(getResources().getString(R.string.tab_quote));
    // canScrollVertically returns false, so the goods list never scrolls vertically by itself.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getBaseContext()) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    };
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    // The goods list and the file list get the same divider class with a different third argument,
    // 10 and 1.
    DividerItemDecoration spaceDefault =
        new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 10,
            R.color.item_decoration);
    DividerItemDecoration spaceDefault1 =
        new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 1,
            R.color.item_decoration);
    mRecyclerView.addItemDecoration(spaceDefault);
    mFileAdapter = new FileAdapter(getBaseContext());
    LinearLayoutManager fileManager = new LinearLayoutManager(this.getBaseContext());
    fileManager.setOrientation(LinearLayoutManager.VERTICAL);
    mFilesView.setLayoutManager(fileManager);
    mFilesView.addItemDecoration(spaceDefault1);

    // Attachments from the server are flagged http, so submit keeps them in mFiles and they are
    // not uploaded again.
    if (mTQuoteGoodsVo.getAttachments() != null && mTQuoteGoodsVo.getAttachments().size() > 0) {
      for (TAttachment item : mTQuoteGoodsVo.getAttachments()) {
        item.setHttp(true);
        mFileAdapter.addItem(item);
        mFiles.add(item);
      }
    }
    mFilesView.setAdapter(mFileAdapter);

    // Tapping a file removes it from mFilesUp (matched by fPath, so a pending local file is no
    // longer uploaded), from mFiles and from the adapter; the adapter row is removed last because
    // the earlier steps read it by position.
    mFileAdapter.setItemClickListener((view, position) -> {
      mFilesUp.removeIf(map -> map.get("fPath").equals(mFileAdapter.getItemData(position).getFilePath()));
      mFiles.remove(mFileAdapter.getItemData(position));
      mFileAdapter.removeItem(position);
    });

    mQuoteAdapter = new QuoteBidGoodsAdapter(getBaseContext());
    mQuoteAdapter.setItemClickListener(new QuoteBidGoodsAdapter.ItemClickListener() {
      @Override public void onItemClick(View view, int position) {

      }

      // The editor depends on enqType and goodsType: enqType 1 or 2 with goodsType 1 opens
      // BidGoodsQuoteActivity, enqType 1 or 2 with any other goodsType opens BidQuoteActivity with
      // the stock directory id and name as strings, and every other enqType opens
      // EnquiryQuoteActivity.
      @Override public void onItemQuoteClick(View view, int position, String goodsId) {
        Intent intent;
        if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
          if (mQuoteAdapter.getItemData(position).getGoodsType() == 1) {
            intent = new Intent(getBaseContext(), BidGoodsQuoteActivity.class);
          } else {
            intent = new Intent(getBaseContext(), BidQuoteActivity.class);
            // Appending "" turns the values into strings, so a null id is sent as the text "null".
            intent.putExtra("stockDirId", mQuoteAdapter.getItemData(position).getStockDirId() + "");
            intent.putExtra("stockDirName",
                mQuoteAdapter.getItemData(position).getStockDirName() + "");
          }
        } else {
          intent = new Intent(getBaseContext(), EnquiryQuoteActivity.class);
        }
        intent.putExtra("id", mQuoteAdapter.getItemData(position).getId());
        intent.putExtra("packageId", mTQuote.getPackageId());
        intent.putExtra("name", mQuoteName.getText().toString());
        intent.putExtra("pos", position);
        intent.putExtra("data", mTQuoteGoodsVo);
        // The edited item comes back under QUOTE_MODIFY through onActivityResult, and "pos" is
        // echoed back to pick the row.
        QuoteBidModifyActivity.this.startActivityForResult(intent, QUOTE_MODIFY);
      }
    });

    // The rows come straight from the parsed goods list; the total below is worked out from the
    // adapter's copy.
    mQuoteAdapter.addItems(mTQuoteGoodsVo.getGoodsList());
    mRecyclerView.setAdapter(mQuoteAdapter);
    mAnswerTime.setText(mTQuoteGoodsVo.getAnswerTime());
    mQuoteName.setText(mTQuoteGoodsVo.getItemName());
    // The total is the sum of price times goodsNum over all rows, so each price must parse as a
    // double and each goodsNum as an int; rows "12.5" x "4" and "3" x "2" give 50 + 6 = 56, shown
    // as ￥ followed by formatDouble(56).
    double price = 0;
    for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
      price += Double.parseDouble(mQuoteAdapter.getItemData(i).getPrice()) *
          Integer.parseInt(mQuoteAdapter.getItemData(i).getGoodsNum());
    }
    mTotalPrice.setText("￥" + LecoUtil.formatDouble(price));
  }

  /**
   * Created only in initUI, so a null value means the quote has not loaded yet.
   */
  private FileAdapter mFileAdapter;
  /**
   * Attachments that already have a server path; quote sends them as "attachments". Submit
   * rebuilds the list from the adapter, and each finished upload appends its server result.
   */
  private List<TAttachment> mFiles = new ArrayList<>();
  @OnClick(R.id.iv_back) void back() {
    finish();
  }

  /**
   * The picked files come back under QUOTE_FILE and are handled in onActivityResult.
   */
  @OnClick(R.id.ll_upload) void upAttachment() {
    // Until the quote has loaded (initUI has run) there is no file list to add to.
    if (mFileAdapter == null) {
      return;
    }
    startActivityForResult(new Intent(getBaseContext(), FilesAndAptActivity.class), QUOTE_FILE);
  }

  /**
   * Asks the server to send a code for this quote; a 200 answer starts the button countdown in
   * authCode.
   */
  @OnClick(R.id.send_auth) void auth() {
    authCode(mUserCache.getUserSession(), mTQuote.getQuoteId());
  }

  /**
   * The quote is sent only after check passes and the user is logged in; otherwise a toast is
   * shown, and with no login the login screen is opened.
   */
  @OnClick(R.id.submit) void submit() {
    // Nothing is sent for a quote that did not load (offline, or the load failed).
    if (mFileAdapter == null) {
      return;
    }
    // Clearing first rebuilds mFiles from the adapter's http rows, so removed files are dropped.
    // Local files still listed in mFilesUp are uploaded again on each submit.
    mFiles.clear();
    if(mFileAdapter.getItemCount()>0){
      List<TAttachment> dataList = mFileAdapter.getDataList();
      for (TAttachment item:dataList){
        if(item.isHttp()){
          mFiles.add(item);
        }
      }
    }
    // When local files wait in mFilesUp, the quote is sent at the end of the upload chain instead
    // of here.
    if (check()) {
      if (mUserCache.isLogined()) {
        // Local files start a chain at index 0, and uploadFile calls quote after the last upload;
        // with none pending, the quote is sent at once.
        if(mFilesUp.size()>0) {
          File file =
              new File(mFilesUp.get(0).get("fPath").toString());
          uploadFile(file, 0);
        }else{
          quote(mUserCache.getUserSession());
        }
      } else {
        LecoUtil.showToast(getBaseContext(), "登录过期");
        startActivity(new Intent(getBaseContext(), LoginActivity.class));
      }
    }
  }
  /**
   * Builds the request body from the adapter rows and mFiles, then hands it to modifyQuote;
   * offline, it does nothing.
   */
  private void quote(String token){
    if (LecoUtil.isNetworkAvailable(this.getBaseContext())) {
      JSONObject json = new JSONObject();
      JSONArray arr = new JSONArray();
      JSONArray detailArr = new JSONArray();
      JSONArray requireArr = new JSONArray();
      try {
        for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
          TQuoteGoodsVo.GoodsList item = mQuoteAdapter.getItemData(i);
          JSONObject detail = new JSONObject();
          // For enqType 1 or 2 a row carries freeSerTime, plus brandId unless goodsType is 1;
          // other types carry brandName and goodsName. Every row also gets commerceGoodsId and
          // price, so an enqType 3 row becomes {brandName, goodsName, commerceGoodsId, price}.
          if (mTQuote.getEnqType() != 1 && mTQuote.getEnqType() != 2) {
            detail.put("brandName", item.getBrandName());
            detail.put("goodsName", item.getGoodsName());
          } else {
            if (mQuoteAdapter.getItemData(i).getGoodsType() != 1) {
              detail.put("brandId", item.getBrandId());
            }
            detail.put("freeSerTime", item.getFreeSerTime());
          }

          detail.put("commerceGoodsId", item.getId());
          detail.put("price", item.getPrice());
          detailArr.put(detail);
        }
        // Only mFiles is sent: server attachments kept by submit plus the results of this submit's
        // uploads.
        if (mFiles.size() > 0) {
          for (int i = 0; i < mFiles.size(); i++) {
            JSONObject file = new JSONObject();
            file.put("attachName", mFiles.get(i).getAttachName());
            file.put("filePath", mFiles.get(i).getFilePath());
            arr.put(file);
          }
        }
        json.put("answerTime", mAnswerTime.getText().toString());
        json.put("attachments", arr);
        json.put("quoteDetails", detailArr);
        // Always sent as an empty array.
        json.put("quoteRequireAttach", requireArr);
        String type = "";
        if (mTQuote.getEnqType() == 1 || mTQuote.getEnqType() == 2) {
          type = "inquiry";
        } else if (mTQuote.getEnqType() == 3) {
          type = "gpw_enquiry";
        } else {
          type = "xzc_enquiry";
        }
        // The typed code and the same enqType-derived type go with the body.
        modifyQuote(token, mTQuote.getQuoteId(), mAuthCode.getText().toString(), type,
            json.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Removing pending message 2 stops the countdown, so no delayed tick reaches the button after
   * the activity is gone.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      handler.removeMessages(2);//去掉handler发送的延时消息
    }
  }

  /**
   * Checks run in order and the first failure shows its toast and returns false: answer time, then
   * auth code, then a required attachment. The attachment rule counts every adapter row, local or
   * server.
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

    if (mTQuote.isMustUploadBidFile()&&mFileAdapter.getItemCount() <= 0) {
      LecoUtil.showToast(getBaseContext(), "请上传响应附件");
      return false;
    }

    return true;
  }



  /**
   * Only RESULT_OK results are handled; other result codes change nothing.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // The editor returns "goods" as JSON plus the row "pos". Only keys present in the JSON
      // overwrite that row, and the total is then recomputed; for example {"price":"20"} on a row
      // with goodsNum "3" makes that row add 60.
      if (requestCode == QUOTE_MODIFY) {
        String goods = data.getStringExtra("goods");
        int pos = data.getIntExtra("pos", -1);
        MLog.e("goods = " + goods);
        try {
          JSONObject obj = new JSONObject(goods);
          if (obj.has("brandId")) {
            String brandId = obj.getString("brandId");
            mQuoteAdapter.getItemData(pos).setBrandId(brandId);
          }
          if (obj.has("brandName")) {
            String brandName = obj.getString("brandName");
            mQuoteAdapter.getItemData(pos).setBrandName(brandName);
          }
          if (obj.has("goodsName")) {
            String goodsName = obj.getString("goodsName");
            mQuoteAdapter.getItemData(pos).setGoodsName(goodsName);
          }
          if (obj.has("price")) {
            String price = obj.getString("price");
            mQuoteAdapter.getItemData(pos).setPrice(price);
          }
          if (obj.has("freeSerTime")) {
            String serTime = obj.getString("freeSerTime");
            mQuoteAdapter.getItemData(pos).setFreeSerTime(serTime);
          }
          mQuoteAdapter.notifyDataSetChanged();
          // Written back so the next editor launched gets the edited list under "data".
          mTQuoteGoodsVo.setGoodsList(mQuoteAdapter.getDataList());
          double price = 0;
          for (int i = 0; i < mQuoteAdapter.getItemCount(); i++) {
            price += Double.parseDouble(mQuoteAdapter.getItemData(i).getPrice()) *
                Integer.parseInt(mQuoteAdapter.getItemData(i).getGoodsNum());
          }
          mTotalPrice.setText("￥" + LecoUtil.formatDouble(price));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Each returned map has "fName" and "fPath" and may have "isHttp". A value that parses as
      // true marks a file already on the server; any other file goes into mFilesUp to upload at
      // submit. Both kinds are shown in the file list.
      if (requestCode == QUOTE_FILE) {
        List<Map> files = (List<Map>) data.getSerializableExtra("files");
        for (Map item : files) {
          TAttachment t = new TAttachment();
          t.setAttachName(item.get("fName").toString());
          t.setFilePath(item.get("fPath").toString());
          if (item.containsKey("isHttp") && Boolean.parseBoolean(item.get("isHttp").toString())) {
            MLog.e("ddd 报价 http ===="+item.get("fName").toString());
            t.setHttp(true);
          } else {
            MLog.e("ddd ---报价 文件===="+item.get("fName").toString());
            mFilesUp.add(item);
          }

          mFileAdapter.addItem(t);
        }
        // Setting the adapter again makes the list show the rows just added.
        mFilesView.setAdapter(mFileAdapter);
      }
    }
  }

  /**
   * Fetches the quote detail under the given type while a progress dialog is shown; back can
   * cancel the dialog but a touch outside cannot.
   */
  private void queryQuote(String token, String recordId, String type) {
    if (alertDialog == null) {
      alertDialog = new AlertDialog.Builder(this).create();
    }
    alertDialog.show();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setCancelable(true);
    alertDialog.setContentView(R.layout.progress_layout);
    Map params = new HashMap<String, Object>();
    params.put("type", type);

    mSubscription = Network.getApiService()
        .queryQuote(token, recordId, params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<Object>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            MLog.e("quoteGoodsList onError");
            if (alertDialog != null) {
              alertDialog.dismiss();
            }
          }

          @Override public void onNext(Response<Object> objectResponse) {
            if (alertDialog != null) {
              alertDialog.dismiss();
            }
            // On 200 with a body, the data replaces mTQuoteGoodsVo and initUI builds the screen; a
            // null body leaves the screen unbuilt.
            if (objectResponse.code() == 200) {
              if(mTQuoteGoodsVo == null){
                mTQuoteGoodsVo = new TQuoteGoodsVo();
              }
              if (objectResponse.body() != null) {
                // The body arrives as a generic object, so it is turned back into JSON with Gson
                // and parsed again as TQuoteGoodsVo.
                mTQuoteGoodsVo = GsonUtil.getGson()
                    .fromJson(GsonUtil.getGson().toJson(objectResponse.body()), TQuoteGoodsVo.class);
                initUI();
              }
            }

            // 401 and 403 open the login screen; no other code changes the screen apart from
            // closing the dialog.
            if (objectResponse.code() == 401 || objectResponse.code() == 403) {
              Intent intent = new Intent(getBaseContext(), LoginActivity.class);
              startActivity(intent);
            }
          }
        });
  }

  /**
   * Shows where the code will be sent. An empty number prompts the user to bind a phone, and a 400
   * shows the server's "msg" if present.
   */
  private void getMobile(String token) {
    mSubscription = Network.getApiServiceNoGson()
        .getMobile(token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<Object>>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            MLog.e("getMobile onError");
          }

          @Override public void onNext(Response<Object> objectResponse) {
            if (objectResponse.code() == 200) {
              mCodeTo.setText("验证码将发送至:" + objectResponse.body().toString());
              if(TextUtils.isEmpty(objectResponse.body().toString())){
                LecoUtil.showToast(getBaseContext(),"请进入账户设置绑定手机号");
              }
            } else if (objectResponse.code() == 400) {
              try {
                String result = objectResponse.errorBody().string();
                JSONObject object = new JSONObject(result);
                if (object.has("msg")) {
                  LecoUtil.showToast(getBaseContext(), object.getString("msg"));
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
   * A 200 answer posts message 2 at once, which starts the countdown and disables the button; a
   * 400 shows the server's "msg" if it has one.
   */
  private void authCode(String token, String recordId) {
    mSubscription = Network.getApiServiceNoGson()
        .authCode(token, recordId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<Object>>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            MLog.e("authCode onError");
          }

          @Override public void onNext(Response<Object> objectResponse) {
            if (objectResponse.code() == 200) {
              handler.sendEmptyMessage(2);
              LecoUtil.showToast(getBaseContext(), "验证码已发送");
            }else if (objectResponse.code() == 400) {
              try {
                String result = objectResponse.errorBody().string();
                JSONObject object = new JSONObject(result);
                if (object.has("msg")) {
                  LecoUtil.showToast(getBaseContext(), object.getString("msg"));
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
   * Asks the authCodeTest endpoint for a code and, on 200, writes the returned body into the code
   * field.
   */
  private void authCodeTest(String token, String recordId) {
    mSubscription = Network.getApiServiceNoGson()
        .authCodeTest(token, recordId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<Object>>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            MLog.e("authCode onError");
          }

          @Override public void onNext(Response<Object> objectResponse) {
            if (objectResponse.code() == 200) {
              mAuthCode.setText(objectResponse.body().toString());
            }else{
              objectResponse.code();
            }
          }
        });
  }
  /**
   * Uploads one local file as multipart field "file"; pos is its index in mFilesUp, and the
   * progress dialog shows an upload hint while it runs.
   */
  private void uploadFile(File file, final int pos) {
    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    if (alertDialog == null) {
      alertDialog = new AlertDialog.Builder(this).create();
    }
    alertDialog.show();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setCancelable(true);
    alertDialog.setContentView(R.layout.progress_layout);
    TextView textView = alertDialog.findViewById(R.id.hint_content);
    textView.setText("附件上传中...");
    mSubscription = Network.getApiService()
        .uploadFile(part)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Response<Object>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
            if (alertDialog != null) {
              alertDialog.dismiss();
            }
          }

          @Override public void onNext(Response<Object> objectResponse) {
            if (objectResponse.code() == 200) {
              // Uploads run one at a time. Each success appends the server's fileName and filePath
              // to mFiles and starts the next entry of mFilesUp, and only after the last one does
              // quote() submit. With two pending files, index 0 and then index 1 upload, and then
              // the quote is sent.
              int p = pos;
              try {
                // The body is expected to be a JSON array, and only its first element's fileName
                // and filePath are kept as the uploaded attachment.
                JSONArray array = new JSONArray(GsonUtil.getGson().toJson(objectResponse.body()));
                if (array.length() > 0) {
                  TAttachment t = new TAttachment();
                  t.setAttachName(array.getJSONObject(0).getString("fileName"));
                  t.setFilePath(array.getJSONObject(0).getString("filePath"));
                  mFiles.add(t);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
              p++;
              if(p>=mFilesUp.size()){
                quote(mUserCache.getUserSession());
              }else {
                File file = new File(mFilesUp.get(p).get("fPath").toString());
                uploadFile(file,p);
              }
            } else {
              // A non-200 upload stops the chain with a toast, so the quote is not sent; onError
              // only closes the dialog.
              LecoUtil.showToast(getBaseContext(), "文件上传失败");
              if (alertDialog != null) {
                alertDialog.dismiss();
              }
            }
          }
        });
  }

  private List<Map<String, Object>> mFilesUp = new ArrayList<>();
  /**
   * Sends the edited quote: authCode and type go as parameters and the JSON string as a UTF-8
   * application/json body.
   */
  private void modifyQuote(String token, String recordId, String authCode, String type,
      String json) {
    MLog.e("modifyQuote   =========  "+json);
    if (alertDialog == null) {
      alertDialog = new AlertDialog.Builder(this).create();
    }
    alertDialog.show();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setCancelable(true);
    alertDialog.setContentView(R.layout.progress_layout);
    Map params = new HashMap<String, Object>();
    params.put("authCode", authCode);
    params.put("type", type);
    RequestBody body =
        RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
    mSubscription = Network.getApiServiceNoGson()
        .modifyQuote(token, recordId, params,body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<Object>>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            if (alertDialog != null) {
              alertDialog.dismiss();
            }
            LecoUtil.showToast(getBaseContext(), "修改失败");
          }

          @Override public void onNext(Response<Object> objectResponse) {
            if (alertDialog != null) {
              alertDialog.dismiss();
            }
            switch (objectResponse.code()) {
              // On success it logs an analytics event, sends a broadcast that the bid list changed
              // and closes this screen.
              case 200:
                Map<String, String> value = new HashMap<>();
                value.put("type", "竞价");
                MobclickAgent.onEvent(getBaseContext(), "bidding", value);

                Intent intent = new Intent("bid list updated broadcast action");
                sendBroadcast(intent);
                LecoUtil.showToast(getBaseContext(), "修改报价成功");
                finish();
                break;
              case 401:
              case 403:
                // With a login still held, only the token refresh starts and the quote is not sent
                // again here; without one, the login screen opens.
                if (mUserCache.isLogined()) {
                  mUserCache.refreshToken(mUserCache.getmRefreshToken());
                } else {
                  LecoUtil.showToast(getBaseContext(), "登录失效");
                  Intent intent1 = new Intent(getBaseContext(), LoginActivity.class);
                  startActivity(intent1);
                }
                break;
              case 400:
                try {
                  String result = objectResponse.errorBody().string();

                  JSONObject object = new JSONObject(result);
                  // The server message is shown only if "msg" exists and is not JSON null.
                  if (object.has("msg") && !object.isNull("msg")) {
                    LecoUtil.showToast(getBaseContext(), object.getString("msg"));
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                } catch (IOException e) {
                  e.printStackTrace();
                }
                break;
              // Any other status gets a generic failure toast.
              default:
                LecoUtil.showToast(getBaseContext(), "修改报价失败");
            }
          }
        });
  }
  /**
   * Countdown for the auth-code button, driven by message 2. Each tick shows the seconds left and
   * reposts itself after 1000 ms. When mTicks reaches 60 the button is re-enabled and mTicks is reset.
   * The first tick shows "60秒" and the last "1秒", about a minute later.
   */
  private Handler handler = new Handler() {
    // Because the button stays disabled while the countdown runs, tapping it cannot start a second
    // countdown chain; removing message 2 at the end drops any tick still queued.
    @Override public void handleMessage(Message msg) {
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
            handler.sendEmptyMessageDelayed(2, 1000);
          }
          break;
        default:
          break;
      }
    }
  };
}
