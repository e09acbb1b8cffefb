/*
 * Robolectric tests for enquiry quotes on the quotes tab, run against the stub server. They cover
 * a new quote and the order in which missing pieces are refused, a modification read back, a
 * response file with a Chinese name, and files removed before submit. They also check the file
 * icons in the two qualification pickers. Each requirement row in zizhi_sm opens a picker through
 * pickFile, and the chosen file is appended to zizhi_list. A file taken from apt_list is one
 * already on the server, while a file from file_list is local and uploaded on submit. Tests end by
 * reading quote_records and files back from the server.
 */
package com.talnemex.zhengwuapp.user.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.EnquiryQuoteActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.FilesAndAptActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.FilesZizhiActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.QuoteModifyActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.QuoteNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Quoting an enquiry from the quotes tab, and modifying a quote made.
 */
public class EnquiryQuoteTest extends QuoteTest {

    /**
     * Opens the qualification picker for a result, picks the named file in the given list
     * (apt_list for server files, file_list for local ones) and confirms, returning the choice to
     * the quote screen.
     */
    private static void pickFile(android.app.Activity from, int list, String name) {
        forResult(from, FilesZizhiActivity.class, picker -> {
            pick(picker, list, name);
            tap(picker.findViewById(R.id.submit));
        });
    }

    @Test
    public void supplierQuotesAnEnquiry() throws Exception {
        localFile("auth.pdf");
        openQuotesTab();
        QuoteNewActivity quote = openFromList("台式计算机询价", R.id.bid, QuoteNewActivity.class);
        assertEquals("南京市第一中学台式计算机询价", text(quote.getWindow().getDecorView(), R.id.quote_name));
        assertEquals("￥45000.00", text(quote.getWindow().getDecorView(), R.id.total_price));
        // Waits until the screen names the number the code will be sent to.
        idleUntil(() -> text(quote.getWindow().getDecorView(), R.id.code_to).equals("验证码将发送至:13800000001"));

        RecyclerView goods = quote.findViewById(R.id.recyclerview);
        tap(row(goods, 0).findViewById(R.id.quote));
        forResult(quote, EnquiryQuoteActivity.class, editor -> {
            type(editor, R.id.price, "4300");
            tap(editor.findViewById(R.id.submit));
        });
        assertEquals("￥43000.00", text(quote.getWindow().getDecorView(), R.id.total_price));

        // each missing piece is refused in turn
        View submit = quote.findViewById(R.id.submit);
        // With nothing filled, the answer time is checked first, then the code, then the
        // qualification files; the response attachment is checked last, at the next stage.
        tap(submit);
        waitForToast("服务响应时间不能为空");
        type(quote, R.id.answerTime, "24小时");
        tap(submit);
        waitForToast("请输入验证码");
        typeSmsCode(quote);
        tap(submit);
        waitForToast("请上传资质文件");

        // a local licence is picked and removed again, then the one on the server is taken;
        // the authorisation is a local file
        RecyclerView requires = quote.findViewById(R.id.zizhi_sm);
        RecyclerView zizhi = quote.findViewById(R.id.zizhi_list);
        // The local auth.pdf is picked for requirement 0 and deleted again, leaving zizhi_list
        // empty.
        tap(row(requires, 0));
        pickFile(quote, R.id.file_list, "auth.pdf");
        tap(row(zizhi, 0).findViewById(R.id.delete));
        assertEquals(0, zizhi.getAdapter().getItemCount());
        tap(row(requires, 0));
        // Requirement 0 then takes the server file from apt_list, and requirement 1 takes a local
        // file.
        pickFile(quote, R.id.apt_list, "营业执照.jpg");
        tap(row(requires, 1));
        pickFile(quote, R.id.file_list, "auth.pdf");
        // Requirement 0 is marked 已上传 once it has a file.
        assertEquals("已上传", text(row(requires, 0), R.id.attach_state));
        tap(submit);
        waitForToast("请上传响应附件");

        pickResponseFile(quote, R.id.files_up, R.id.file_list, "auth.pdf");
        tap(submit);
        waitForToast("新增报价成功");
        // A successful submit closes the screen.
        assertTrue(quote.isFinishing());

        JsonObject record = server.find("quote_records", "packageId", "p101");
        assertEquals("4300", record.getAsJsonArray("quoteDetails").get(0).getAsJsonObject().get("price").getAsString());
        JsonArray requireAttach = record.getAsJsonArray("quoteRequireAttach");
        // The server file keeps its stored path files/yyzz.jpg, while the local auth.pdf gets an
        // uploaded path ending in _auth.pdf.
        assertEquals("files/yyzz.jpg", requireAttach.get(0).getAsJsonObject().get("attachPath").getAsString());
        assertTrue(requireAttach.get(1).getAsJsonObject().get("attachPath").getAsString().endsWith("_auth.pdf"));
        assertEquals("auth.pdf", record.getAsJsonArray("attachments").get(0).getAsJsonObject().get("attachName").getAsString());
        // Two uploads: auth.pdf once as a requirement file and once as the response attachment;
        // the server file adds none.
        assertEquals(2, server.list("files").size());
        // the list shows the quote made
        idleUntil(() -> row(list(), 0).findViewById(R.id.handle).getVisibility() == View.VISIBLE);
    }

