/*
 * Runs an embedded NanoHTTPD web server for as long as this Android service lives: onCreate builds
 * and starts it on PORT, and onDestroy stops it. The static start and stop methods wrap
 * startService and stopService, so the server's lifetime follows the service's. Any request other
 * than POST gets the upload form. A POST is parsed as multipart, and its "file" part is copied
 * from NanoHTTPD's temporary file into LecoConstant.DIR under the last path segment of the name
 * sent. The form is then returned again with a status line.
 */
package com.talnemex.zhengwuapp.user.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talnemex.zhengwuapp.user.common.LecoConstant;
import com.talnemex.zhengwuapp.user.common.util.MLog;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi file transfer: while it runs, a browser on the same network opens http://&lt;device&gt;:10123,
 * gets an upload form, and the files it posts are saved in LecoConstant.DIR (the folder
 * MyFileActivity lists).
 */
public class WebService extends Service {
    public static final int PORT = 10123;
    /**
     * PAGE takes one %s, filled with an empty string for a plain GET or with a status message
     * after a POST. A literal percent sign added to this markup would have to be written %% or
     * String.format would throw.
     */
    private static final String PAGE = "<html><head><meta charset=\"utf-8\"><title>WiFi传文件</title></head><body>"
            + "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\">"
            + "<input type=\"submit\" value=\"上传\"></form>%s</body></html>";

    private Server mServer;

    public static void start(Context context) {
        context.startService(new Intent(context, WebService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WebService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServer = new Server();
        try {
            // A failed start, for example when PORT is already in use, is only logged. The service
            // keeps running with no server listening.
            mServer.start();
        } catch (Exception e) {
            MLog.e("WebService start failed: " + e);
        }
    }

    @Override
    public void onDestroy() {
        mServer.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it is controlled only through start and
        // stop.
        return null;
    }

    static class Server extends NanoHTTPD {
        Server() {
            super(PORT);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String result = "";
            if (session.getMethod() == Method.POST) {
                Map<String, String> files = new HashMap<>();
                try {
                    // browsers send file names in UTF-8 but don't say so; NanoHTTPD reads ASCII unless told
                    String type = session.getHeaders().get("content-type");
                    if (type != null && !type.contains("charset")) {
                        session.getHeaders().put("content-type", type + "; charset=UTF-8");
                    }
                    session.parseBody(files);
                    // After parseBody, the files map holds the temporary file path for the "file"
                    // field, and the parms map holds the file name the browser sent for it.
                    String name = session.getParms().get("file");
                    // Submitting with no file chosen gives no temporary file or an empty name,
                    // which is answered with 400 and the form again.
                    if (files.get("file") == null || name == null || name.isEmpty()) {
                        return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_HTML, String.format(PAGE, "请选择文件"));
                    }
                    // getName keeps only the last path segment, so a sent name "a/b/c.txt" is
                    // saved as DIR/c.txt. An existing file of that name is overwritten.
                    File dest = new File(LecoConstant.DIR, new File(name).getName());
                    // mkdirs creates DIR when absent. Its result is not checked, so a failure
                    // surfaces as an exception when the output stream is opened.
                    dest.getParentFile().mkdirs();
                    try (InputStream in = new FileInputStream(files.get("file"));
                         OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at end of stream. Only n
                        // bytes of each chunk are written, since the last chunk is usually
                        // partial.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    result = "已上传 " + dest.getName();
                } catch (Exception e) {
                    // Any failure while parsing or copying gives a 500 response with the form and
                    // a failure message, skipping the OK response below.
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_HTML, String.format(PAGE, "上传失败"));
                }
            }
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML, String.format(PAGE, result));
        }
    }
}
