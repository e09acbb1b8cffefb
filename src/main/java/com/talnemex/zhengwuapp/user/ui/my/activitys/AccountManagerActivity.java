/*
 * Shows and edits the logged-in user's profile: name, phone, organisation, address, masked bound
 * phone and avatar. onCreate asks UserCache to reload the user, and the base class's
 * onUserInfoUpdated callback fills the views through initUI. A picked photo is shrunk to a
 * thumbnail and written as a JPEG. It is then uploaded, and the returned filePath goes to
 * modifyUserInfo with the current name and phone. Leaving with changed text sends the cached
 * avatar with the edits instead. The shared modify field decides whether the save reply closes the
 * activity.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.LecoConstant;
import com.talnemex.zhengwuapp.user.common.UrlConstant;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.ImageUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.szysky.customize.siv.SImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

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

public class AccountManagerActivity extends UserInfoBasedActvity {


    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.avatar)
    SImageView mAvatar;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.org)
    TextView mOrg;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.phone_bind)
    TextView mPhoneBind;

    /**
     * Request code that onActivityResult matches to the photo picker's reply; the bind-phone
     * screen uses request code 0 instead.
     */
    private static final int CHOOSE_IMG_RESULT = 1013;
    /**
     * Images chosen in the last pick; handed back to the picker as its preselected list and
     * replaced by each new result.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    /**
     * Absolute path of the saved thumbnail file that uploadFile sends.
     */
    private  String mResultsZip;

    /**
     * uploadFile sets this to 1 and onBackPressed sets it to 0; modifyUserInfo's reply finishes
     * the activity only at 0, so an avatar save keeps the screen open.
     */
    private int modify=0; //0修改 文字  1修改的是图片



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUserCache is inherited and must be set before the login check below and before initUI
        // reads the cached user.
        mUserCache = UserCache.getInstance(this);


        setContentView(R.layout.account_manager_layout);
        // Binding has to follow setContentView so the @BindView fields find their views.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText(getResources().getString(R.string.account_manager));


        // On each touch-down the cursor is shown and moved to the end of the text; returning false
        // lets the EditText still handle the touch itself, so focus and the keyboard work as
        // usual.
        mName.setOnTouchListener((v,event)->{
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                mName.setCursorVisible(true);// 再次点击显示光标
                mName.setSelection(mName.getText().toString().length());
            }
            return false;
        });
        mPhone.setOnTouchListener((v,event)->{
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                mPhone.setCursorVisible(true);// 再次点击显示光标
                mPhone.setSelection(mPhone.getText().toString().length());
            }
            return false;
        });

        // The reloaded user arrives through onUserInfoUpdated; when logged out no request is made
        // and the views keep their layout text.
        if (mUserCache.isLogined()) {
            UserCache.getInstance(this).getUserInfo(mUserCache.getUserSession());
        }


    }


    /**
     * Repaints only after a successful reload; the type argument is not used.
     */
    @Override
    public void onUserInfoUpdated(boolean success, int type) {
        if(success){
            initUI();
        }
    }

    /**
     * When no user is cached but a session exists, another reload is requested instead, and its
     * success leads back here through onUserInfoUpdated.
     */
    private void initUI() {
        if(mUserCache.getmUser()!=null){
            mName.setText(mUserCache.getmUser().getReal_name());
            mOrg.setText(mUserCache.getmUser().getOrg_name());
            mAddress.setText(mUserCache.getmUser().getAddress());

            // Empty phone values leave the view's current text in place rather than blanking it.
            if(!TextUtils.isEmpty(mUserCache.getmUser().getPhone())){
                mPhone.setText(mUserCache.getmUser().getPhone());
            }
            if(!TextUtils.isEmpty(mUserCache.getmUser().getBind_phone())){
                mPhoneBind.setText(LecoUtil.replacePhoneWithStar(mUserCache.getmUser().getBind_phone()));
            }
            // Avatar values starting with http (which includes https) are loaded as given; any
            // other value is treated as a server path and prefixed, so /upload/a.jpg becomes
            // SERVER_HOST followed by /upload/a.jpg.
            if (mUserCache.getmUser().getAvatar().startsWith(("http"))) {
                mAvatar.setErrPicResID(R.mipmap.head_df).setLoadingResID(R.mipmap.head_df).setImageUrls(mUserCache.getmUser().getAvatar());
            } else {
                mAvatar.setErrPicResID(R.mipmap.head_df).setLoadingResID(R.mipmap.head_df).setImageUrls(UrlConstant.SERVER_HOST + mUserCache.getmUser().getAvatar());
            }
        }else if(mUserCache.isLogined()){
            UserCache.getInstance(this).getUserInfo(mUserCache.getUserSession());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or bind-phone screen returns a non-OK code and changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_IMG_RESULT) {
                // Only the first selected image is used; the picker is opened with a count of 1.
                mResults = BGAPhotoPickerActivity.getSelectedImages(data);
                    if ((null != mResults) && (mResults.size() > 0)) {
                        Bitmap bitmap = ImageUtil.getImageThumbnail(mResults.get(0), 200, 200);
                        // The millisecond timestamp gives each save its own file name in the photo
                        // directory.
                        File saveFile = new File(LecoConstant.SDCARD_PATH_PHOTO, "leco_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(saveFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            LecoUtil.showToast(getBaseContext(), "头像上传失败");
                            // If the file cannot be opened the upload is abandoned; the finally
                            // block still runs before this return.
                            return;
                        } finally {
                            // Flushing and closing in finally ensures the JPEG is fully written
                            // before uploadFile reads it; a close failure is only logged and the
                            // upload still goes ahead.
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        mResultsZip = saveFile.getAbsolutePath();
                        // the avatar shows the thumbnail that is saved and uploaded
                        mAvatar.setBitmap(bitmap);
                        uploadFile(new File(mResultsZip));
                    }

            }
            // Request code 0 is the bind-phone screen; on return the masked number is redrawn from
            // the cached user's bind_phone.
            if (requestCode == 0) {
                mPhoneBind.setText(""+LecoUtil.replacePhoneWithStar(mUserCache.getmUser().getBind_phone()));
            }

        }
    }

    @Override
    public void onBackPressed() {
        // No cached user, or unchanged trimmed name and phone, mean the screen closes at once.
        // Otherwise the edits are saved, and the activity finishes in modifyUserInfo's reply
        // because modify is 0. Without a network connection the edits are dropped.
        if(mUserCache.getmUser() == null || (mName.getText().toString().trim().equals(mUserCache.getmUser().getReal_name()) &&
                mPhone.getText().toString().trim().equals(mUserCache.getmUser().getPhone()))){
            super.onBackPressed();
        }else{
            if(LecoUtil.isNetworkAvailable(getBaseContext())){
                modify = 0;
                modifyUserInfo(mUserCache.getmUser().getAvatar(),mName.getText().toString(),mPhone.getText().toString());
            }else{
                finish();
            }
        }
    }

    /**
     * Routed through onBackPressed so the unsaved-edits check runs for the on-screen back button
     * too.
     */
    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }


    /**
     * The current selection is passed in so the picker opens with it already chosen.
     */
    @OnClick(R.id.alter_avatar)
    void alterAvatar() {
        startActivityForResult(BGAPhotoPickerActivity.newIntent(getBaseContext(),
                LecoConstant.SDCARD_PATH_PHOTO, 1, mResults, false), CHOOSE_IMG_RESULT);
    }


    @OnClick(R.id.modify_pwd)
    void modifyPwd() {
        startActivity(new Intent(getBaseContext(), ModifyPwdActivity.class));
    }

    @OnClick(R.id.modify_phone)
    void modifyPhone() {
        // Request code 0 makes onActivityResult redraw the masked bound phone on return.
        startActivityForResult(new Intent(getBaseContext(), ModifyBindPhoneActivity.class),0);
    }


    /**
     * Sets modify to 1 first so the later save reply leaves the activity open. The file is sent as
     * a multipart part named file. On a 200 reply the body is re-serialised with Gson and read as
     * a JSON array, and the first element's filePath becomes the new avatar value.
     */
    private void uploadFile(File file) {
        modify=1;
        RequestBody requestFileOne = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileOne = MultipartBody.Part.createFormData("file", file.getName(), requestFileOne);

        mSubscription = (Network.getApiService().uploadFile(fileOne)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network failures are only logged; no toast is shown and the avatar view
                        // keeps the local thumbnail.
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            MLog.e("dddd uploadFile = " + response.body());
                            try {
                                JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                // An empty array, or a first element without filePath, ends
                                // without any profile update.
                                if (jsonArray.length() > 0) {
                                    JSONObject uploaded = jsonArray.getJSONObject(0);
                                    if (uploaded.has("filePath")) {
                                        String path = uploaded.getString("filePath");
                                        modifyUserInfo(path, mName.getText().toString(), mPhone.getText().toString());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            LecoUtil.showToast(getBaseContext(), "头像上传失败");
                        }


                    }
                }));

    }


    /**
     * Shows a progress dialog and posts avatar, name and phone as JSON together with the session.
     * On a 200 reply it asks UserCache to reload the user, whose success repaints the views
     * through onUserInfoUpdated. Back can cancel the dialog, but a touch outside it cannot.
     */
    private void modifyUserInfo(String avatar, String name, String phone) {
        MLog.e("ddd  modifyUserInfo  name  = "+name);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        // The custom layout is set after show(), once the dialog exists, so it replaces the
        // default alert content and hint_content can be found.
        alertDialog.setContentView(R.layout.progress_layout);
        TextView hintContent = alertDialog.findViewById(R.id.hint_content);
        hintContent.setText("修改信息...");
        JSONObject obj = new JSONObject();
        try {
            obj.put("avatar", avatar);
            obj.put("name", name);
            obj.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), obj.toString());
        mSubscription = (Network.getApiServiceNoGson().modifyUserInfo(mUserCache.getUserSession(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog is dismissed and the activity stays open even when
                        // modify is 0, so pressing back again repeats the save.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                    @Override
                    public void onNext(Response<Object> response) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if(response.code() == 200){
                            MLog.e("dddd ===============修改用户信息");
                            mUserCache.getUserInfo(mUserCache.getUserSession());
                        }
                        // Any response code closes the screen when modify is 0, after the reload
                        // request has been started for a 200.
                        if(modify==0)
                            finish();

                    }
                }));
    }



}
