/*
 * Lists the files found under LecoConstant.DIR in two tabs, one for images and one for everything
 * else. The user can switch tabs or open WiFiActivity. onCreate binds the views with ButterKnife
 * and registers the activity with APP. onResume then rebuilds both lists each time the screen
 * comes back, so the files are rescanned on every return. The word() and photo() click handlers
 * only change text colors, underline views and which ListView is visible; they never reload data.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.common.LecoConstant;
import com.talnemex.zhengwuapp.user.ui.WiFiActivity;
import com.talnemex.zhengwuapp.user.ui.my.adapter.MyFileAdapter;
import com.talnemex.zhengwuapp.user.utils.FileUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFileActivity extends AppCompatActivity {
    @BindView(R.id.photo_list)
    ListView mPhotoList;
    @BindView(R.id.word_list)
    ListView mWordList;
    @BindView(R.id.word)
    TextView mWord;
    @BindView(R.id.photo)
    TextView mPhoto;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    /**
     * Handle returned by ButterKnife.bind in onCreate; onDestroy calls unbind on it to drop the
     * view references and click listeners.
     */
    Unbinder mUnbinder;
    private MyFileAdapter mWordAdapter,mPhotoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_file_layout);
        mUnbinder= ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreate rescans the directory each time the activity
        // resumes, for example after returning from WiFiActivity.
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mUnbinder!=null){
            mUnbinder.unbind();
        }
    }

    private void initUI() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.theme_bg),0);
        // When the SD card check fails, no adapters are set, so both lists keep whatever they
        // showed before, which is nothing on first display.
        if (LecoUtil.isSDcardAvailable()) {
            List<Map<String, Object>> fileList = FileUtil.getInstance().getFiles(LecoConstant.DIR);
            List<Map<String,Object>> photoList=new ArrayList<>();
            List<Map<String,Object>> wordList=new ArrayList<>();
            if(fileList!=null&&fileList.size()>0){
            for(int i=0;i<fileList.size();i++){
                Map file=fileList.get(i);
                // Entries with no fFileType key, or a null value for it, are added to neither
                // list.
                if (file.get("fFileType")!=null){
                    String ftype=file.get("fFileType").toString();
                    // The extension test ignores case, so "JPG" or "Png" counts as an image, while
                    // any other non-null type, such as "pdf" or "docx", goes to wordList.
                    if (ftype.equalsIgnoreCase("jpg")||ftype.equalsIgnoreCase("png")||ftype.equalsIgnoreCase("bmp")||ftype.equalsIgnoreCase("gif")||ftype.equalsIgnoreCase("jpeg")){
                        photoList.add(file);
                    }else{
                        wordList.add(file);
                    }
                }}}
            // Fresh lists and new adapters are built on every resume, replacing the previous ones;
            // the third constructor argument differs between the two lists (0 and 1).
            mWordAdapter = new MyFileAdapter(getBaseContext(), wordList,0);
            mPhotoAdapter=new MyFileAdapter(getBaseContext(), photoList,1);
            mWordList.setAdapter(mWordAdapter);
            mPhotoList.setAdapter(mPhotoAdapter);
        }

    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
    @OnClick(R.id.right_tv)
    void right(){
     startActivity(new Intent(getBaseContext(), WiFiActivity.class));
    }
    /**
     * word() and photo() mirror each other. The selected tab's text takes theme_bg and its line
     * becomes VISIBLE. The other list becomes GONE and takes no layout space, while the other line
     * only becomes INVISIBLE and keeps its space.
     */
    @OnClick(R.id.word)
    void word(){
        mWord.setTextColor(getResources().getColor(R.color.theme_bg));
        mPhoto.setTextColor(getResources().getColor(R.color.color_6));
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.INVISIBLE);
        mWordList.setVisibility(View.VISIBLE);
        mPhotoList.setVisibility(View.GONE);
    }
    @OnClick(R.id.photo)
    void photo(){
        mWord.setTextColor(getResources().getColor(R.color.color_6));
        mPhoto.setTextColor(getResources().getColor(R.color.theme_bg));
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.VISIBLE);
        mWordList.setVisibility(View.GONE);
        mPhotoList.setVisibility(View.VISIBLE);
    }
    }
