/*
 * Robolectric tests that drive the bid screens of the quotes tab against the stub server held in
 * server. They cover a new quote, a modification, a stock directory line with a brand, dropping a
 * file before submitting, and submitting with no network or with the server stopped. openBids
 * opens the tab, taps the purchase notice view and waits for three rows. Each test then opens a
 * row's bid or handle button with openFromList, edits lines through editFirstLine or the brand
 * editor, enters an SMS code and submits. Afterwards the stored quote_records and files are read
 * back from the server.
 */
package com.talnemex.zhengwuapp.user.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.BidGoodsQuoteActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.BidQuoteActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.QuoteBidModifyActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.QuoteBidNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Quoting a bid from the quotes tab, and modifying a bid quote made.
 */
public class BidQuoteTest extends QuoteTest {

    private void openBids() {
        openQuotesTab();
        tap(tab().getView().findViewById(R.id.purchase_notice));
        // Three rows must be listed before any test opens one.
        idleUntil(() -> rows() == 3);
    }

    private static void editFirstLine(android.app.Activity quote, String price, String freeSerTime) {
        // Row 0's quote button opens the goods editor; forResult fills the price and the free
        // service time there and submits, handing the result back to the quote screen.
        tap(row(quote.findViewById(R.id.recyclerview), 0).findViewById(R.id.quote));
        forResult(quote, BidGoodsQuoteActivity.class, editor -> {
            type(editor, R.id.price, price);
            type(editor, R.id.free_ser_time, freeSerTime);
            tap(editor.findViewById(R.id.submit));
        });
    }

    @Test
    public void supplierQuotesABidDroppingAFileBeforeSubmitting() throws Exception {
        localFile("offer.pdf");
        openBids();
        QuoteBidNewActivity quote = openFromList("笔记本电脑", R.id.bid, QuoteBidNewActivity.class);
        View screen = quote.getWindow().getDecorView();
        assertEquals("￥42000.00", text(screen, R.id.total_price));
        editFirstLine(quote, "5900", "3年");
        assertEquals("￥41500.00", text(screen, R.id.total_price));

        pickResponseFile(quote, R.id.upAttachment, R.id.file_list, "offer.pdf");
        RecyclerView files = quote.findViewById(R.id.files);
        // The picked file is deleted again before submit, leaving the adapter empty; the server
        // checks below show it was never uploaded.
        tap(row(files, 0).findViewById(R.id.delete));
        assertEquals(0, files.getAdapter().getItemCount());

        type(quote, R.id.answerTime, "2小时");
        // A wrong code, 12345, is refused with a toast first; typeSmsCode then enters one that is
        // accepted.
        type(quote, R.id.auth_code, "12345");
        tap(quote.findViewById(R.id.submit));
        waitForToast("验证码错误");
        typeSmsCode(quote);
        tap(quote.findViewById(R.id.submit));
        waitForToast("新增报价成功");

        // The record is found by its packageId p201; its first detail carries the edited price and
        // free service time.
        JsonObject detail = server.find("quote_records", "packageId", "p201").getAsJsonArray("quoteDetails").get(0).getAsJsonObject();
        assertEquals("5900", detail.get("price").getAsString());
        assertEquals("3年", detail.get("freeSerTime").getAsString());
        assertEquals(0, server.find("quote_records", "packageId", "p201").getAsJsonArray("attachments").size());
        // No entry in files means the dropped offer.pdf was never uploaded.
        assertEquals(0, server.list("files").size());
        // Once quoted, row 0 of the list shows its handle button, the one the modify tests use to
        // open the quote.
        idleUntil(() -> row(list(), 0).findViewById(R.id.handle).getVisibility() == View.VISIBLE);
    }

    @Test
    public void supplierModifiesABidQuoteAndReadsItBack() {
        openBids();
        QuoteBidModifyActivity modify = openFromList("空调", R.id.handle, QuoteBidModifyActivity.class);
        View screen = modify.getWindow().getDecorView();
        // The modify screen loads the saved quote; its name must appear before the total and lines
        // are read.
        idleUntil(() -> text(screen, R.id.quote_name).equals("南京市财政局空调竞价"));
        assertEquals("￥28800.00", text(screen, R.id.total_price));
        // the bid's goods are fixed, so the line opens the goods editor
        editFirstLine(modify, "4700", "3年");
        pickResponseFile(modify, R.id.ll_upload, R.id.apt_list, "产品授权书.pdf");
        type(modify, R.id.answerTime, "24小时");
        typeSmsCode(modify);
        tap(modify.findViewById(R.id.submit));
        waitForToast("修改报价成功");

        // A fresh screen built from the same intent reloads the quote from the server, so the
        // checks below see what was saved, not just what was shown.
        QuoteBidModifyActivity again = Robolectric.buildActivity(QuoteBidModifyActivity.class, modify.getIntent()).setup().get();
        View reread = again.getWindow().getDecorView();
        idleUntil(() -> text(reread, R.id.answerTime).equals("24小时"));
        assertEquals("￥28200.00", text(reread, R.id.total_price));
        assertEquals("产品授权书.pdf", text(row(again.findViewById(R.id.files), 0), R.id.file_name));
        // The free service time is checked in the stored record q2.
        assertEquals("3年", server.find("quote_records", "quoteId", "q2").getAsJsonArray("quoteDetails")
                .get(0).getAsJsonObject().get("freeSerTime").getAsString());
    }

