package com.talnemex.zhengwuapp.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.hwangjr.rxbus.RxBus;

/**
 * Passes each Wi-Fi state change (NETWORK_STATE_CHANGED_ACTION) on to the RxBus subscribers of
 * "WIFI CONNECT CHANGE EVENT".
 */
public class WifiConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null) {
            RxBus.get().post("WIFI CONNECT CHANGE EVENT", info.getState());
        }
    }
}
