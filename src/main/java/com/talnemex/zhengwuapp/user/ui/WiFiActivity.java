/*
 * Shows whether Wi-Fi is ready for the local HTTP service that WebService runs, and the address to
 * open when it is. The service and RxBus registration last from onCreate to onDestroy. The
 * network-state receiver lasts only from onResume to onPause. Each resume reads the Wi-Fi state
 * directly, and each "WIFI CONNECT CHANGE EVENT" posted on the bus repeats that check through
 * checkWifiState. Each resume also asks for external storage write permission while it is not
 * granted.
 */
package com.talnemex.zhengwuapp.user.ui;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.receiver.WifiConnectChangedReceiver;
import com.talnemex.zhengwuapp.user.service.WebService;
import com.talnemex.zhengwuapp.user.utils.WifiUtil;

public class WiFiActivity extends BaseActivity {
    @BindView(R.id.wifi_state_hint)
    TextView mTxtStateHint;
    @BindView(R.id.wifi_address)
    RoundTextView mTxtAddress;

    /**
     * One receiver instance is reused; onResume registers it and onPause unregisters it, so each
     * unregister follows a register.
     */
    WifiConnectChangedReceiver mWifiConnectChangedReceiver = new WifiConnectChangedReceiver();
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_SDCARD = 1010;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        // Registered before the service starts so bus events reach this activity; unregistered in
        // onDestroy.
        RxBus.get().register(this);
        WebService.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWifiConnectChangedReceiver();
        // Checked directly on resume because no change event may arrive while the state stays the
        // same.
        checkWifiState(WifiUtil.getWifiConnectState(this));
        // Asked again on each resume for as long as the permission is denied.
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_SDCARD);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterWifiConnectChangedReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        WebService.stop(this);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    void registerWifiConnectChangedReceiver() {
        final IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiConnectChangedReceiver, intentFilter);
    }

    void unregisterWifiConnectChangedReceiver() {
        unregisterReceiver(mWifiConnectChangedReceiver);
    }

    @Subscribe(tags = {@Tag("WIFI CONNECT CHANGE EVENT")})
    public void onWifiConnectStateChanged(final State state) {
        checkWifiState(state);
    }

    /**
     * DISCONNECTED or any other state besides CONNECTED and CONNECTING shows the failure text.
     * CONNECTING shows the waiting text. CONNECTED shows the address, or the waiting text when no
     * IP is known yet.
     */
    void checkWifiState(final State state) {
        MLog.e("ddddd state = " + state.name());
        if (state != State.CONNECTED && state != State.CONNECTING) {
            onWifiDisconnected();
            return;
        }
        if (state == State.CONNECTED) {
            MLog.e("dddd ----------------");
            final String address = WifiUtil.getWifiIp(this);
            if (!TextUtils.isEmpty(address)) {
                onWifiConnected(address);
                return;
            }
        }
        onWifiConnecting();
    }

    void onWifiDisconnected() {
        mTxtStateHint.setText(R.string.fail_to_start_http_service);
        mTxtAddress.setVisibility(View.GONE);
    }

    void onWifiConnecting() {
        mTxtStateHint.setText(R.string.retrofit_wlan_address);
        mTxtAddress.setVisibility(View.GONE);
    }

    void onWifiConnected(final String address) {
        mTxtStateHint.setText(R.string.input_wifi_address);
        mTxtAddress.setVisibility(View.VISIBLE);
        // The string resource is formatted with the IP first and WebService.PORT second.
        mTxtAddress.setText(String.format(getString(R.string.http_address), address, WebService.PORT));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            case MY_PERMISSIONS_REQUEST_SDCARD:
                // Only one permission is requested, so only the first result is checked; an empty
                // result array shows no toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getBaseContext(), "SD卡读写权限被禁用", Toast.LENGTH_SHORT).show();
                }
            default:
                return;
        }
    }
}