    @Test
    public void aStockDirectoryLineShowsItsBrandWhenReopened() {
        openBids();
        QuoteBidNewActivity quote = openFromList("笔记本电脑", R.id.bid, QuoteBidNewActivity.class);
        // Row 1 is a stock directory line, which opens the brand editor rather than the goods
        // editor used for row 0.
        tap(row(quote.findViewById(R.id.recyclerview), 1).findViewById(R.id.quote));
        forResult(quote, BidQuoteActivity.class, editor -> {
            ListView brands = editor.findViewById(R.id.brand_list);
            // Two brands must be listed before position 0 is clicked; that brand is what the
            // modify screen shows later.
            idleUntil(() -> brands.getCount() == 2);
            brands.performItemClick(null, 0, 0);
            type(editor, R.id.price, "3900");
            type(editor, R.id.free_ser_time, "2年");
            tap(editor.findViewById(R.id.submit));
        });
        type(quote, R.id.answerTime, "2小时");
        typeSmsCode(quote);
        tap(quote.findViewById(R.id.submit));
        waitForToast("新增报价成功");
        idleUntil(() -> row(list(), 0).findViewById(R.id.handle).getVisibility() == View.VISIBLE);

        QuoteBidModifyActivity modify = openFromList("笔记本电脑", R.id.handle, QuoteBidModifyActivity.class);
        RecyclerView goods = modify.findViewById(R.id.recyclerview);
        idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        assertEquals("联想", text(row(goods, 1), R.id.brand));
    }

    @Test
    public void aFileDroppedOnTheModifyScreenIsNotSent() throws Exception {
        localFile("offer.pdf");
        openBids();
        QuoteBidModifyActivity modify = openFromList("空调", R.id.handle, QuoteBidModifyActivity.class);
        // Waiting for the saved answer time of 48小时 makes sure the quote has loaded before files
        // are touched.
        idleUntil(() -> text(modify.getWindow().getDecorView(), R.id.answerTime).equals("48小时"));
        pickResponseFile(modify, R.id.ll_upload, R.id.file_list, "offer.pdf");
        tap(row(modify.findViewById(R.id.files), 0).findViewById(R.id.delete));
        typeSmsCode(modify);
        tap(modify.findViewById(R.id.submit));
        waitForToast("修改报价成功");
        // Both the record's attachments and the server's files stay empty, so the dropped file
        // went nowhere.
        assertEquals(0, server.find("quote_records", "quoteId", "q2").getAsJsonArray("attachments").size());
        assertEquals(0, server.list("files").size());
    }

    @Test
    public void aBidQuoteThatDidNotLoadIsNotSubmitted() {
        openBids();
        QuoteBidModifyActivity loaded = openFromList("空调", R.id.handle, QuoteBidModifyActivity.class);
        // The shadow connectivity manager now reports no active network, and the second screen is
        // built after that from the same intent.
        shadowOf((ConnectivityManager) loaded.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        QuoteBidModifyActivity modify = Robolectric.buildActivity(QuoteBidModifyActivity.class, loaded.getIntent()).setup().get();
        type(modify, R.id.answerTime, "24小时");
        type(modify, R.id.auth_code, "123456");
        tap(modify.findViewById(R.id.submit));
        // The screen must still be open: a quote that did not load is not submitted and closed.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void aBidQuoteChangeThatCannotReachTheServerSaysSo() throws Exception {
        openBids();
        QuoteBidModifyActivity modify = openFromList("空调", R.id.handle, QuoteBidModifyActivity.class);
        idleUntil(() -> text(modify.getWindow().getDecorView(), R.id.answerTime).equals("48小时"));
        type(modify, R.id.auth_code, "123456");
        // The port is kept so the finally block can restart the server on it, leaving the server
        // field running whatever the assertions do.
        int port = server.port();
        server.stop();
        try {
            tap(modify.findViewById(R.id.submit));
            waitForToast("修改失败");
            // After the failure toast no dialog is left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server = StubServer.start(port);
        }
    }
}
