/*
 * Robolectric tests that drive the app's lesson, study, try-on, comment and favourites screens
 * against a backend server, checking both what the screens show and what the server then holds.
 * Each test opens an activity with the extras that screen reads and waits for its asynchronous
 * loads by polling a Condition. It then taps views, follows the activity that was started and
 * asserts on the result. Login state lives in shared preferences written by logIn, which must run
 * before opening any screen that needs a user. backendGet reads and seeds server state as user1,
 * and Gallery answers the app's media-store calls.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.activity.MakeUpSkillActivity;
import com.selderia.makeup.activity.MyFavoriteMakeUpActivity;
import com.selderia.makeup.activity.ShareMakeUpActivity;
import com.selderia.makeup.activity.StartStudyActivity;
import com.selderia.makeup.activity.StartStudyActivityNew;
import com.selderia.makeup.activity.V250Activity.PreCreateBrandNewActivity;
import com.selderia.makeup.activity.V260Activity.FavoriteInformationActivity;
import com.selderia.makeup.activity.V260Activity.MakeUpTryActivity;
import com.selderia.makeup.activity.V260Activity.NewMakeupActivity;
import com.selderia.makeup.beans.FavoritMakeUpEntry;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.v260Beans.MakeupRepositoryEntity;
import com.selderia.makeup.beans.v260Beans.RepositoryNewEntry;
import com.selderia.makeup.consult.MyFavoriteArtificerActivity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.SaveCommentRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * open, follow, await, idleFor, pressBack, app and backend come from JobTestSupport; await returns
 * whether its Condition came true, and each test asserts on that result so a load that never
 * finishes fails the test.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest extends JobTestSupport {

    /** The hot tab shows the home page; scrolling to its end loads the day before, then says there is no more. */
    @Test
    public void hotFeedAndLoadingMore() {
        // A null intent opens the main screen with no extras; the hot tab's list fills from the
        // backend's home page.
        MainActivity main = open(MainActivity.class, null);
        final ListView recommend = (ListView) main.findViewById(R.id.selflistview_fragment_new_hot_recommend);
        // rows() leaves out footers, so 1 means one real item has arrived.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(recommend) == 1;
            }
        }));
        assertEquals("日常淡妆", ((TextView) main.findViewById(R.id.tv_fragment_hot_home_makeup_name)).getText().toString());

        BGARefreshLayout refresh = (BGARefreshLayout) main.findViewById(R.id.swipeRefreshLayout_hot_question);
        // Loading more asks for the previous day; its item is appended after the first, so the
        // second row is at index 1.
        refresh.beginLoadingMore();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(recommend) == 2;
            }
        }));
        assertEquals("眉形怎么选", ((RepositoryNewEntry) recommend.getAdapter().getItem(1)).title);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the loading-more view hides after a delay
        // The second load-more finds no earlier day, so the list gains one footer (the end notice)
        // instead of rows.
        refresh.beginLoadingMore();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return recommend.getFooterViewsCount() == 1;
            }
        }));
        // Still 2, because rows() subtracts that footer from the adapter's count.
        assertEquals(2, rows(recommend));
        // Once the loading view has hidden again, a third load-more is tried; idleFor gives any
        // response time to land before the footer is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.beginLoadingMore();
        idleFor(500);
        assertEquals("the end is said once", 1, recommend.getFooterViewsCount());
    }

    /** The hot tab's "more" opens the lesson list; a lesson opens its detail, where it is favourited and unfavourited. */
    @Test
    public void lessonListDetailFavouriteAndUnfavourite() throws Exception {
        // Favouriting needs a logged-in user, so login is saved before the list opens.
        logIn();
        NewMakeupActivity lessons = open(NewMakeupActivity.class, null);
        final ListView list = (ListView) lessons.findViewById(R.id.fragment_makeup_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list) == 2;
            }
        }));
        // getView with a null convertView builds a fresh row bound to position 0; clicking its
        // icon runs the same listener a tap on the list would.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_makeup_icon).performClick();
        // follow opens the activity that the lesson list just started.
        Activity detail = follow(lessons);
        assertTrue(detail instanceof MakeUpDetailNewActivity);
        final TextView like = (TextView) detail.findViewById(R.id.tv_like_type);
        // The label reads "收藏" only once the detail has loaded the lesson as not yet favourited.
        assertTrue(await(textIs(like, "收藏")));

        TextView count = (TextView) detail.findViewById(R.id.makeup_follow_count);
        assertEquals("86", count.getText().toString());

        // Favouriting raises the shown count by one, 86 to 87.
        detail.findViewById(R.id.btn_like_layout).performClick();
        assertTrue(await(textIs(like, "已收藏")));
        assertEquals("87", count.getText().toString());
        // The server is checked too, so the test fails if only the screen changed.
        assertTrue(backendGet("lesson/list/favorite").contains("\"lessonId\":\"lesson1\""));

        // A second tap undoes the first: label back, count back to 86, and lesson1 gone from the
        // server's list.
        detail.findViewById(R.id.btn_like_layout).performClick();
        assertTrue(await(textIs(like, "收藏")));
        assertEquals("86", count.getText().toString());
        assertFalse(backendGet("lesson/list/favorite").contains("lesson1"));
    }

    /** "Start study" on a lesson's detail opens the study screen, whose pages go section by section. */
    @Test
    public void studyALessonStepByStep() {
        logIn();
        // openLesson waits for the favourite label, so the detail's data is in before the button
        // is tapped.
        Activity detail = openLesson("lesson1");
        detail.findViewById(R.id.btn_start_study).performClick();
        Activity study = follow(detail);
        assertTrue(study instanceof StartStudyActivityNew);
        final TextView step = (TextView) study.findViewById(R.id.text_desc_view);
        // The first page shows the first section's step.
        assertTrue(await(textIs(step, "取黄豆大小的妆前乳，由内向外推开。")));
        ViewPager steps = (ViewPager) study.findViewById(R.id.viewPager_start_study);
        // One page per section of lesson1, so two.
        assertEquals(2, steps.getAdapter().getCount());
        // Moving the pager updates the same shared description view, which is why the same
        // TextView is polled again.
        steps.setCurrentItem(1);
        assertTrue(await(textIs(step, "用海绵蛋按压上粉底，少量多次。")));
    }

    /** Back on the study screen asks whether to leave, and the screen stays open until she answers. */
    @Test
    public void backOnTheStudyScreenAsksFirst() {
        logIn();
        Activity detail = openLesson("lesson1");
        detail.findViewById(R.id.btn_start_study).performClick();
        Activity study = follow(detail);
        // Back is pressed on the study screen itself.
        pressBack(study);
        // The latest dialog created must be showing: the leave prompt.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Not finishing proves the back press was held until the prompt is answered.
        assertFalse(study.isFinishing());
    }

    /** The older lesson detail (opened from H5 pages, the mirror and older lists) starts the older study screen. */
    @Test
    public void studyALessonStepByStepOnTheOlderScreen() {
        logIn();
        // The older detail takes the same extras as openLesson uses, but the test does not wait
        // for its favourite label before tapping.
        Activity detail = open(MakeUpDetailActivity.class, new Intent(app, MakeUpDetailActivity.class)
                .putExtra("mPosition", 0).putExtra("MakeupItemId", "lesson1"));
        detail.findViewById(R.id.btn_start_study).performClick();
        Activity study = follow(detail);
        assertTrue(study instanceof StartStudyActivity);
        final TextView step = (TextView) study.findViewById(R.id.text_desc_view);
        assertTrue(await(textIs(step, "取黄豆大小的妆前乳，由内向外推开。")));
        // The next-page button walks through every step, crossing into the next section when one
        // runs out.
        View next = study.findViewById(R.id.img_next_page);
        next.performClick();
        assertTrue(await(textIs(step, "用海绵蛋按压上粉底，少量多次。")));
        next.performClick();
        // The third step belongs to another section, so the section name changes with it.
        assertTrue(await(textIs(step, "浅色打底，深色加深眼尾。")));
        assertEquals("眼妆 — 眼影", ((TextView) study.findViewById(R.id.text_section_name)).getText().toString());
        // A click past the last step leaves the study screen for the share screen;
        // getNextStartedActivity takes that intent off the queue.
        next.performClick();
        assertEquals(ShareMakeUpActivity.class.getName(),
                shadowOf(study).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A series' combination (a bag screen that nothing in the app starts, opened as the bag would) lists the
     * lessons that use its cosmetics; one picked with the series' first colour opens on the study screen with
     * that lesson's steps.
     */
    @Test
    public void studyALessonOfASeriesCombination() {
        logIn();
        // The combination screen reads the series id and, under ConstantUtil's key, the current
        // cosmetic.
        final Activity combination = open(PreCreateBrandNewActivity.class, new Intent(app, PreCreateBrandNewActivity.class)
                .putExtra("seriesId", "series1").putExtra(ConstantUtil.currentCosmeticId, "cosmetic1"));
        final ViewGroup courses = (ViewGroup) combination.findViewById(R.id.recyclerview_activity_selector_make_drawing);
        // The brand name label filling in shows that the series' data has arrived.
        assertTrue(await(textIs((TextView) combination.findViewById(R.id.tv_activity_makeup_pre_brand_name), "正红")));
        // the colour preview turns to the ways (lessons) of drawing it
        combination.findViewById(R.id.tv_selector_makeup_color).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // A RecyclerView's child count is its laid-out rows, here the one lesson using
                // this cosmetic.
                return courses.getChildCount() == 1;
            }
        }));
        assertEquals("约会妆", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_item_pre_create_drawing)).getText().toString());
        courses.getChildAt(0).performClick();
        // the pick is made on a worker thread: until then "try" asks for one
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The tap is repeated on each poll: until the worker has recorded the pick, a tap
                // starts nothing and peek stays null; peek leaves the intent queued for follow
                // below.
                combination.findViewById(R.id.try_to_makeup).performClick();
                return shadowOf(combination).peekNextStartedActivity() != null;
            }
        }));
        Activity study = follow(combination);
        assertTrue(study instanceof StartStudyActivityNew);
        // The study screen opens on the picked lesson's first step.
        assertTrue(await(textIs((TextView) study.findViewById(R.id.text_desc_view), "先用唇线笔勾勒唇形，再薄涂口红。")));
    }

    /**
     * "Try it" on a lesson's detail hands the try-on screen that lesson, with the model's portrait
     * (the user has none yet) and the lesson's masks; the portrait comes onto the stage.
     */
    @Test
    public void tryTheLookOfALesson() {
        logIn();
        Activity detail = openLesson("lesson2");
        // Checks that lesson2, not lesson1, is the one that loaded.
        assertEquals("约会妆", ((TextView) detail.findViewById(R.id.makeup_name)).getText().toString());
        detail.findViewById(R.id.btn_try_making).performClick();
        // peekNextStartedActivity reads the try-on intent without consuming it, so follow can
        // still open it; the lesson travels as a Serializable extra.
        Lesson lesson = (Lesson) shadowOf(detail).peekNextStartedActivity().getSerializableExtra("lesson");
        // With no portrait of the user's own, the model's image URL on the backend is passed.
        assertEquals(backend.url() + "/files/model1.png", lesson.portrait[0]);
        assertEquals("lesson2Mask1", lesson.masks.get(0).Id);
        Activity tryOn = follow(detail);
        assertTrue(tryOn instanceof MakeUpTryActivity);
        final ViewGroup stage = (ViewGroup) tryOn.findViewById(R.id.layout_stage);
        // The stage gaining any child means the portrait was placed on it.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return stage.getChildCount() > 0;
            }
        }));
    }

    /** A row's comment count on the lesson list opens that lesson's comments with its thumbnail. */
    @Test
    public void commentsFromTheLessonList() {
        // No login: the lesson list and its comment links work for a logged-out user.
        NewMakeupActivity lessons = open(NewMakeupActivity.class, null);
        final ListView list = (ListView) lessons.findViewById(R.id.fragment_makeup_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list) == 2;
            }
        }));
        // Row 1 is lesson2, whose count shows its 2 comments.
        TextView count = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_commend_count);
        assertEquals("2", count.getText().toString());
        // The count starts the comment screen straight away, so getNextStartedActivity holds its
        // intent.
        count.performClick();
        Intent comments = shadowOf(lessons).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // These are the extras openComments also passes when opening the comment screen directly.
        assertEquals("lesson2", comments.getStringExtra("make_or_setup_id"));
        assertEquals(backend.url() + "/files/lesson2.png", comments.getStringExtra("make_show_thumbnail"));
    }

    /** A note written on a section's notes screen is sent, kept with that section, and listed. */
    @Test
    public void writeANoteOnASection() throws Exception {
        logIn();
        // The notes screen is tied to one section by the sectionId extra.
        final MakeUpSkillActivity notes = open(MakeUpSkillActivity.class,
                new Intent(app, MakeUpSkillActivity.class).putExtra("sectionId", "section1"));
        ((EditText) notes.findViewById(R.id.edit_makeup_skill)).setText("等妆前乳干透再上粉底");
        // Sending posts the note; the list then reloads with it as its one row.
        notes.findViewById(R.id.skill_send).performClick();
        final ListView list = (ListView) notes.findViewById(R.id.makeup_skill_listview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list) == 1;
            }
        }));
        // The server keeps the note under section1 and not under section2.
        assertTrue(backendGet("lesson/skill/list?sectionId=section1").contains("等妆前乳干透再上粉底"));
        assertFalse(backendGet("lesson/skill/list?sectionId=section2").contains("等妆前乳干透再上粉底"));
    }

    /** A lesson's comments open with the hot ones (liked three times or more) above all of them. */
    @Test
    public void commentList() {
        logIn();
        // shown() turns section rows into their names, so the list reads: hot header, the hot
        // comment, latest header, then every comment, the hot one again among them.
        CommentActivity comments = openComments("lesson2", "约会妆");
        assertEquals(Arrays.asList("热门评论", "约会妆很温柔，学会了", "最新评论", "约会妆很温柔，学会了", "眼线总画不好怎么办"),
                shown(comments));
    }

    /** A comment is written, a photo picked from the gallery and kept on the crop screen, and both are posted. */
    @Test
    public void postACommentWithAPhoto() throws Exception {
        logIn();
        final CommentActivity comments = openComments("lesson1", "日常淡妆");
        // This tap opens the input area before text is typed into it.
        comments.findViewById(R.id.show_layout).performClick();
        ((EditText) comments.findViewById(R.id.comment_context_et)).setText("妆前乳很好推开");

        // Gallery is registered under the media store's authority, so the app's media-store
        // inserts and queries reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Writes to Gallery.PICTURE go into the gallery file, which Gallery's query then reports
        // as the picture's path.
        shadowOf(app.getContentResolver()).registerOutputStream(Gallery.PICTURE, new FileOutputStream(Gallery.file(app)));
        comments.findViewById(R.id.select_picture_imgBtn).performClick();
        // The picture button asks for a pick; getNextStartedActivityForResult takes that request.
        Intent pick = shadowOf(comments).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getFilesDir(), "photo.jpg");
        // A real 60x80 JPEG, so decoding the picked file works.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file's URI is delivered to the comment screen as the gallery app's answer
        // would be.
        shadowOf(comments).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop request is peeked, not taken, so follow can open the crop screen.
        Intent toCrop = shadowOf(comments).peekNextStartedActivityForResult().intent;
        Activity crop = follow(comments);
        // Tapping the accept text on the crop screen sets that screen's result.
        crop.findViewById(R.id.picture_use_tx).performClick();
        // The crop screen's result code and intent are handed back to the comment screen against
        // the crop request.
        shadowOf(comments).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Sending posts the text with the photo.
        comments.findViewById(R.id.comment_send_btn).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return shown(comments).contains("妆前乳很好推开");
            }
        }));
        String posted = backendGet("comment/list?fromId=lesson1&queryType=0");
        assertTrue(posted.contains("妆前乳很好推开"));
        // The posted comment's image is a URL under the backend's files, so the photo was
        // uploaded.
        assertTrue(posted.contains("\"image\":{\"image\":\"" + backend.url() + "/files/"));
    }

    /** On a lesson's detail, a picked photo that the media store cannot write is not shown as attached. */
    @Test
    public void aPhotoTheGalleryCannotWriteIsNotShownAsAttached() throws Exception {
        logIn();
        Activity detail = openLesson("lesson1");
        // Gallery is registered but no output stream is set for its picture, so the media store's
        // write cannot succeed.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        detail.findViewById(R.id.select_picture_imgBtn).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity crop = follow(detail);
        crop.findViewById(R.id.picture_use_tx).performClick();
        shadowOf(detail).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The attachment line stays GONE when the write failed.
        assertEquals(View.GONE, detail.findViewById(R.id.result_line).getVisibility());
    }

    /** On a lesson's detail, a comment quoting a comment with a photo shows that photo in its quote. */
    @Test
    public void aQuotedCommentsPhotoIsShownOnTheLessonDetail() throws Exception {
        logIn();
        // "" quotes no comment; the first comment carries the photo from TryOnJobsTest.picture and
        // its id is kept.
        String quoted = postComment("", TryOnJobsTest.picture(app, "photo.jpg"));
        // The second comment quotes the first and has no photo.
        postComment(quoted, null);
        Activity detail = openLesson("lesson1");
        // The detail's own comment list, not the comment screen's.
        ListView list = (ListView) detail.findViewById(R.id.makeupdetail_list);
        // after the header: "最新评论", the quoting comment, the quoted one
        final ImageView quote = (ImageView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
                .findViewById(R.id.quote_img);
        // width*4 == height*3 holds for a 3:4 bitmap at any even scaling: 300x400 gives 1200 ==
        // 1200, and 150x200 gives 600 == 600.
        assertTrue(await(new Condition() {
            public boolean holds() {
                // the 300x400 photo, maybe scaled down
                return quote.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) quote.getDrawable()).getBitmap().getWidth() * 4
                        == ((BitmapDrawable) quote.getDrawable()).getBitmap().getHeight() * 3;
            }
        }));
    }

    /** Tapping the thumb under a comment likes it. */
    @Test
    public void likeAComment() throws Exception {
        logIn();
        final CommentActivity comments = openComments("lesson2", "约会妆");
        // Row 4 is comment2 in the latest section; this taps its thumb.
        row(comments, 4).findViewById(R.id.comment_praise_layout).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // comment() reads the entity behind the row, so it sees likeNum go 0 to 1 and the
                // liked flag set after the adapter updates.
                return comment(comments, 4).getLikeNum() == 1 && comment(comments, 4).getLiked() == 1;
            }
        }));
        // The server counts the like too.
        assertTrue(backendGet("comment/commentDetail?commentId=comment2").contains("\"likeNum\":1"));
    }

    /** Another's comment offers "report" in its menu; a reason reports it. */
    @Test
    public void reportAComment() throws Exception {
        logIn();
        CommentActivity comments = openComments("lesson2", "约会妆");
        // Row 3 is comment1 in the latest section, by another user; tapping its foot opens the
        // menu, whose one item reads as report.
        TextView report = (TextView) dialogOf(row(comments, 3).findViewById(R.id.foot_layout))
                .findViewById(R.id.comment_menu_delete);
        assertEquals("举报", report.getText().toString());
        // Tapping that item opens the reasons dialog, and the first reason is chosen.
        dialogOf(report).findViewById(R.id.report_reason_one).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The toast confirming the report is the sign that the request came back.
                return "举报成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(backendGet("comment/likedAndReported?commentId=comment1").contains("\"reported\":true"));
    }

    /** One's own comment offers "delete" in its menu; confirmed, it leaves the list and the backend. */
    @Test
    public void deleteAComment() throws Exception {
        logIn();
        final CommentActivity comments = openComments("lesson2", "约会妆");
        // Row 4 is the user's own comment, so the same menu item reads as delete.
        TextView delete = (TextView) dialogOf(row(comments, 4).findViewById(R.id.foot_layout))
                .findViewById(R.id.comment_menu_delete);
        assertEquals("删除", delete.getText().toString());
        // The confirm dialog's OK button deletes it.
        dialogOf(delete).findViewById(R.id.btn_ok).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // Waiting on the text leaving the list, then checking the server.
                return !shown(comments).contains("眼线总画不好怎么办");
            }
        }));
        assertFalse(backendGet("comment/list?fromId=lesson2&queryType=0").contains("眼线总画不好怎么办"));
    }

    /** The Me tab's favourite lessons: the list shows them, its flag unfavourites one, a row opens the lesson. */
    @Test
    public void favouriteLessons() throws Exception {
        logIn();
        // Favourites are seeded on the server directly, lesson1 first, then lesson2.
        backendGet("lesson/favorite?lessonId=lesson1");
        backendGet("lesson/favorite?lessonId=lesson2");
        MyFavoriteMakeUpActivity favourites = open(MyFavoriteMakeUpActivity.class, null);
        final ListView list = (ListView) favourites.findViewById(R.id.sty_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list) == 2;
            }
        }));
        // lesson2, favourited last, is listed first.
        assertEquals("约会妆", ((FavoritMakeUpEntry) list.getAdapter().getItem(0)).title);

        // The flag unfavourites the row but leaves it in the list with isSelected false.
        list.getAdapter().getView(0, null, list).findViewById(R.id.myfavorite_iv).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return !((FavoritMakeUpEntry) list.getAdapter().getItem(0)).isSelected;
            }
        }));
        assertFalse(backendGet("lesson/list/favorite").contains("lesson2"));

        // Row 1 is then lesson1, and its tap opens the detail with its id.
        list.getAdapter().getView(1, null, list).findViewById(R.id.root_layout).performClick();
        Intent lesson = shadowOf(favourites).getNextStartedActivity();
        assertEquals(MakeUpDetailNewActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("lesson1", lesson.getStringExtra("MakeupItemId"));
    }

    /** Pulled down once the last favourite lesson is gone, the list empties. */
    @Test
    public void refreshedFavouriteLessonsDropOneUnfavouritedElsewhere() throws Exception {
        logIn();
        backendGet("lesson/favorite?lessonId=lesson1");
        MyFavoriteMakeUpActivity favourites = open(MyFavoriteMakeUpActivity.class, null);
        final ListView list = (ListView) favourites.findViewById(R.id.sty_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list) == 1;
            }
        }));
        // The favourite is removed on the server alone, so only a refresh can show it.
        backendGet("lesson/unfavorite?lessonId=lesson1");
        ((BGARefreshLayout) favourites.findViewById(R.id.swipeRefreshLayout)).beginRefreshing();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list) == 0;
            }
        }));
    }

    /** Favourite articles: the list shows them; the flag unfavourites and favourites again; a row opens the article. */
    @Test
    public void favouriteArticles() throws Exception {
        logIn();
        backendGet("repository/favorite?repositoryId=repository1");
        FavoriteInformationActivity favourites = open(FavoriteInformationActivity.class, null);
        final ListView list = (ListView) favourites.findViewById(R.id.customise_listview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list) == 1;
            }
        }));
        assertEquals("夏日防晒指南", ((MakeupRepositoryEntity) list.getAdapter().getItem(0)).title);

        // One detached row view is kept and its flag tapped twice: first unfavourites, then
        // favourites again, each checked on the entity and on the server.
        final View flag = list.getAdapter().getView(0, null, list).findViewById(R.id.favorite_flag);
        flag.performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return !((MakeupRepositoryEntity) list.getAdapter().getItem(0)).isSelected;
            }
        }));
        assertFalse(backendGet("repository/favoriteList").contains("repository1"));
        flag.performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ((MakeupRepositoryEntity) list.getAdapter().getItem(0)).isSelected;
            }
        }));
        assertTrue(backendGet("repository/favoriteList").contains("repository1"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_information_layout).performClick();
        // The article opens by a URL that carries its repositoryId.
        assertTrue(shadowOf(favourites).getNextStartedActivity().getStringExtra("nativeUrl").contains("repositoryId=repository1"));
    }

    /** Favourite stylists (from "my questions" on the Me tab): the list shows each as followed; a row opens the stylist. */
    @Test
    public void favouriteStylists() throws Exception {
        logIn();
        // A stylist is followed on the server directly before the list opens.
        backendGet("artificer/favorite?soaArtificerId=artificer2");
        MyFavoriteArtificerActivity favourites = open(MyFavoriteArtificerActivity.class, null);
        final ListView list = (ListView) favourites.findViewById(R.id.sty_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows(list) == 1;
            }
        }));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周老师", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The prise label shows the app's followed string for a followed stylist.
        assertEquals(app.getString(R.string.prise_p), ((TextView) row.findViewById(R.id.prise)).getText().toString());

        row.findViewById(R.id.root_layout).performClick();
        // The row opens the stylist by its soaArtificerId.
        assertEquals("artificer2", shadowOf(favourites).getNextStartedActivity().getStringExtra("soaArtificerId"));
    }

    /** Favouriting and commenting ask a logged-out user to log in; an empty comment is not sent. */
    @Test
    public void favouritesAndCommentsNeedALogInAndAComment() throws Exception {
        // No logIn yet: the detail opens logged out.
        Activity detail = openLesson("lesson1");
        // Favouriting logged out starts the login screen instead.
        detail.findViewById(R.id.btn_like_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The comment screen also opens logged out, and sending from it starts the login screen.
        CommentActivity comments = openComments("lesson1", "日常淡妆");
        ((EditText) comments.findViewById(R.id.comment_context_et)).setText("没登录的评论");
        comments.findViewById(R.id.comment_send_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        logIn();
        ((EditText) comments.findViewById(R.id.comment_context_et)).setText("   ");
        comments.findViewById(R.id.comment_send_btn).performClick();
        // idleFor lets any request that was sent finish before the toast and the server are
        // checked.
        idleFor(500);
        assertEquals("请输入内容再发送", ShadowToast.getTextOfLatestToast());
        String posted = backendGet("comment/list?fromId=lesson1&queryType=0");
        // The server has no comments for lesson1 and no favourite, so neither attempt got through.
        assertTrue(posted.contains("\"total\":0"));
        assertFalse(backendGet("lesson/list/favorite").contains("lesson1"));
    }

    /**
     * Reads the entity the adapter holds at position, so later updates to that comment are seen.
     */
    private static CommentEntity comment(Activity comments, int position) {
        return (CommentEntity) ((ListView) comments.findViewById(R.id.comment_list)).getAdapter().getItem(position);
    }

    /** The row the comment list shows at position. */
    private static View row(Activity comments, int position) {
        ListView list = (ListView) comments.findViewById(R.id.comment_list);
        return list.getAdapter().getView(position, null, list);
    }

    /** The dialog that a tap on view brings up. */
    private static Dialog dialogOf(View view) {
        // The dialog seen before the tap is kept so an older dialog is not mistaken for the new
        // one.
        final Dialog seen = ShadowDialog.getLatestDialog();
        view.performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // A new dialog that is showing, not just created, ends the wait.
                return latest != null && latest != seen && latest.isShowing();
            }
        }));
        return ShadowDialog.getLatestDialog();
    }

    /** The comment screen as a lesson's detail opens it, once its list has come. */
    private CommentActivity openComments(String lessonId, String lessonName) {
        // The same extras a lesson's detail passes, with no thumbnail and from set to 0.
        final CommentActivity comments = open(CommentActivity.class, new Intent(app, CommentActivity.class)
                .putExtra("make_or_setup_id", lessonId).putExtra("make_or_setup_name", lessonName)
                .putExtra("make_show_thumbnail", (String) null).putExtra("from", 0));
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) comments.findViewById(R.id.swipeRefreshLayout);
        // The list is in once the swipe refresh has stopped; idleFor then lets the adapter catch
        // up with the result.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return !refresh.isRefreshing();
            }
        }));
        idleFor(200);
        return comments;
    }

    /** Each row of the comment list: a section's name or a comment's text. */
    private static List<String> shown(Activity comments) {
        ListView list = (ListView) comments.findViewById(R.id.comment_list);
        List<String> rows = new ArrayList<String>();
        // Footers are left out of the count; a type 1 row is a section header, shown by its
        // sectionName, and any other row by its content.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            CommentEntity comment = (CommentEntity) list.getAdapter().getItem(i);
            rows.add(comment.type == 1 ? comment.sectionName : comment.getContent());
        }
        return rows;
    }

    private static int rows(ListView list) {
        // A list with no adapter yet counts as 0 rows, so Conditions can be polled before the
        // screen has set one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** A lesson's detail as the lesson list opens it. */
    private Activity openLesson(String id) {
        // Any text in the favourite label marks the detail's data as loaded.
        Activity detail = open(MakeUpDetailNewActivity.class, new Intent(app, MakeUpDetailNewActivity.class)
                .putExtra("mPosition", 0).putExtra("MakeupItemId", id));
        final TextView like = (TextView) detail.findViewById(R.id.tv_like_type);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return like.getText().length() > 0;
            }
        }));
        return detail;
    }

    /** Posts the seed user's comment on lesson1 as the comment screen does, quoting quote ("" for none); its id. */
    private String postComment(String quote, File image) {
        // Built with the same arguments the comment screen uses, with the text "看这张" and an
        // optional image.
        final SaveCommentRequest request = new SaveCommentRequest(0, "日常淡妆", "lesson1", quote, "看这张", image);
        // The listener does nothing; the result is read from the request itself once it is set.
        NetworkManager.getInstance(app).sendRequest(request, new ResponseListener<Boolean>() {
            public void onResponse(NetResponse response, Boolean success, NetError error) {
            }
        });
        assertTrue(await(new Condition() {
            public boolean holds() {
                return request.getResult() != null;
            }
        }));
        // The result is the saved comment, whose id another comment can quote.
        return ((CommentEntity) request.getResult()).getId();
    }

    /** Saves the seed user as logged in, as LoginActivity does. */
    private void logIn() {
        // The user id and the LoginStatus flag are what screens read as being logged in.
        ShareSaveUtil.doSaveUserID(app, "user1");
        ShareSaveUtil.doEditBoolean(app, "LoginStatus", true);
    }

    /**
     * Matches the whole text exactly, not a part of it.
     */
    private static Condition textIs(final TextView view, final String text) {
        return new Condition() {
            public boolean holds() {
                return text.equals(view.getText().toString());
            }
        };
    }

    /** What the backend answers the seed user on path. */
    private String backendGet(String path) throws IOException {
        // userId is joined with ? or &: "lesson/list/favorite" ends in "?userId=user1", and
        // "comment/list?fromId=lesson1&queryType=0" ends in "&userId=user1". Some of these paths
        // change server state, such as favouriting.
        URLConnection connection = new URL(backend.url() + "/" + path + (path.contains("?") ? "&" : "?") + "userId=user1")
                .openConnection();
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body would make next()
            // throw.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The device's media store, as far as the comment screen uses it: a picture put in is read back from its file. */
    public static class Gallery extends ContentProvider {
        /**
         * A fixed row, id 1 under external images, that every insert returns.
         */
        static final Uri PICTURE = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

        /**
         * The file that the registered output stream writes to and that query names as the
         * picture's data.
         */
        static File file(Context context) {
            return new File(context.getCacheDir(), "gallery1.jpg");
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any insert returns PICTURE, whatever the uri or values.
            return PICTURE;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query returns one row whose DATA column is the gallery file's path, so the app
            // reads back what it wrote there.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {file(getContext()).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Update reports one row changed without changing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete reports no rows removed.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed as a JPEG.
            return "image/jpeg";
        }
    }
}
