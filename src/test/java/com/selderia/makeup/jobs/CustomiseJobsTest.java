package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.CustomiseDetailActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.MakeUpActivity;
import com.selderia.makeup.activity.SuitLessonListActivity;
import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.activity.V260Activity.CustomiseArtificerActivity;
import com.selderia.makeup.activity.V260Activity.CustomiseBrandOneActivity;
import com.selderia.makeup.activity.V260Activity.CustomiseBrandTwoActivity;
import com.selderia.makeup.activity.V260Activity.CustomiseDataActivity;
import com.selderia.makeup.activity.V260Activity.CustomisePointPhotoActivity;
import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.beans.MakeupIndexTypeListEntry;
import com.selderia.makeup.beans.customise.FeatureDraw;
import com.selderia.makeup.beans.customise.IndexCustomise;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.customise.CustomiseActivity;
import com.selderia.makeup.customise.CustomiseFeatureActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.MakeupShowDialog;
import com.selderia.makeup.fragment.MakeUpFragment;
import com.selderia.makeup.fragment.V260Fragment.CustomiseFragment;
import com.selderia.makeup.imagePicker.CaptureResultHandler;
import com.selderia.makeup.imagePicker.MCaptureActivity;
import com.selderia.makeup.nativeJs.bean.ExtraBean;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.view.CourseInfoView;
import com.selderia.makeup.backend.BackendServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tailor tab and its flow: photo, brands, adviser, gender and birthday, options and result, detail page. */
@RunWith(RobolectricTestRunner.class)
public class CustomiseJobsTest extends SeedUserJobs {