    @Test
    public void supplierModifiesAnEnquiryQuoteAndReadsItBack() throws Exception {
        localFile("license2024.pdf");
        openQuotesTab();
        QuoteModifyActivity modify = openFromList("扫描仪", R.id.handle, QuoteModifyActivity.class);
        View screen = modify.getWindow().getDecorView();
        idleUntil(() -> text(screen, R.id.quote_name).equals("建邺区档案馆扫描仪询价"));
        assertEquals("24小时", text(screen, R.id.answerTime));
        // The saved quote shows two qualification files and one response file, 报价说明.pdf.
        assertEquals("￥11600.00", text(screen, R.id.total_price));
        RecyclerView zizhi = modify.findViewById(R.id.zizhi_list);
        RecyclerView files = modify.findViewById(R.id.files);
        assertEquals("营业执照.jpg", text(row(zizhi, 0), R.id.file_name));
        assertEquals("报价说明.pdf", text(row(files, 0), R.id.file_name));

        tap(row(modify.findViewById(R.id.recyclerview), 0).findViewById(R.id.quote));
        forResult(modify, EnquiryQuoteActivity.class, editor -> {
            type(editor, R.id.price, "5600");
            type(editor, R.id.brand_name, "爱普生");
            tap(editor.findViewById(R.id.submit));
        });
        assertEquals("￥11200.00", text(screen, R.id.total_price));
        // a new authorisation replaces the one on the server; the response file goes
        tap(row(zizhi, 1).findViewById(R.id.delete));
        // Requirement 1 then takes the local license2024.pdf in place of the deleted server row.
        tap(row(modify.findViewById(R.id.zizhi_sm), 1));
        pickFile(modify, R.id.file_list, "license2024.pdf");
        tap(row(files, 0).findViewById(R.id.delete));
        type(modify, R.id.answerTime, "12小时");
        typeSmsCode(modify);
        tap(modify.findViewById(R.id.submit));
        waitForToast("修改报价成功");

        // Reloading from the same intent shows the saved answer time, brand and both qualification
        // files, and no response file.
        QuoteModifyActivity again = Robolectric.buildActivity(QuoteModifyActivity.class, modify.getIntent()).setup().get();
        View reread = again.getWindow().getDecorView();
        idleUntil(() -> text(reread, R.id.answerTime).equals("12小时"));
        assertEquals("￥11200.00", text(reread, R.id.total_price));
        assertEquals("爱普生", text(row(again.findViewById(R.id.recyclerview), 0), R.id.brand));
        assertEquals("营业执照.jpg", text(row(again.findViewById(R.id.zizhi_list), 0), R.id.file_name));
        assertEquals("license2024.pdf", text(row(again.findViewById(R.id.zizhi_list), 1), R.id.file_name));
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.files)).getAdapter().getItemCount());
    }

    @Test
    public void aResponseFileWithAChineseNameIsUploaded() throws Exception {
        localFile("报价单.xlsx");
        openQuotesTab();
        QuoteNewActivity quote = openFromList("图书馆", R.id.bid, QuoteNewActivity.class);
        pickResponseFile(quote, R.id.files_up, R.id.file_list, "报价单.xlsx");
        type(quote, R.id.answerTime, "24小时");
        typeSmsCode(quote);
        tap(quote.findViewById(R.id.submit));
        waitForToast("新增报价成功");

        JsonObject attachment = server.find("quote_records", "packageId", "p102").getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("报价单.xlsx", attachment.get("attachName").getAsString());
        // The upload stores the name with a 1_ prefix, and both the path and the files list keep
        // the Chinese characters as typed.
        assertEquals("api/files/1_报价单.xlsx", attachment.get("filePath").getAsString());
        assertEquals("1_报价单.xlsx", server.list("files").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void deletingARequirementsSecondFileClearsThatRequirementOnly() throws Exception {
        localFile("auth.pdf");
        localFile("license2024.pdf");
        openQuotesTab();
        QuoteNewActivity quote = openFromList("台式计算机询价", R.id.bid, QuoteNewActivity.class);
        RecyclerView requires = quote.findViewById(R.id.zizhi_sm);
        RecyclerView zizhi = quote.findViewById(R.id.zizhi_list);
        tap(row(requires, 0));
        pickFile(quote, R.id.apt_list, "营业执照.jpg");
        tap(row(requires, 1));
        pickFile(quote, R.id.file_list, "auth.pdf");
        tap(row(requires, 0));
        pickFile(quote, R.id.file_list, "license2024.pdf");
        // zizhi_list holds 营业执照.jpg, auth.pdf and license2024.pdf in picking order, so row 2 is
        // requirement 0's second file.
        tap(row(zizhi, 2).findViewById(R.id.delete));

        // Deleting that row must not close the screen.
        assertFalse(quote.isFinishing());
        assertEquals(2, zizhi.getAdapter().getItemCount());
        assertEquals("auth.pdf", text(row(zizhi, 1), R.id.file_name));
        // Requirement 0 falls back to 上传 though its first file stays listed, while requirement 1
        // keeps 已上传.
        assertEquals("上传", text(row(requires, 0), R.id.attach_state));
        assertEquals("已上传", text(row(requires, 1), R.id.attach_state));
    }

    @Test
    public void aResponseFileRemovedBeforeSubmittingIsNotSent() throws Exception {
        localFile("报价单.xlsx");
        openQuotesTab();
        QuoteNewActivity quote = openFromList("图书馆", R.id.bid, QuoteNewActivity.class);
        pickResponseFile(quote, R.id.files_up, R.id.file_list, "报价单.xlsx");
        tap(row(quote.findViewById(R.id.files), 0).findViewById(R.id.delete));
        type(quote, R.id.answerTime, "24小时");
        typeSmsCode(quote);
        tap(quote.findViewById(R.id.submit));
        waitForToast("新增报价成功");

        assertEquals(0, server.find("quote_records", "packageId", "p102").getAsJsonArray("attachments").size());
        assertEquals(0, server.list("files").size());
    }

    @Test
    public void filesPickedAndRemovedAgainOnTheModifyScreenAreNotSent() throws Exception {
        localFile("license2024.pdf");
        localFile("auth.pdf");
        localFile("报价单.xlsx");
        openQuotesTab();
        QuoteModifyActivity modify = openFromList("扫描仪", R.id.handle, QuoteModifyActivity.class);
        RecyclerView requires = modify.findViewById(R.id.zizhi_sm);
        RecyclerView zizhi = modify.findViewById(R.id.zizhi_list);
        // The saved quote's two qualification files must be listed before row 1 is deleted.
        idleUntil(() -> zizhi.getAdapter() != null && zizhi.getAdapter().getItemCount() == 2);
        // the authorisation on the server is replaced by a local one; a second local one is taken back
        tap(row(zizhi, 1).findViewById(R.id.delete));
        tap(row(requires, 1));
        pickFile(modify, R.id.file_list, "license2024.pdf");
        tap(row(requires, 1));
        pickFile(modify, R.id.file_list, "auth.pdf");
        // After server row 1 is deleted and two local files are added, row 2 is auth.pdf, the one
        // taken back.
        tap(row(zizhi, 2).findViewById(R.id.delete));
        pickResponseFile(modify, R.id.upload_add, R.id.file_list, "报价单.xlsx");
        // Row 1 of files is the picked 报价单.xlsx, after the saved response file at row 0.
        tap(row(modify.findViewById(R.id.files), 1).findViewById(R.id.delete));
        typeSmsCode(modify);
        tap(modify.findViewById(R.id.submit));
        waitForToast("修改报价成功");

        JsonObject record = server.find("quote_records", "quoteId", "q1");
        JsonArray requireAttach = record.getAsJsonArray("quoteRequireAttach");
        assertEquals("files/yyzz.jpg", requireAttach.get(0).getAsJsonObject().get("attachPath").getAsString());
        assertTrue(requireAttach.get(1).getAsJsonObject().get("attachPath").getAsString().endsWith("_license2024.pdf"));
        // Only the saved response file remains, and license2024.pdf is the single upload.
        assertEquals(1, record.getAsJsonArray("attachments").size());
        assertEquals(1, server.list("files").size());
    }

    /** Walks the picker's list of qualification files; each row shown that is no picture has the file icon. */
    private static void assertFileIcons(Activity picker) {
        RecyclerView apt = picker.findViewById(R.id.apt_list);
        // 18 rows are expected: the 16 added by the test and 2 more from the server's list.
        idleUntil(() -> apt.getAdapter().getItemCount() == 18);
        for (int i = 0; i < 18; i++) {
            // Every position is fetched through row before the check.
            row(apt, i);
        }
        // The check walks only the children the RecyclerView holds at this point; each .pdf row
        // must show the icon made from R.mipmap.word_df, with the file name as the failure
        // message.
        for (int i = 0; i < apt.getChildCount(); i++) {
            View row = apt.getChildAt(i);
            if (text(row, R.id.file_name).endsWith(".pdf")) {
                ImageView icon = row.findViewById(R.id.file_img);
                assertEquals(text(row, R.id.file_name), R.mipmap.word_df, shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void pickersShowNoPictureOnAQualificationFileThatIsNone() {
        // Sixteen qualification files for org 101 are added, 1 to 8 as .jpg and 9 to 16 as .pdf; i
        // = 9, for example, gives 证书9.pdf at files/zs9.pdf.
        for (int i = 1; i <= 16; i++) {
            JsonObject aptitude = new JsonObject();
            aptitude.addProperty("org", "101");
            aptitude.addProperty("fileName", "证书" + i + (i <= 8 ? ".jpg" : ".pdf"));
            aptitude.addProperty("filePath", "files/zs" + i + (i <= 8 ? ".jpg" : ".pdf"));
            server.list("aptitudes").add(aptitude);
        }
        openQuotesTab();
        // Both pickers are checked against the same list.
        assertFileIcons(Robolectric.buildActivity(FilesZizhiActivity.class).setup().get());
        assertFileIcons(Robolectric.buildActivity(FilesAndAptActivity.class).setup().get());
    }
}
