/*
 * Shows the about screen: it reads the installed version name into a label, opens an introduction
 * page in WebUrlActivity, and starts a version check through AppVersionChecker when the user asks.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.util.AppVersionChecker;
import com.talnemex.zhengwuapp.user.ui.WebUrlActivity;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.versionName)
    TextView mVersion;
    @BindView(R.id.check_version)
    View mCheckVersion;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        // Binding must follow setContentView so that the annotated views exist, and initUI relies
        // on mVersion already being bound.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
    }

    private void initUI() {
        // Tints the status bar with the theme color and a status bar alpha of 0, so no dark
        // overlay is drawn over it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        String versionName = null;
        try {
            // Reads the version name of this app's own package; if the lookup fails, the label
            // keeps its text from the layout.
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            mVersion.setText("行采家 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.tointro)
    void tointro() {
        // WebUrlActivity receives the page title and the page address as the title and url extras.
        Intent intent = new Intent(getBaseContext(), WebUrlActivity.class);
        intent.putExtra("title", "行采家介绍");
        intent.putExtra("url", "http://intro.example/stage/about#/");
        startActivity(intent);
    }

    @OnClick(R.id.check_version)
    void checkVersion() {
        new AppVersionChecker(this).getNewVersion(1);
    }
}
