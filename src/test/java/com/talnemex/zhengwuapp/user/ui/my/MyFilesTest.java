/*
 * Checks the "my files" screen and the Wi-Fi transfer screen against files in LecoConstant.DIR,
 * with external storage forced to mounted before each test. Files are written to disk before a
 * screen is opened through the "my" tab, so its lists reflect disk at the moment it opens. The
 * Wi-Fi test fakes a connected Wi-Fi on the loopback address and creates the web service that the
 * transfer screen asks to start. It then posts a multipart upload to that service over real HTTP,
 * reopens the files screen to find the uploaded file, and finally broadcasts a Wi-Fi loss to see
 * the transfer screen react.
 */
package com.talnemex.zhengwuapp.user.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.common.LecoConstant;
import com.talnemex.zhengwuapp.user.service.WebService;
import com.talnemex.zhengwuapp.user.ui.WiFiActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.MyFileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MyFilesTest extends MyAppTest {

    /**
     * The storage state and the folder are set up before any file is written or any screen is
     * opened.
     */
    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(LecoConstant.DIR).mkdirs();
    }

    /**
     * Writes 2048 zero bytes so the file is not empty; the name's extension decides which list
     * shows it.
     */
    private static File file(String name) throws IOException {
        File file = new File(LecoConstant.DIR, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    /**
     * Builds a fresh row from the adapter, so no layout pass over the list is needed.
     */
    private static String nameAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.file_name)).getText().toString();
    }

    @Test
    public void myFilesListsDocumentsAndPhotosAndDeletesOne() throws Exception {
        File doc = file("报价单.doc");
        file("现场.JPG");
        openMyTab(false);
        MyFileActivity files = tap(R.id.my_files, MyFileActivity.class);
        ListView words = files.findViewById(R.id.word_list);
        ListView photos = files.findViewById(R.id.photo_list);
        // The .doc file goes only to the document list, while the upper-case .JPG still counts as
        // a photo.
        assertEquals(1, words.getAdapter().getCount());
        assertEquals("报价单.doc", nameAt(words, 0));
        assertEquals("现场.JPG", nameAt(photos, 0));

        // The photo tab shows the photo list and hides the document list.
        files.findViewById(R.id.photo).performClick();
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(View.GONE, words.getVisibility());

        // Deleting through the row's own button removes the file from disk and drops the adapter
        // count to zero.
        words.getAdapter().getView(0, null, words).findViewById(R.id.delete).performClick();
        assertFalse(doc.exists());
        assertEquals(0, words.getAdapter().getCount());
    }

    @Test
    public void wifiTransferShowsTheAddressAndAnUploadLandsInMyFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The loopback address is used as the Wi-Fi address, so the upload below reaches the
        // service running in this test.
        String ip = InetAddress.getLoopbackAddress().getHostAddress();
        // Both the connectivity state and the Wi-Fi connection info are faked; the address shown
        // comes from the latter.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        openMyTab(false);
        MyFileActivity files = tap(R.id.my_files, MyFileActivity.class);
        WiFiActivity wifi = tap(files, R.id.right_tv, WiFiActivity.class);
        TextView address = wifi.findViewById(R.id.wifi_address);
        assertEquals("http://" + ip + ":10123", address.getText().toString());

        // The transfer screen only asks for the service to start, so the test builds and creates
        // it from that intent.
        Intent started = shadowOf(wifi).getNextStartedService();
        ServiceController<WebService> service = Robolectric.buildService(WebService.class, started).create();
        try {
            assertEquals(200, upload(address.getText().toString(), "合同.pdf", "%PDF-1.4 contract"));
        } finally {
            // Destroying the service in finally means it never outlives the test, even when the
            // upload fails.
            service.destroy();
        }
        assertTrue(new File(LecoConstant.DIR, "合同.pdf").exists());
        // A new files screen is opened because the list reflects disk only at open time.
        MyFileActivity again = tap(R.id.my_files, MyFileActivity.class);
        assertEquals("合同.pdf", nameAt(again.findViewById(R.id.word_list), 0));

        // Wi-Fi lost: the address goes away
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // A disconnected network-state broadcast makes the still-open transfer screen show the
        // failure hint and hide the address.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
        idle();
        assertEquals("启动传输服务失败", ((TextView) wifi.findViewById(R.id.wifi_state_hint)).getText().toString());
        assertEquals(View.GONE, address.getVisibility());
    }

    /** Posts the file as a browser's upload form does; returns the HTTP status. */
    private static int upload(String address, String name, String content) throws IOException {
        // The trailing slash posts to the server's root path.
        HttpURLConnection c = (HttpURLConnection) new URL(address + "/").openConnection();
        c.setDoOutput(true);
        // The boundary XyZ must match the delimiters written in the body below, and the closing
        // delimiter ends with two extra dashes.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/pdf\r\n\r\n" + content + "\r\n--XyZ--\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the reply.
        return c.getResponseCode();
    }
}