    /**
     * A user who follows a brand, chose an adviser and scored in the mirror sees her tailor: the
     * adviser (4.8 shows as 4.5 stars), her brand's series, the sign of her birthday (1991-01-01),
     * her score to one decimal with the face of a score above 80, no tips.
     */
    @Test
    public void tailorTab() throws Exception {
        logIn();
        ask("private/order/attention", "userId", "user1", "brandIds", "brand1");
        ask("artificer/favorite", "userId", "user1", "soaArtificerId", "artificer1");
        ask("witch_mirror/uploadScore", "userId", "user1", "score", "85.46");
        final MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_two).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "林老师".equals(text(main, R.id.artificer_name));
            }
        }));
        assertEquals(View.GONE, main.findViewById(R.id.layout_non_customise_tips).getVisibility());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.customise_cosmetic_rv)).getAdapter().getItemCount());
        assertEquals("摩羯座", text(main, R.id.constellationName));
        assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals("85.5", text(main, R.id.mirror_score));
        assertEquals(R.mipmap.icon_mirror_high_score,
                shadowOf(((ImageView) main.findViewById(R.id.mirror_face)).getDrawable()).getCreatedFromResId());
    }

    /** Logging in asks whether her tailor is done (she follows a brand): only then the hot tab drops its way into the tailor. */
    @Test
    public void tailorDoneAtLogIn() throws Exception {
        ConstantUtil.isDoCustomise = true; // as an earlier user left it
        logIn();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return !ConstantUtil.isDoCustomise;
            }
        }));
        assertEquals(View.VISIBLE, open(MainActivity.class, null).findViewById(R.id.jump_to_customise_btn).getVisibility());
        ask("private/order/attention", "userId", "user1", "brandIds", "brand1");
        logIn();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ConstantUtil.isDoCustomise;
            }
        }));
        assertEquals(View.GONE, open(MainActivity.class, null).findViewById(R.id.jump_to_customise_btn).getVisibility());
    }

    /** A visitor who pulls the tailor tab down to refresh sees the refresh end: she has no tailor to load. */
    @Test
    public void aVisitorsPullOnTheTailorTabEnds() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_two).performClick();
        idleFor(20);
        Fragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomiseFragment) {
                tab = fragment;
            }
        }
        final BGARefreshLayout refresh = (BGARefreshLayout) tab.getView().findViewById(R.id.refreshLayout);
        refresh.beginRefreshing();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE;
            }
        }));
    }

    /** Sharing her face analysis on WeChat earns the share's points, which her profile then shows. */
    @Test
    public void shareTheFaceAnalysisForPoints() throws Exception {
        logIn();
        installWeChat();
        uploadPortrait();
        CustomiseDetailActivity detail = open(CustomiseDetailActivity.class, null);
        detail.findViewById(R.id.name_layout).performClick();
        final Activity analysis = follow(detail);
        assertTrue(analysis instanceof MakeUpActivity);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ReflectionHelpers.getField(analysis, "indexEntry") != null;
            }
        }));
        analysis.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_friend).performClick();
        weChatAnswers(new SendMessageToWX.Resp());
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "分享成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        final MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_four).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "10".equals(text(main, R.id.my_gold_num));
            }
        }));
    }

    /** The face analysis as the makeup page (a tab that no screen hosts), hosted on its own. */
    private MakeUpFragment makeUpPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MakeUpFragment page = new MakeUpFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idleFor(100);
        return page;
    }

    /** Each tailor broadcast reloads the makeup page, which goes on listening with its one receiver. */
    @Test
    public void makeUpPageHearsTheTailorWithOneReceiver() {
        makeUpPage();
        Intent tailor = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        app.sendBroadcast(tailor);
        idleFor(100);
        app.sendBroadcast(tailor);
        idleFor(100);
        assertEquals(1, shadowOf(app).getReceiversForIntent(tailor).size());
    }

    /** Sharing the makeup page when its picture cannot be loaded takes the progress away again. */
    @Test
    public void makeUpPageShareWithoutItsPicture() {
        final MakeUpFragment page = makeUpPage();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ReflectionHelpers.getField(page, "indexEntry") != null;
            }
        }));
        ReflectionHelpers.<MakeupIndexEntry>getField(page, "indexEntry").openEyesPic = backend.url() + "/files/none.png";
        page.getView().findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_friend).performClick();
        final View progress = page.getView().findViewById(R.id.progressBar_layout);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(await(new Condition() {
            public boolean holds() {
                return progress.getVisibility() == View.GONE;
            }
        }));
    }

    /** Start customise opens the camera; a picture stands for the shot; its face points are marked and the portrait uploaded. */
    @Test
    public void photo() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_two).performClick();
        idleFor(20);
        main.findViewById(R.id.start_customise).performClick();
        Intent camera = started(main, MCaptureActivity.class);
        Bitmap picture = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(230, 190, 170));
        ((CaptureResultHandler) camera.getSerializableExtra("captureListener"))
                .onCaptured(main, picture, camera.getBooleanExtra("isOpenEye", false), null);

        final Activity point = follow(main);
        assertTrue(point instanceof CustomisePointPhotoActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        point.findViewById(R.id.btn_OK).performClick();
        awaitStart(point);
        started(point, CustomiseBrandOneActivity.class);
        String portrait = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID").openEyePortrait;
        assertEquals(portrait, ((JSONObject) ask("user/infoNew", "userId", "user1")).getJSONObject("user").getString("openEyePortrait"));
    }

    /** Back on the face points screen after another app was in front, the face is marked once, not again. */
    @Test
    public void photoScreenRestarted() throws Exception {
        Bitmap picture = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(230, 190, 170));
        BitmapUtil.doSaveBitmap(picture, BitmapUtil.mSDCardImagePath + "takeTemp.jpg");
        ActivityController<CustomisePointPhotoActivity> point = Robolectric.buildActivity(CustomisePointPhotoActivity.class).setup();
        ViewGroup stage = (ViewGroup) point.get().findViewById(R.id.layout_stage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int marked = stage.getChildCount();
        assertTrue(marked > 2);
        point.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(marked, stage.getChildCount());
    }

    /** The brands step: following a hot brand is kept, and only then the next step opens the adviser. */
    @Test
    public void brands() throws Exception {
        logIn();
        final CustomiseBrandOneActivity brands = open(CustomiseBrandOneActivity.class, null);
        final GridView grid = (GridView) brands.findViewById(R.id.rv_first_select_brand);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return grid.getAdapter() != null && grid.getChildCount() == 1;
            }
        }));
        brands.findViewById(R.id.common_right_btn).performClick();
        assertEquals(null, shadowOf(brands).getNextStartedActivity());
        grid.getChildAt(0).findViewById(R.id.brand_type_icon).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                try {
                    return ((JSONObject) ask("private/order/selectCosmeticsBrand", "userId", "user1"))
                            .getJSONArray("cosmeticsBrandList").getJSONObject(0).getBoolean("isChoosed");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
        assertTrue(await(new Condition() {
            public boolean holds() {
                return (Integer) ReflectionHelpers.getField(brands, "chosenCount") == 1;
            }
        }));
        brands.findViewById(R.id.common_right_btn).performClick();
        started(brands, CustomiseArtificerActivity.class);
    }

    /** Editing the tailor's brands (the tab's edit link): the followed brands are counted, and one from the list is followed. */
    @Test
    public void editBrands() throws Exception {
        logIn();
        ask("private/order/attention", "userId", "user1", "brandIds", "brand1");
        final CustomiseBrandTwoActivity edit = open(CustomiseBrandTwoActivity.class, null);
        final ListView list = (ListView) edit.findViewById(R.id.listview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "1".equals(text(edit, R.id.selected_brand_count)) && list.getChildCount() == 2;
            }
        }));
        assertEquals("Yunshang - 云裳", text(list.getChildAt(1), R.id.tv_lv_item_name));
        list.getChildAt(1).findViewById(R.id.layout_all_sort_item).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "2".equals(text(edit, R.id.selected_brand_count));
            }
        }));
        JSONObject brands = (JSONObject) ask("private/order/selectCosmeticsBrand", "userId", "user1");
        assertTrue(brands.getJSONArray("allCosmeticsBrandList").getJSONObject(0).getBoolean("isChoosed"));
    }

    /** The adviser step: the adviser shown first is chosen, kept as a favourite, and gender and birthday come next. */
    @Test
    public void adviser() throws Exception {
        logIn();
        final CustomiseArtificerActivity adviser = open(CustomiseArtificerActivity.class, null);
        final ViewPager pager = (ViewPager) adviser.findViewById(R.id.consult_pager);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        }));
        adviser.findViewById(R.id.next_step).performClick();
        awaitStart(adviser);
        started(adviser, CustomiseDataActivity.class);
        JSONArray favourites = ((JSONObject) ask("artificer/favoriteList", "userId", "user1")).getJSONArray("artificers");
        assertEquals("artificer1", favourites.getJSONObject(0).getString("soaArtificerId"));
    }

    /** Turns a date wheel by rows as a finger does: down, a slow drag up, a rest, up. */
    private static void turn(View wheel, int rows) {
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() - 1;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 2010, MotionEvent.ACTION_UP, x, y - rows * row, 0));
    }

    /**
     * Gender and birthday, the flow's last step: the chosen gender and the picked date are saved to the
     * profile, the flow's screens close, and the tailor tab loads the finished tailor.
     */
    @Test
    public void genderAndBirthday() throws Exception {
        logIn();
        final MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_two).performClick();
        idleFor(200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_non_customise_tips).getVisibility());
        ask("private/order/attention", "userId", "user1", "brandIds", "brand1");
        CustomiseArtificerActivity adviser = open(CustomiseArtificerActivity.class, null);

        final CustomiseDataActivity data = open(CustomiseDataActivity.class, null);
        data.findViewById(R.id.male).performClick();
        data.findViewById(R.id.layout_age).performClick();
        turn(data.findViewById(R.id.loop_year), 9);
        data.findViewById(R.id.ok_looper).performClick();
        assertEquals("2000-1-1", text(data, R.id.text_age_value));
        assertEquals("你好，摩羯座", text(data, R.id.constellation_name));
        data.findViewById(R.id.start_open_customise).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return data.isFinishing() && main.findViewById(R.id.layout_non_customise_tips).getVisibility() == View.GONE;
            }
        }));
        assertTrue(adviser.isFinishing());
        JSONObject user = ((JSONObject) ask("user/infoNew", "userId", "user1")).getJSONObject("user");
        assertEquals(1, user.getInt("gender"));
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(user.getLong("birthday"));
        assertEquals(2000, birthday.get(Calendar.YEAR));
        assertEquals(Long.valueOf(user.getLong("birthday")), KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID").birthday);
    }

    /** The tailor screen with the second look and the second clothing style chosen, at its birthday step. */
    private CustomiseActivity customiseUpToTheBirthday() {
        CustomiseActivity customise = open(CustomiseActivity.class,
                new Intent(app, CustomiseActivity.class).putExtra("isSingleEyes", true));
        final RecyclerView faces = (RecyclerView) customise.findViewById(R.id.face_mode_circle_rv);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return faces.getAdapter() != null && faces.getChildCount() == 2;
            }
        }));
        faces.getChildAt(1).findViewById(R.id.top_item_layout).performClick();
        customise.findViewById(R.id.go_next_step).performClick();
        idleFor(20);
        ((RecyclerView) customise.findViewById(R.id.clothing_style_circle_rv)).getChildAt(1)
                .findViewById(R.id.clothing_item_layout).performClick();
        customise.findViewById(R.id.go_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return customise;
    }

    /**
     * Options and result: a look, a clothing style and a birthday are chosen and saved, then the detail page opens;
     * the result counts the catalog's lessons and those made for the chosen look or style.
     */
    @Test
    public void customiseOptionsAndResult() throws Exception {
        logIn();
        final CustomiseActivity customise = customiseUpToTheBirthday();
        // the pickers start at the seed user's birthday, 1991-01-01
        customise.findViewById(R.id.go_next_step).performClick();
        assertEquals("摩羯座", text(customise, R.id.constellation_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitStart(customise);
        started(customise, CustomiseDetailActivity.class);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ReflectionHelpers.<Boolean>getField(customise, "hasLessonData");
            }
        }));
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(customise, "lessonNum"));
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(customise, "suitableLessonNum"));
        JSONObject user = ((JSONObject) ask("user/infoNew", "userId", "user1")).getJSONObject("user");
        assertEquals("face2", user.getJSONObject("customise").getString("faceModelId"));
        assertEquals("style2", user.getJSONObject("customise").getString("clothingStyleId"));
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(user.getLong("birthday"));
        assertEquals(1991, birthday.get(Calendar.YEAR));
    }

    /** A birthday on the 31st: the day wheel, turned from the 1st to the 31st, gives the day that is saved. */
    @Test
    public void customiseBirthdayOnTheThirtyFirst() throws Exception {
        logIn();
        CustomiseActivity customise = customiseUpToTheBirthday();
        // from the seed user's 1991-01-01, thirty days on
        turn(customise.findViewById(R.id.loop_day), 30);
        customise.findViewById(R.id.go_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitStart(customise);
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(((JSONObject) ask("user/infoNew", "userId", "user1")).getJSONObject("user").getLong("birthday"));
        assertEquals(31, birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.JANUARY, birthday.get(Calendar.MONTH));
    }

    /**
     * The detail page shows the day's reading for the sign of the saved birthday and the recommended
     * cosmetics; a lipstick opens its detail.
     */
    @Test
    public void detailPage() throws Exception {
        logIn();
        Calendar birthday = Calendar.getInstance();
        birthday.set(1995, Calendar.JULY, 25, 0, 0, 0);
        ask("user/updateInfo", "userId", "user1", "birthday", String.valueOf(birthday.getTimeInMillis()));
        final CustomiseDetailActivity detail = open(CustomiseDetailActivity.class, null);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "狮子座".equals(text(detail, R.id.xingzuo_tv));
            }
        }));
        assertEquals("光彩照人", text(detail, R.id.content_tv));
        assertEquals("适合金色眼影", text(detail, R.id.sub_content_tv));
        LinearLayout lipsticks = (LinearLayout) detail.findViewById(R.id.caihong_listview);
        assertEquals(1, lipsticks.getChildCount());
        lipsticks.getChildAt(0).findViewById(R.id.item_customise_footlayout).performClick();
        assertEquals("cosmetic1", started(detail, BagsCosmeticDetailActivity.class).getStringExtra("cosmeticsId"));
    }

    /**
     * "Looks for me" on the detail page lists the lessons made for my face model or clothing style, best fit first,
     * and takes the day's tailor: the best of them and the sign of my birthday (1991-01-01).
     */
    @Test
    public void lessonsThatSuitMe() throws Exception {
        logIn();
        ask("customise/save", "userId", "user1", "birthday", "662702400000", "faceModelId", "face2", "clothingStyleId", "style1");
        CustomiseDetailActivity detail = open(CustomiseDetailActivity.class, null);
        detail.findViewById(R.id.btn_to_lookmakeup).performClick();
        final Activity suit = open(SuitLessonListActivity.class, started(detail, SuitLessonListActivity.class));
        final ListView list = (ListView) suit.findViewById(R.id.ListView_main_fragment);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        }));
        assertEquals("约会妆", ((MakeupLessonEntry) list.getAdapter().getItem(list.getHeaderViewsCount())).name);
        assertEquals("日常淡妆", ((MakeupLessonEntry) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).name);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ReflectionHelpers.getField(suit, "customise") != null;
            }
        }));
        IndexCustomise today = ReflectionHelpers.getField(suit, "customise");
        assertEquals("约会妆", today.recommendMakeupLesson.name);
        assertEquals(100f, today.recommendMakeupLesson.fitLevel, 0f);
        assertEquals("摩羯座", today.constellation);
    }

    /** A portrait (300 x 400, skin colour) with a dark round eye (30 x 24) and a dark flat brow (50 x 6) on its right. */
    private File face() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFCC8877);
        Paint dark = new Paint();
        dark.setColor(0xFF302020);
        new Canvas(picture).drawOval(new RectF(174, 156, 204, 180), dark);
        new Canvas(picture).drawRect(170, 120, 220, 126, dark);
        File file = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens face analysis from the tailor detail page; gives the labels drawn over the picture, then each label's point. */
    private List<String> labels() {
        CustomiseDetailActivity detail = open(CustomiseDetailActivity.class, null);
        detail.findViewById(R.id.name_layout).performClick();
        final CourseInfoView view = (CourseInfoView) follow(detail).findViewById(R.id.view_course_info);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ReflectionHelpers.getField(view, "types") != null;
            }
        }));
        final List<String> drawn = new ArrayList<String>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        for (MakeupIndexTypeListEntry type : ReflectionHelpers.<List<MakeupIndexTypeListEntry>>getField(view, "types")) {
            drawn.add(type.point);
        }
        return drawn;
    }

    /**
     * Face analysis: over the model's picture (no portrait yet) each feature is named where it lies;
     * over her portrait each label has the type measured there (a round eye, a flat brow) at its place.
     */
    @Test
    public void faceAnalysis() throws Exception {
        logIn();
        assertEquals(Arrays.asList("眼型", "眉形", "29,26", "31,19"), labels());
        uploadPortrait(face());
        assertEquals(Arrays.asList("眼型 圆眼", "眉形 平眉", "188,167", "194,122"), labels());
    }

    /**
     * A feature reading (push type 27): the page shows the reading of the user's eyes over her
     * open-eye photo and the ways to draw them; trying a way on (上妆) shows the made-up right half
     * of her photo beside its plain left half (the host's GL stand-in draws the photo itself).
     */
    @Test
    public void featurePage() throws Exception {
        logIn();
        uploadPortrait(face());
        ExtraBean extra = new ExtraBean();
        extra.feature = "eye";
        extra.featureType = "almond";
        HashMap<String, String> push = new HashMap<String, String>();
        push.put("push_type", "27");
        MessageHelper.handlePush(app, push, null, null, true, extra);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomiseFeatureActivity.class.getName(), next.getComponent().getClassName());
        final CustomiseFeatureActivity feature = open(CustomiseFeatureActivity.class, next);
        final ListView draws = (ListView) feature.findViewById(R.id.listview_makeup_feature);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return draws.getAdapter().getCount() == 3;
            }
        }));
        View reading = draws.getChildAt(0);
        assertEquals("杏仁眼", text(reading, R.id.txt_feature));
        assertEquals("眼型标准，适合多种眼妆", text(reading, R.id.itemDesc));
        assertEquals("自然眼线", ((FeatureDraw) draws.getAdapter().getItem(1)).name);
        // scrolled to the first way, as the list shows only the reading under the photo
        draws.setSelection(1);
        idleFor(20);
        assertEquals("沿睫毛根部细细描画", text(draws.getChildAt(0), R.id.itemDesc));
        draws.getChildAt(0).findViewById(R.id.rightBtn).performClick();
        final ImageView madeUp = (ImageView) feature.findViewById(R.id.top_feature_view);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return madeUp.getVisibility() == View.VISIBLE && madeUp.getDrawable() instanceof BitmapDrawable;
            }
        }));
        Bitmap photo = ((BitmapDrawable) ((ImageView) feature.findViewById(R.id.bottom_feature_view)).getDrawable()).getBitmap();
        assertEquals(300, photo.getWidth());
        Bitmap half = ((BitmapDrawable) madeUp.getDrawable()).getBitmap();
        int width = feature.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width - width / 2, half.getWidth());
        // her dark eye (188, 167) lies in the made-up half
        assertEquals(0xFF302020, half.getPixel(188 * width / 300 - width / 2, 167 * width / 400));
    }

    /**
     * The tailor detail's "上妆" shows the day's look on her portrait; a look whose colour is taken at
     * a face point just left of the portrait's edge is still drawn.
     */
    @Test
    public void theDaysLookWithItsColourPointJustOffThePortrait() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(BackendServer.DEFAULT_SEED).toPath()), StandardCharsets.UTF_8));
        JSONObject index = seed.getJSONObject("answers").getJSONObject("customise/index");
        index.put("methodName", "日常淡妆");
        index.put("mask", new JSONObject().put("modelTriangulation", "").put("myTriangulation", "").put("method", 0));
        index.put("masks", new JSONArray().put(new JSONObject().put("Id", "dayMask1").put("type", 3).put("maskType", 0)
                .put("point", "-2,200").put("image", new JSONObject().put("image", "{server}/files/lipMask.png"))));
        File seedFile = new File(app.getCacheDir(), "seed.json");
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        backend.stop();
        backend = BackendServer.start(0, seedFile);
        System.setProperty(NetworkManager.SERVER_PROPERTY, backend.url());
        logIn();
        uploadPortrait();
        final CustomiseDetailActivity detail = open(CustomiseDetailActivity.class, null);
        assertTrue(await(new Condition() {
            public boolean holds() {
                List<?> masks = ReflectionHelpers.getField(detail, "maskList");
                return masks != null && masks.size() == 1;
            }
        }));
        detail.findViewById(R.id.btn_to_makeup).performClick();
        final MakeupShowDialog dialog = ReflectionHelpers.getField(detail, "makeupDialog");
        assertTrue(await(new Condition() {
            public boolean holds() {
                Bitmap result = ReflectionHelpers.getField(dialog, "resultBitmap");
                ImageView preview = ReflectionHelpers.getField(dialog, "previewView");
                return result != null && preview.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) preview.getDrawable()).getBitmap() == result;
            }
        }));
        assertEquals(300, ((Bitmap) ReflectionHelpers.getField(dialog, "resultBitmap")).getWidth());
    }
}
