package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.BeautyDiaryActivity;
import com.selderia.makeup.activity.BeautyDiaryPublishActivity;
import com.selderia.makeup.activity.ChoiceCityActivity;
import com.selderia.makeup.activity.DiaryGalleryActivity;
import com.selderia.makeup.activity.H5Activity;
import com.selderia.makeup.activity.H5_TxtPic_Activity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.ScanActivity;
import com.selderia.makeup.activity.dinosaur.BagsCosmeticDetailActivity;
import com.selderia.makeup.activity.search.SearchForMakeupActivity;
import com.selderia.makeup.activity.search.SearchMainActivity;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The diary, H5 pages and their JS bridge, search, share, scanning a code and choosing a city. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest extends JobTestSupport {

    /** Signs the seed user in as log-in leaves it. */
    private void signIn() {
        ShareSaveUtil.doSaveUserID(app, "user1");
        ShareSaveUtil.doEditBoolean(app, "LoginStatus", true);
    }

    private String backendGet(String path) throws IOException {
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    private static void writePicture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6677);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The next screen started for a result that is not one of the app's own (a camera, a crop). */
    private static Intent nextOutsideApp(Activity screen) {
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (next.getComponent() != null);
        return next;
    }

    @After
    public void noLocation() {
        System.clearProperty("stub.location.city");
    }

    private int calls;

    /** The page in web calls the app's bridge handler with data, as its script does; gives the answer it gets (null: none). */
    private JSONObject callFromPage(WebView web, String handler, String data) throws Exception {
        Object page = shadowOf(web).getJavascriptInterface("AndroidBridge");
        Method call = page.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        String callbackId = "page_" + (++calls);
        call.invoke(page, handler, data, callbackId);
        idleFor(10);
        String script = shadowOf(web).getLastEvaluatedJavascript();
        String answerCall = "onBridgeAnswer(" + JSONObject.quote(callbackId) + ",";
        if (script == null || !script.contains(answerCall)) {
            return null;
        }
        String answer = script.substring(script.lastIndexOf(answerCall) + answerCall.length(), script.length() - 1);
        return new JSONObject(new JSONArray("[" + answer + "]").getString(0));
    }

    /** The page the hot tab's "information" entry opens. */
    private NativeActivity openInformationPage() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.iv_fragment_hot_cosmetic_consultation).performClick();
        return (NativeActivity) follow(main);
    }

    /** The row at position of a list laid out on a phone-sized screen. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A camera preview frame (NV21) showing text as a QR code in its middle. */
    private static byte[] qrFrame(String text, int width, int height) throws WriterException {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - side) / 2;
                int cy = y - (height - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The diary a lesson's detail page opens. */
    private BeautyDiaryActivity openLessonDiary() {
        Activity detail = open(MakeUpDetailActivity.class, new Intent(app, MakeUpDetailActivity.class)
                .putExtra("mPosition", 0).putExtra("MakeupItemId", "lesson1"));
        detail.findViewById(R.id.btn_course).performClick();
        return (BeautyDiaryActivity) follow(detail);
    }

    /** Takes a photo for the diary (the camera and crop apps answer), describes it and publishes it. */
    private void publishAPhoto(BeautyDiaryActivity diary, String text) throws IOException {
        diary.findViewById(R.id.diary_take_photo).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).performItemClick(null, 1, 0);
        // the camera app writes its picture where it is asked to; the crop app crops it in place
        Intent camera = nextOutsideApp(diary);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(diary).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextOutsideApp(diary);
        shadowOf(diary).receiveResult(crop, Activity.RESULT_OK, null);

        Intent toPublish = shadowOf(diary).getNextStartedActivityForResult().intent;
        BeautyDiaryPublishActivity publish = open(BeautyDiaryPublishActivity.class, toPublish);
        ((EditText) publish.findViewById(R.id.diary_edit_content)).setText(text);
        publish.findViewById(R.id.common_right_btn).performClick();
        assertTrue(publish.isFinishing());
        shadowOf(diary).receiveResult(toPublish, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
    }

    private static Condition rows(final ListView list, final int count) {
        return new Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        };
    }

    /** A lesson's diary: a photo taken and cropped, described and published, listed from the backend, then deleted in the gallery. */
    @Test
    public void publishADiaryEntryWithAPhoto() throws IOException {
        signIn();
        final BeautyDiaryActivity diary = openLessonDiary();
        final ListView list = (ListView) diary.findViewById(R.id.beauty_diary_list);
        publishAPhoto(diary, "今天的妆很服帖");

        assertTrue(await(rows(list, 1)));
        TextView content = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.diary_content);
        assertEquals("今天的妆很服帖", content.getText().toString());
        String held = backendGet("/study/show/list?userId=user1&lessonId=lesson1");
        assertTrue(held, held.contains("今天的妆很服帖") && held.contains("/files/"));

        // the entry opens in the gallery, where it is deleted
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent toGallery = shadowOf(diary).getNextStartedActivityForResult().intent;
        final DiaryGalleryActivity gallery = open(DiaryGalleryActivity.class, toGallery);
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.beauty_diary_viewpager)).getAdapter().getCount());
        assertEquals(DateTimeUtil.formatToDay(System.currentTimeMillis()),
                ((TextView) gallery.findViewById(R.id.common_title)).getText().toString());
        gallery.findViewById(R.id.diary_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return gallery.isFinishing();
            }
        }));
        assertFalse(backendGet("/study/show/list?userId=user1&lessonId=lesson1").contains("今天的妆很服帖"));
        shadowOf(diary).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertTrue(await(rows(list, 0)));
    }

    /** Of two entries, the last one deleted in the gallery: the gallery goes on with the other. */
    @Test
    public void deleteTheLastOfTwoDiaryEntriesInTheGallery() throws IOException {
        signIn();
        final BeautyDiaryActivity diary = openLessonDiary();
        final ListView list = (ListView) diary.findViewById(R.id.beauty_diary_list);
        publishAPhoto(diary, "第一天");
        assertTrue(await(rows(list, 1)));
        publishAPhoto(diary, "第二天");
        assertTrue(await(rows(list, 2)));
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        final DiaryGalleryActivity gallery = open(DiaryGalleryActivity.class, shadowOf(diary).getNextStartedActivityForResult().intent);
        gallery.findViewById(R.id.diary_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        final ViewPager pager = (ViewPager) gallery.findViewById(R.id.beauty_diary_viewpager);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return pager.getAdapter().getCount() == 1;
            }
        }));
        assertFalse(gallery.isFinishing());
    }

    /** An entry that fails to upload is kept on the phone with an upload button, which sends it once the server answers. */
    @Test
    public void aDiaryEntryThatFailedToUploadIsKeptAndSentAgain() throws IOException {
        signIn();
        BeautyDiaryActivity diary = openLessonDiary();
        final ListView list = (ListView) diary.findViewById(R.id.beauty_diary_list);
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        publishAPhoto(diary, "没网也要记下来");
        assertTrue(await(rows(list, 1)));
        View kept = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("没网也要记下来", ((TextView) kept.findViewById(R.id.diary_content)).getText().toString());
        View upload = kept.findViewById(R.id.diary_upload);
        assertEquals(View.VISIBLE, upload.getVisibility());

        System.setProperty(NetworkManager.SERVER_PROPERTY, backend.url());
        upload.performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                try {
                    return backendGet("/study/show/list?userId=user1").contains("没网也要记下来");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
        // the diary now lists it from the server, with no upload button
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list, 1).holds() && list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                        .findViewById(R.id.diary_upload).getVisibility() == View.GONE;
            }
        }));
    }

    /** The hot tab's information page is an H5 page; it asks the app through the JS bridge who is signed in. */
    @Test
    public void aPageAsksTheAppThroughTheBridge() throws Exception {
        signIn();
        NativeActivity page = openInformationPage();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals("https://app.example/makeup/makeup/repository/toList", shadowOf(web).getLastLoadedUrl());
        JSONObject user = callFromPage(web, "bri_getConfig", "{\"configName\":\"user_info\"}");
        assertEquals(0, user.getInt("status"));
        assertTrue(user.getBoolean("isLogin"));
        assertEquals("user1", user.getString("userId"));
    }

    /** Asked to refresh the user while nobody is signed in, the app answers the page that it can't. */
    @Test
    public void aPageAsksToRefreshTheUserWhenNobodyIsSignedIn() throws Exception {
        NativeActivity page = openInformationPage();
        JSONObject answer = callFromPage((WebView) page.findViewById(R.id.webView), "bri_callMethod", "{\"methodName\":\"update_user_info\"}");
        assertEquals(-1, answer.getInt("status"));
    }

    /** A page hands the app a cosmetic's colour (redirect type 29): the single try-on adds it to the user's pack of its type, chosen, and tries it. */
    @Test
    public void aPageSendsAColourToTry() throws Exception {
        signIn();
        backendGet("/cosmetics/pack/user/save?userId=user1&cosmeticsTypeName=" + java.net.URLEncoder.encode("唇妆", "UTF-8")
                + "&cosmeticsPack=" + java.net.URLEncoder.encode("[{\"cosmeticsTypeName\":\"唇妆\",\"brandName\":\"花间\","
                + "\"brandCosmeticsColors\":[{\"name\":\"豆沙\",\"brandName\":\"花间\",\"colors\":[-3665800],\"isBrand\":true}]}]", "UTF-8"));
        NativeActivity page = openInformationPage();
        callFromPage((WebView) page.findViewById(R.id.webView), "bri_redirect", "{\"type\":29,\"extra\":{\"bagColorParam\":"
                + "{\"cateKey\":\"唇妆\",\"name\":\"正红\",\"brandId\":\"brand1\",\"brandName\":\"花间\",\"alpha\":0.5,\"isBrand\":true,\"colors\":[-3665874]}}}");
        Activity single = follow(page);
        final android.view.ViewGroup colours = (android.view.ViewGroup) single.findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return colours.getChildCount() == 3;
            }
        }));
        for (int i = 1; i < 3; i++) {
            View row = colours.getChildAt(i);
            boolean pushed = "正红".equals(((TextView) row.findViewById(R.id.tv_item_pre_create_show_makeup_name)).getText().toString());
            assertEquals(pushed ? View.VISIBLE : View.GONE, row.findViewById(R.id.icon_choiced).getVisibility());
        }
        single.findViewById(R.id.single_try_makeup).performClick();
        Intent study = shadowOf(single).getNextStartedActivity();
        assertEquals(com.selderia.makeup.makeupBags.BagsStudyActivity.class.getName(), study.getComponent().getClassName());
        assertTrue(study.getStringExtra("presinglemap").contains("\"name\":\"正红\""));
    }

    /** The consult page's "about" icon opens an H5 page, which names itself and asks the app, through its interface, to share; WeChat refuses. */
    @Test
    public void anH5PageTakesItsTitleAndAsksToShare() throws Exception {
        signIn();
        installWeChat();
        Activity ask = open(H5_TxtPic_Activity.class, new Intent(app, H5_TxtPic_Activity.class)
                .putExtra("h5Url", "https://service.example/makeup/ask/question/h5/list?userId=user1")
                .putExtra("isGetH5Title", true).putExtra("title", "图文咨询化妆师"));
        ask.findViewById(R.id.img_introduce).performClick();
        H5Activity page = (H5Activity) follow(ask);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals("https://h5.example/makeup/ask/question/h5/intro", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "咨询须知");
        assertEquals("咨询须知", ((TextView) page.findViewById(R.id.text_title)).getText().toString());

        Object client = shadowOf(web).getJavascriptInterface("androidClient");
        client.getClass().getMethod("onNativeShare", String.class, String.class, String.class, String.class)
                .invoke(client, null, "咨询须知", "提问前先看看", "https://h5.example/makeup/ask/question/h5/intro");
        idleFor(10);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_friend).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        SendMessageToWX.Resp refused = new SendMessageToWX.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        weChatAnswers(refused);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }

    /** The consult page asks to share; the share dialog's "friend" closes the dialog and sends the page to WeChat. */
    @Test
    public void theConsultPageSharesToAFriend() {
        installWeChat();
        H5_TxtPic_Activity ask = open(H5_TxtPic_Activity.class, new Intent(app, H5_TxtPic_Activity.class)
                .putExtra("h5Url", "https://service.example/makeup/ask/question/h5/list?userId=").putExtra("title", "图文咨询化妆师"));
        ask.setShareData(null, "图文咨询化妆师", "问问化妆师", "https://service.example/makeup/ask/question/h5/list");
        idleFor(10);
        Dialog share = ShadowDialog.getLatestDialog();
        System.gc(); // the share picture must outlive a collection
        share.findViewById(R.id.share_to_friend).performClick();
        awaitWeChatRequest();
        assertFalse(share.isShowing());
    }

    /** Back on an H5 page that has no earlier page closes it. */
    @Test
    public void backClosesAnH5Page() {
        H5Activity page = open(H5Activity.class, new Intent(app, H5Activity.class)
                .putExtra("h5Url", "https://h5.example/makeup/ask/question/h5/intro"));
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    /** The try-colour page's search: suggestions while typing, then the matching series, which opens. */
    @Test
    public void searchForASeries() {
        SearchForMakeupActivity tryColour = open(SearchForMakeupActivity.class, null);
        View searchButton = tryColour.findViewById(R.id.navibar_title_right_btn);
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        searchButton.performClick();
        SearchMainActivity search = (SearchMainActivity) follow(tryColour);
        final RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.recycler_associate);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_result);
        EditText field = (EditText) search.findViewById(R.id.search_default_et);

        field.setText("丝绒");
        assertTrue(await(new Condition() {
            public boolean holds() {
                return suggestions.getAdapter().getItemCount() == 1;
            }
        }));
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return results.getAdapter().getItemCount() == 1;
            }
        }));
        View first = row(results, 0);
        assertEquals("丝绒系列", ((TextView) first.findViewById(R.id.search_series_name)).getText().toString());
        assertEquals("花间", ((TextView) first.findViewById(R.id.search_brand_name)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BagsCosmeticDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("series1", detail.getStringExtra("seriesId"));
    }

    /** A series' colours come all selected; after one is unselected, the select-all mark selects them all again. */
    @Test
    public void selectAllAfterUnselectingAColour() {
        BagsCosmeticDetailActivity detail = open(BagsCosmeticDetailActivity.class,
                new Intent(app, BagsCosmeticDetailActivity.class).putExtra("seriesId", "series1"));
        final RecyclerView colours = (RecyclerView) detail.findViewById(R.id.cosmetic_detail_rv);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return colours.getAdapter() != null && colours.getAdapter().getItemCount() == 2;
            }
        }));
        row(colours, 0).findViewById(R.id.layout_new_cosmetic_color).performClick();
        assertEquals(View.GONE, row(colours, 0).findViewById(R.id.icon_ismine_flag).getVisibility());
        detail.findViewById(R.id.series_checked_status).performClick();
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, row(colours, i).findViewById(R.id.icon_ismine_flag).getVisibility());
        }
    }

    /** A page shares through the app's share dialog; without a WeChat app the app says so. */
    @Test
    public void shareFromAPageWithoutWeChat() throws Exception {
        NativeActivity page = open(NativeActivity.class, new Intent(app, NativeActivity.class)
                .putExtra("nativeUrl", "https://app.example/makeup/makeup/repository/toList"));
        WebView web = (WebView) page.findViewById(R.id.webView);
        JSONObject answer = callFromPage(web, "bri_openModal", "{\"modalName\":\"native_share\",\"params\":"
                + "{\"title\":\"夏日防晒指南\",\"pageUrl\":\"https://app.example/makeup/makeup/repository/1\"}}");
        assertEquals(0, answer.getInt("status"));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_to_friend).performClick();
        assertFalse(share.isShowing());
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** The made-up picture's share page saves the poster as a picture and hands it to WeChat's share screen. */
    @Test
    public void shareAMadeUpPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffcc6677);
        // as the crop screen hands it over
        com.selderia.makeup.activity.MakeupShareActivity.pendingBitmap = picture;
        Activity share = open(com.selderia.makeup.activity.MakeupShareActivity.class, null);
        share.findViewById(R.id.share_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_to_friend).performClick();
        Intent toWeChat = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", toWeChat.getComponent().getClassName());
        Uri poster = toWeChat.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(android.graphics.BitmapFactory.decodeFile(poster.getPath()).getWidth() > 0);
    }

    /** Opened with no picture handed over, sharing says the picture could not be saved and offers no share. */
    @Test
    public void shareWithoutAPicture() {
        com.selderia.makeup.activity.MakeupShareActivity.pendingBitmap = null;
        Activity share = open(com.selderia.makeup.activity.MakeupShareActivity.class, null);
        share.findViewById(R.id.share_bt).performClick();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** The scanner as the Me tab opens it, its camera's surface made. */
    private ScanActivity openScanner() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_four).performClick();
        idleFor(20);
        main.findViewById(R.id.layout_individual_scan_code).performClick();
        ScanActivity scan = (ScanActivity) follow(main);
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.capture_preview);
        createSurface(preview);
        return scan;
    }

    /** The camera shows the scanner a QR code holding text. */
    private static void showCode(ScanActivity scan, String text) throws Exception {
        Camera camera = (Camera) field(field(scan, "captureManager"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
    }

    /** The Me tab's scanner reads a product QR code from the camera and opens the lesson it names. */
    @Test
    public void scanAQrCode() throws Exception {
        final ScanActivity scan = openScanner();
        showCode(scan, "http://app.example/makeup/qrcode/view?type=10&id=lesson1");
        assertTrue(await(new Condition() {
            public boolean holds() {
                return scan.isFinishing();
            }
        }));
        Intent lesson = shadowOf(scan).getNextStartedActivity();
        assertEquals(MakeUpDetailNewActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("lesson1", lesson.getStringExtra("MakeupItemId"));
    }

    /** Another site's code, or one of the app's with a type it does not take, is refused; the scanner reads on once told. */
    @Test
    public void codesTheScannerRefuses() throws Exception {
        ScanActivity scan = openScanner();
        final Dialog refused = (Dialog) field(scan, "invalidCodeDialog");
        for (String code : new String[] {"https://example.org/makeup/qrcode/view?type=10&id=lesson1",
                "http://app.example/makeup/qrcode/view?type=5&id=lesson1",
                "http://app.example/makeup/qrcode/view?id=lesson1"}) {
            showCode(scan, code);
            assertTrue(code, await(new Condition() {
                public boolean holds() {
                    return refused.isShowing();
                }
            }));
            assertFalse(scan.isFinishing());
            refused.findViewById(R.id.btn_ok).performClick();
            idleFor(10);
        }
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
    }

    /** A page asks for the city: the city picker shows where the phone is, and the page then reads the city chosen. */
    @Test
    public void chooseTheCity() throws Exception {
        System.setProperty("stub.location.city", "杭州市");
        NativeActivity page = openInformationPage();
        WebView web = (WebView) page.findViewById(R.id.webView);
        callFromPage(web, "bri_openModal", "{\"modalName\":\"native_city_choose\"}");
        ChoiceCityActivity city = (ChoiceCityActivity) follow(page);
        assertEquals("杭州市", ((TextView) city.findViewById(R.id.now_city)).getText().toString());
        city.findViewById(R.id.hava_city_layout).performClick();
        assertTrue(city.isFinishing());
        assertEquals("杭州市", callFromPage(web, "bri_getConfig", "{\"configName\":\"location\"}").getString("city"));
    }
}
