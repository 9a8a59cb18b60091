/*
 * Robolectric tests that drive the consult screens by clicking views, then check the outcome on
 * screen and in JSON fetched from the test backend. Private helpers build shared navigation paths:
 * log in, open the Adviser or Me tab, reach the hot-question list, the ask screen and the pay
 * screen. Screens load data in the background, so checks poll a Condition through await instead of
 * asserting at once. The view-search helpers shows, listShows, showing and toast underlie nearly
 * every assertion. Tests that need an account log in first, because asking, paying and the purse
 * all depend on the logged-in user.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.FeedBackActivity;
import com.selderia.makeup.activity.H5_TxtPic_Activity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.consult.ChoicePayActivity;
import com.selderia.makeup.consult.ChoiceQuestionCardActivity;
import com.selderia.makeup.consult.LabelActivity;
import com.selderia.makeup.consult.LabelResultActivity;
import com.selderia.makeup.consult.QuestionActivity;
import com.selderia.makeup.consult.QuestionDetailsActivity;
import com.selderia.makeup.consult.TechnicianDetailActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.SharePrefUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Consults, as the Adviser tab opens them (the Me tab: my questions, wallet): ask, pay through WeChat, detail, stylist profile. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest extends JobTestSupport {

    /**
     * These texts must match the seeded consults exactly, because shows compares whole texts and
     * not substrings.
     */
    private static final String HOT_ONE_TO_ONE = "单眼皮怎么画眼线才显得眼睛大？";
    private static final String HOT_BROADCAST = "油皮夏天怎么定妆才不脱妆？";
    private static final String HOT_BROADCAST_ANSWER = "控油妆前乳打底，散粉按压定妆。";

    /**
     * Logs in as the default test account; its user id is user1 in the backend queries below.
     */
    private void logIn() {
        logIn("13800000000");
    }

    /**
     * Logs in through the login screen itself, using the given mobile and a fixed password.
     */
    private void logIn(String mobile) {
        // With isNeedReturn set, the login screen is expected to close itself on success instead
        // of moving on to another screen.
        final LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isNeedReturn", true));
        ((EditText) login.findViewById(R.id.edit_telephone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pass_word)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the only sign of a successful login, so if it never closes
        // the await fails and so does the test.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return login.isFinishing();
            }
        }));
    }

    /** The main screen on its Adviser tab, once the tab has loaded. */
    private MainActivity adviserTab() {
        // A null intent lets open build a default one for the main screen.
        final MainActivity main = open(MainActivity.class, null);
        // The third radio button selects the Adviser tab.
        main.findViewById(R.id.main_rb_three).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The ask list fills only after its data arrives, so at least one child row means
                // the tab has loaded.
                return ((ViewGroup) main.findViewById(R.id.service_consults_asklist)).getChildCount() > 0;
            }
        }));
        return main;
    }

    /** Whether a shown text view under root says text. */
    static boolean shows(View root, String text) {
        // An invisible or gone view hides its whole subtree, so descendants are skipped even when
        // they are VISIBLE themselves.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Only a whole-text match counts: a view reading "1元看答案" matches that text but not "1元".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        // Depth-first search over every child, stopping at the first match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a row of the list, drawn, shows text. */
    static boolean listShows(ListView list, String text) {
        // Each row is drawn fresh through the adapter with no recycled view, so rows that are off
        // screen are checked too; callers make sure the adapter is not null, because a null
        // adapter would throw here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the whole window from its decor view, so dialogs drawn in other windows are not
     * included.
     */
    static Condition showing(final Activity screen, final String text) {
        return new Condition() {
            public boolean holds() {
                return shows(screen.getWindow().getDecorView(), text);
            }
        };
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text no longer counts
     * once another has appeared.
     */
    static Condition toast(final String text) {
        return new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** The hot-question screen, as the Adviser tab's second entry opens it, with its list loaded. */
    private Activity openHotQuestions() {
        // The Adviser tab must have loaded first, or its second entry may not be ready to open the
        // hot list.
        MainActivity main = adviserTab();
        main.findViewById(R.id.adviser_iv_two).performClick();
        Activity hot = follow(main);
        // The one-to-one hot question appearing marks the hot list as loaded.
        assertTrue(await(showing(hot, HOT_ONE_TO_ONE)));
        return hot;
    }

    /** The detail of the hot one-to-many question, opened from its row on the hot-question screen. */
    private QuestionDetailsActivity hotBroadcastDetail() {
        Activity hot = openHotQuestions();
        ListView list = (ListView) hot.findViewById(R.id.lv_fragment_consult_hotquestion);
        // Scans every row and clicks each one that shows the one-to-many hot question.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), HOT_BROADCAST)) {
                // The row's own position is passed as both position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The screen started from the hot list is expected to be the question detail.
        QuestionDetailsActivity detail = (QuestionDetailsActivity) follow(hot);
        assertTrue(await(showing(detail, HOT_BROADCAST)));
        return detail;
    }

    /** The Me tab of the main screen. */
    private MainActivity meTab() {
        // The fourth radio button selects the Me tab.
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_four).performClick();
        // No condition marks the Me tab as ready, so the test just lets the looper run for a fixed
        // time.
        idleFor(200);
        return main;
    }

    /** The ask screen, as the hot-question screen's ask button and the choice it offers open it. */
    private QuestionActivity openAsk(int choiceId) {
        // choiceId picks one of the choices in the dialog that the ask button raises, either
        // one-to-one or one-to-many.
        Activity hot = openHotQuestions();
        hot.findViewById(R.id.iv_fragment_consult_more_question).performClick();
        idleFor(200);
        // The choice dialog is the most recent one Robolectric has recorded, so nothing else may
        // show a dialog between the click and this line.
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(choiceId).performClick();
        return (QuestionActivity) follow(hot);
    }

    /** Asks a one-to-many question from the hot-question screen; returns the pay screen it leads to. */
    private ChoicePayActivity askBroadcastQuestion(String question) {
        // Uses the one-to-many choice, which is why the pay screens below show the one-to-many
        // price.
        final QuestionActivity ask = openAsk(R.id.relative_fragment_consult_choice_tomore);
        ((EditText) ask.findViewById(R.id.et_onetoone_question_detial)).setText(question);
        ask.findViewById(R.id.navibar_title_right_btn).performClick();
        // The submit button starts the pay screen only after the question has been sent, so the
        // helper polls for a started activity before following it.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return shadowOf(ask).peekNextStartedActivity() != null;
            }
        }));
        return (ChoicePayActivity) follow(ask);
    }

    /** The stand-in's answer to a GET of route with these parameters, as JSON. */
    private JSONObject backendGet(String route, String query) throws Exception {
        // The query string is appended as given and not encoded, so callers pass only plain ASCII
        // parameters.
        URLConnection connection = new URL(backend.url() + "/" + route + "?" + query).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body as UTF-8 and parses it as one JSON object; the stream is closed
            // even when parsing fails.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void hotQuestions() {
        Activity hot = openHotQuestions();
        // The hot list must also hold the one-to-many hot question, checked row by row through the
        // adapter.
        assertTrue(listShows((ListView) hot.findViewById(R.id.lv_fragment_consult_hotquestion), HOT_BROADCAST));
    }

    @Test
    public void labels() {
        Activity hot = openHotQuestions();
        // This button on the hot-question screen opens the label picker.
        hot.findViewById(R.id.iv_fragment_consult_lable).performClick();
        final LabelActivity labels = (LabelActivity) follow(hot);
        assertTrue(await(showing(labels, "底妆")));
        ViewGroup tags = (ViewGroup) labels.findViewById(R.id.tag_fragment_label);
        // Clicks every tag whose text is exactly "底妆", which selects that label before confirming.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("底妆".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                tags.getChildAt(i).performClick();
            }
        }
        labels.findViewById(R.id.tv_fragment_label_ok).performClick();
        LabelResultActivity result = (LabelResultActivity) follow(labels);
        assertTrue(await(showing(result, HOT_BROADCAST)));
        // Filtering by the label must leave out the one-to-one hot question and keep the
        // one-to-many one.
        assertFalse(shows(result.getWindow().getDecorView(), HOT_ONE_TO_ONE));
    }

    @Test
    public void questionDetail() {
        MainActivity main = adviserTab();
        ViewGroup asks = (ViewGroup) main.findViewById(R.id.service_consults_asklist);
        // The first row of the ask list holds the one-to-one hot question; its foot layout is the
        // part that opens the detail.
        asks.getChildAt(0).findViewById(R.id.service_consults_footlayout).performClick();
        QuestionDetailsActivity detail = (QuestionDetailsActivity) follow(main);
        assertTrue(await(showing(detail, HOT_ONE_TO_ONE)));
        // The asker's name is shown with the question, while the answer text stays hidden until
        // paid for.
        assertTrue(shows(detail.getWindow().getDecorView(), "小丽"));
        // the answer itself is for the asker and those who pay to see it
        assertTrue(shows(detail.getWindow().getDecorView(), "1元看答案"));
        assertFalse(shows(detail.getWindow().getDecorView(), "眼线贴着睫毛根画，眼尾稍微上扬拉长。"));
    }

    @Test
    public void stylistProfile() throws Exception {
        // Choosing an exclusive adviser needs a logged-in user.
        logIn();
        TechnicianDetailActivity profile = linsProfile();
        assertTrue(await(showing(profile, "设为专属顾问")));
        profile.findViewById(R.id.have_follow_count).performClick();
        assertTrue(await(showing(profile, "更换顾问")));
        // The backend's favourite list for user1 must now name artificer1, the stylist that the
        // Adviser tab opens.
        assertEquals("artificer1", backendGet("artificer/favoriteList", "userId=user1").getJSONObject("data")
                .getJSONArray("artificers").getJSONObject(0).getString("soaArtificerId"));
        // another stylist chosen as exclusive adviser replaces the first
        TechnicianDetailActivity other = open(TechnicianDetailActivity.class,
                new Intent(app, TechnicianDetailActivity.class).putExtra("soaArtificerId", "artificer2"));
        assertTrue(await(showing(other, "设为专属顾问")));
        other.findViewById(R.id.have_follow_count).performClick();
        assertTrue(await(showing(other, "更换顾问")));
        // After the second choice the list still holds one entry, and it is now artificer2, so
        // choosing replaces rather than adds.
        JSONArray advisers = backendGet("artificer/favoriteList", "userId=user1").getJSONObject("data").getJSONArray("artificers");
        assertEquals(1, advisers.length());
        assertEquals("artificer2", advisers.getJSONObject(0).getString("soaArtificerId"));
    }

    /** "更换顾问" on my adviser's profile lists the stylists, mine first; choosing another makes her my one adviser. */
    @Test
    public void changeMyAdviser() throws Exception {
        logIn();
        // Calls the backend's favourite route directly to make artificer2 the adviser before any
        // screen opens; the reply is not needed.
        backendGet("artificer/favorite", "userId=user1&soaArtificerId=artificer2");
        TechnicianDetailActivity profile = open(TechnicianDetailActivity.class,
                new Intent(app, TechnicianDetailActivity.class).putExtra("soaArtificerId", "artificer2"));
        assertTrue(await(showing(profile, "更换顾问")));
        profile.findViewById(R.id.have_follow_count).performClick();
        final ListView stylists = (ListView) follow(profile).findViewById(R.id.sty_list);
        // Waits until both rows are laid out as children, since the click below reaches the second
        // row through getChildAt.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return stylists.getChildCount() == 2;
            }
        }));
        View mine = stylists.getAdapter().getView(0, null, stylists);
        assertTrue(shows(mine, "当前专属顾问") && shows(mine, "周老师"));
        // Clicks the control in the second row, whose stylist is not the current adviser.
        stylists.getChildAt(1).findViewById(R.id.layout_prise).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // Both the success toast and the reordered list are needed: the newly chosen
                // stylist must move up to the first row.
                return "成功更换专属顾问".equals(ShadowToast.getTextOfLatestToast())
                        && shows(stylists.getAdapter().getView(0, null, stylists), "林老师");
            }
        }));
        // On the backend the new adviser also replaces the old one: one entry, artificer1.
        JSONArray advisers = backendGet("artificer/favoriteList", "userId=user1").getJSONObject("data").getJSONArray("artificers");
        assertEquals(1, advisers.length());
        assertEquals("artificer1", advisers.getJSONObject(0).getString("soaArtificerId"));
    }

    /** My one-to-one questions, as the Me tab lists them, once the list shows text. */
    private Activity myOneToOne(final String text) {
        MainActivity me = meTab();
        me.findViewById(R.id.layout_my_asks).performClick();
        Activity mine = follow(me);
        mine.findViewById(R.id.tv_fragment_mine_one_to_one).performClick();
        Activity oneToOne = follow(mine);
        final ListView list = (ListView) oneToOne.findViewById(R.id.lv_fragment_consult_my_onetoone_question_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The adapter is set only once data arrives, so it is checked for null before the
                // rows are searched; the stylist's name must appear as well as the question.
                return list.getAdapter() != null && listShows(list, text) && listShows(list, "林老师");
            }
        }));
        // Opens the first row; callers then follow the started detail screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return oneToOne;
    }

    /** The asker likes the answer to their question: the appraisal is kept with the answer. */
    @Test
    public void likeTheAnswerToMyQuestion() throws Exception {
        logIn("13800000001");
        // This account, user2 on the backend, is the asker of the one-to-one hot question.
        QuestionDetailsActivity detail = (QuestionDetailsActivity) follow(myOneToOne(HOT_ONE_TO_ONE));
        assertTrue(await(showing(detail, HOT_ONE_TO_ONE)));
        detail.findViewById(R.id.iv_fragment_question_detail_like).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // holds cannot throw checked exceptions, so the backend read is wrapped and any
                // failure is rethrown unchecked, which ends the wait with an error instead of a
                // false.
                try {
                    return backendGet("ask/consult/detail", "userId=user2&consultId=consult-hot1").getJSONObject("data")
                            .getJSONArray("answers").getJSONObject(0).getJSONObject("answerDetail").optInt("appraise") == 1;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
    }

    /** A one-to-one question asked from the stylist's profile costs the one-to-one price, and shows and opens under my one-to-one questions. */
    @Test
    public void askMyStylistAndOpenMyQuestion() throws Exception {
        logIn();
        TechnicianDetailActivity profile = linsProfile();
        profile.findViewById(R.id.ask_for).performClick();
        final QuestionActivity ask = (QuestionActivity) follow(profile);
        ((EditText) ask.findViewById(R.id.et_onetoone_question_detial)).setText("圆脸适合什么腮红？");
        ask.findViewById(R.id.navibar_title_right_btn).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return shadowOf(ask).peekNextStartedActivity() != null;
            }
        }));
        ChoicePayActivity pay = (ChoicePayActivity) follow(ask);
        // Prices travel in hundredths: 1990 in the intent is shown as 19.9 yuan, since 1990 / 100
        // = 19.9.
        assertEquals(1990, pay.getIntent().getLongExtra("consultPrice", 0));
        // The amount due text is filled in asynchronously, hence the await.
        assertTrue(await(showing(pay, "应付金额:19.9元")));

        QuestionDetailsActivity detail = (QuestionDetailsActivity) follow(myOneToOne("圆脸适合什么腮红？"));
        assertTrue(await(showing(detail, "圆脸适合什么腮红？")));
        assertTrue(shows(detail.getWindow().getDecorView(), "1对1提问"));
        // making it public or private is kept
        String query = "userId=user1&consultId=" + pay.getIntent().getStringExtra("consultId");
        // The value is read before the toggle so the test works whichever way the question started
        // out.
        long open = backendGet("ask/consult/detail", query).getJSONObject("data").getLong("open");
        detail.findViewById(R.id.tv_open_check).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "设置成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The toggle flips the flag between 0 and 1: a starting 1 becomes 1 - 1 = 0, and a
        // starting 0 becomes 1.
        assertEquals(1 - open, backendGet("ask/consult/detail", query).getJSONObject("data").getLong("open"));
    }

    @Test
    public void askQuestion() throws Exception {
        logIn();
        ChoicePayActivity pay = askBroadcastQuestion("眉毛稀疏怎么画自然？");
        String consultId = pay.getIntent().getStringExtra("consultId");
        JSONObject asked = backendGet("ask/consult/detail", "userId=user1&consultId=" + consultId).getJSONObject("data");
        assertEquals("眉毛稀疏怎么画自然？", asked.getString("content"));
        // The backend records a question asked with the one-to-many choice with consultType 2.
        assertEquals(2, asked.getInt("consultType"));
        // 990 hundredths is the 9.9 yuan shown on the pay screens for one-to-many questions.
        assertEquals(990, asked.getLong("price"));
        assertEquals(1, pay.getIntent().getIntExtra("cardType", -1));
    }

    /** She chose earlier to keep her questions non-public: her next question, asked without touching the switch, goes non-public. */
    @Test
    public void askKeepsHerPrivacyChoice() throws Exception {
        logIn();
        // Storing false under the ask screen's privacy key before the ask screen opens stands for
        // the choice she made earlier.
        SharePrefUtil.saveBoolean(app, QuestionActivity.PRIVACY_PREF_KEY, false);
        ChoicePayActivity pay = askBroadcastQuestion("眉毛稀疏怎么画自然？");
        // The backend is expected to hold open as 1 for this question, the value that goes with a
        // non-public question.
        assertEquals(1, backendGet("ask/consult/detail", "userId=user1&consultId=" + pay.getIntent().getStringExtra("consultId"))
                .getJSONObject("data").getLong("open"));
    }

    /** Balance tapped before the prices have come (here: no network) is refused as not covering the price. */
    @Test
    public void balanceBeforeThePrices() {
        // Stopping the backend means no price or balance can arrive before the click.
        backend.stop();
        ChoicePayActivity pay = open(ChoicePayActivity.class, new Intent(app, ChoicePayActivity.class).putExtra("cardType", 1));
        pay.findViewById(R.id.relative_fragment_consult_choice_pay_balance).performClick();
        // The refusal comes at once, with no wait, because nothing has to load for it.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    /** The payment goes to WeChat, where the user cancels it: it stays unpaid. */
    @Test
    public void payStaysUnpaid() throws Exception {
        logIn();
        installWeChat();
        final ChoicePayActivity pay = askBroadcastQuestion("眉毛稀疏怎么画自然？");
        assertTrue(await(showing(pay, "应付金额:9.9元")));
        // Balance is refused here because the default account has too little, so the WeChat option
        // stays the one selected when confirming.
        pay.findViewById(R.id.relative_fragment_consult_choice_pay_balance).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.tv_fragment_consult_choice_sure).performClick();
        // A pay response with the user-cancel code, as the WeChat SDK reports a cancelled payment.
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChatAnswers(cancelled);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        String consultId = pay.getIntent().getStringExtra("consultId");
        // The backend still holds status 2 for the consult, the value these tests expect while it
        // is unpaid.
        assertEquals(2, backendGet("ask/consult/pay/status", "userId=user1&consultId=" + consultId).getInt("status"));
    }

    /** WeChat takes the payment and tells the backend so: the pay screen, told paid, checks with the backend and closes paid. */
    @Test
    public void payByWeChat() throws Exception {
        logIn();
        installWeChat();
        final ChoicePayActivity pay = askBroadcastQuestion("眉毛稀疏怎么画自然？");
        assertTrue(await(showing(pay, "应付金额:9.9元")));
        pay.findViewById(R.id.tv_fragment_consult_choice_sure).performClick();
        String consultId = pay.getIntent().getStringExtra("consultId");
        // The backend is told the payment succeeded only after the app has actually sent its
        // request to WeChat.
        awaitWeChatRequest();
        // The test backend marks the consult paid on the WeChat side before the app gets its
        // answer, so the app's check with the backend finds it paid.
        assertTrue(backend.weChatPaid(consultId));
        weChatAnswers(new PayResp());
        assertTrue(await(new Condition() {
            public boolean holds() {
                return pay.isFinishing();
            }
        }));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // On success the pay screen closes with result code 4 for the screen that opened it.
        assertEquals(4, shadowOf(pay).getResultCode());
        // A paid consult has status 0 on the backend.
        assertEquals(0, backendGet("ask/consult/pay/status", "userId=user1&consultId=" + consultId).getInt("status"));
    }

    @Test
    public void myQuestions() {
        logIn();
        askBroadcastQuestion("眉毛稀疏怎么画自然？");
        MainActivity main = meTab();
        main.findViewById(R.id.layout_my_asks).performClick();
        Activity mine = follow(main);
        mine.findViewById(R.id.tv_fragment_mine_one_to_more).performClick();
        final Activity broadcast = follow(mine);
        assertTrue(await(new Condition() {
            public boolean holds() {
                ListView list = (ListView) broadcast.findViewById(R.id.lv_fragment_consult_my_onetomore_question_list);
                return list.getAdapter() != null && listShows(list, "眉毛稀疏怎么画自然？");
            }
        }));
    }

    /** The picture-and-text consult page (a push of type 45 opens it) counts my questions of each kind. */
    @Test
    public void consultPageCountsMyQuestions() {
        logIn();
        ChoicePayActivity pay = askBroadcastQuestion("眉毛稀疏怎么画自然？");
        // The push payload carries only its type; the page to open is chosen from it.
        java.util.Map<String, String> push = new java.util.HashMap<String, String>();
        push.put("push_type", "45");
        // The pay screen serves as the context the push handler starts the consult page from, so
        // the page is followed from there.
        MessageHelper.handlePush(pay, push, "user1", null, true, null);
        final Activity page = follow(pay);
        assertTrue(await(new Condition() {
            public boolean holds() {
                // One one-to-many question was asked above, so that count reads "1个".
                return "1个".equals(((TextView) page.findViewById(R.id.tv_pager_graphic_consulting_offer_reward_number)).getText().toString());
            }
        }));
        // No one-to-one question was asked by this user, so that count stays "0个".
        assertEquals("0个", ((TextView) page.findViewById(R.id.tv_pager_graphic_consulting_one_to_one_number)).getText().toString());
    }

    /** Her purse, as the Me tab opens it, once it shows her balance; the history screen its history row opens. */
    private Activity purseHistory(String balance) {
        MainActivity main = meTab();
        main.findViewById(R.id.layout_purse).performClick();
        Activity purse = follow(main);
        // The balance text appearing means the purse has loaded, and only then is its history row
        // tapped.
        assertTrue(await(showing(purse, balance)));
        purse.findViewById(R.id.layout_purse_history).performClick();
        return follow(purse);
    }

    @Test
    public void wallet() {
        logIn();
        final Activity history = purseHistory("0.00");
        assertTrue(await(new Condition() {
            public boolean holds() {
                ListView list = (ListView) history.findViewById(R.id.purse_history_list);
                // "回答收益" is the kind of row the history must show for this account.
                return list.getAdapter() != null && listShows(list, "回答收益");
            }
        }));
    }

    /** Her history opened offline shows the error page; once the network is back, reload lists her rows. */
    @Test
    public void walletHistoryReloadedOnceOnline() {
        logIn();
        MainActivity main = meTab();
        main.findViewById(R.id.layout_purse).performClick();
        Activity purse = follow(main);
        assertTrue(await(showing(purse, "0.00")));
        // The current network info and server address are saved so they can be put back before the
        // reload.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        String server = System.getProperty(NetworkManager.SERVER_PROPERTY);
        // With no active network and the server property pointing at a port where nothing listens,
        // the history load must fail and show the error page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        purse.findViewById(R.id.layout_purse_history).performClick();
        final Activity history = follow(purse);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return history.findViewById(R.id.layout_load_error).getVisibility() == View.VISIBLE;
            }
        }));
        // Both are restored before reload is tapped; reloading while still offline would only show
        // the error page again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        System.setProperty(NetworkManager.SERVER_PROPERTY, server);
        // Reload must fetch the history again instead of staying on the error page.
        history.findViewById(R.id.error_page_reload).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                ListView list = (ListView) history.findViewById(R.id.purse_history_list);
                return list.getAdapter() != null && listShows(list, "回答收益");
            }
        }));
    }

    /** The seed user with a balance pays her question from it: it opens paid, her purse shows what is left and the row. */
    @Test
    public void payByBalance() {
        logIn("13800000001");
        ChoicePayActivity pay = askBroadcastQuestion("眉毛稀疏怎么画自然？");
        // The balance option shows this account's 20.00 yuan once the balance has loaded, so
        // balance covers the 9.9 yuan price.
        assertTrue(await(showing(pay, "账户余额（20.00元）")));
        pay.findViewById(R.id.relative_fragment_consult_choice_pay_balance).performClick();
        pay.findViewById(R.id.tv_fragment_consult_choice_sure).performClick();
        assertTrue(await(toast("支付成功")));
        QuestionDetailsActivity detail = (QuestionDetailsActivity) follow(pay);
        // paid: open for answers for a day
        assertTrue(await(showing(detail, "悬赏提问")));
        // The window is open for a day; the text may read 24 hours 0 minutes or 23 hours 59
        // minutes, depending on whether a minute turned between paying and the check.
        assertTrue(((TextView) detail.findViewById(R.id.tv_pager_question_detail_state)).getText().toString()
                .matches("距关闭还剩(24小时0|23小时59)分钟"));

        // What is left is 20.00 - 9.9 = 10.10 yuan, which the purse must show before its history
        // opens.
        Activity history = purseHistory("10.10");
        assertTrue(await(showing(history, "悬赏提问支付")));
        // The history row records the payment as a negative amount of the price.
        assertTrue(shows(history.getWindow().getDecorView(), "-9.9元"));
    }

    /**
     * A card exchanged on the card screen shows in her list; paying to see an answer with it uses it up; its code serves
     * once. Only once she paid may she appraise the question (the like under it): once, counted.
     */
    @Test
    public void payWithExchangedCard() {
        logIn();
        QuestionDetailsActivity detail = hotBroadcastDetail();
        // Before paying, the detail offers the answer for 1 yuan and keeps the answer itself
        // hidden.
        assertTrue(await(showing(detail, "1元看答案")));
        assertFalse(shows(detail.getWindow().getDecorView(), HOT_BROADCAST_ANSWER));
        // Appraising before paying is refused with a toast, shown at once.
        detail.findViewById(R.id.tv_good).performClick();
        assertEquals("付费查看答案后，才能选择是否满意！", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.rel_fragment_question_detail_look_allanswers).performClick();
        ChoicePayActivity pay = (ChoicePayActivity) follow(detail);
        assertTrue(await(showing(pay, "应付金额:1元")));
        // Choosing a card as the means of payment starts the card picker.
        pay.findViewById(R.id.relative_fragment_consult_choice_pay_questioncard).performClick();
        // The card picker's intent is kept so the same screen can be opened again later, both for
        // this user and for the next.
        Intent toCards = shadowOf(pay).peekNextStartedActivity();
        // The card list must show as empty before the code is entered, since she has no card yet.
        Activity cards = exchange(follow(pay), "WEIGUAN7");
        assertTrue(await(showing(cards, "围观券")));
        ListView list = (ListView) cards.findViewById(R.id.lv_fragment_consult_choice_questioncard);
        // Picking the exchanged card from the first row returns to the pay screen with the card
        // applied.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The card covers the whole 1 yuan, so 0.00 yuan is due.
        assertTrue(await(showing(pay, "应付金额:0.00元")));
        pay.findViewById(R.id.tv_fragment_consult_choice_sure).performClick();
        assertTrue(await(toast("支付成功")));
        // she sees the answer, one more has seen it, and the card is used up
        detail = hotBroadcastDetail();
        assertTrue(await(showing(detail, HOT_BROADCAST_ANSWER)));
        assertTrue(shows(detail.getWindow().getDecorView(), "6人查看答案"));
        // she likes the question: one more like, kept; the reopened question refuses another appraisal
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_fragment_question_detail_like_number)).getText().toString());
        detail.findViewById(R.id.tv_good).performClick();
        assertTrue(await(toast("问题评价成功")));
        detail = hotBroadcastDetail();
        assertTrue(await(showing(detail, HOT_BROADCAST_ANSWER)));
        // The like count went from 1 to 2 and was kept, since a freshly opened detail reads it
        // again.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_fragment_question_detail_like_number)).getText().toString());
        detail.findViewById(R.id.tv_not_good).performClick();
        assertEquals("问题已被评价，不可以重复评价！", ShadowToast.getTextOfLatestToast());
        // The refused second appraisal leaves the not-like count at 0.
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_fragment_question_detail_not_like_number)).getText().toString());
        // Reopening the card picker shows it empty again, so the card was used up.
        assertTrue(await(showing(open(ChoiceQuestionCardActivity.class, toCards), "暂无优惠券")));
        // another user gets nothing from the same code
        logIn("13800000001");
        // The same code entered by the second account is refused.
        exchange(open(ChoiceQuestionCardActivity.class, toCards), "WEIGUAN7");
        assertTrue(await(toast("兑换码无效")));
    }

    /** Enters an exchange code on the card screen, once it has shown that she has no card yet. */
    private static Activity exchange(Activity cards, String code) {
        // Waiting for the empty-card text makes sure the list has loaded before the code is typed.
        assertTrue(await(showing(cards, "暂无优惠券")));
        ((EditText) cards.findViewById(R.id.bind_coupon_edit_text)).setText(code);
        cards.findViewById(R.id.bind_coupon_btn).performClick();
        return cards;
    }

    /** A question needs its text, and a one-to-one question its stylist, before anything is sent. */
    @Test
    public void askNeedsTextAndStylist() throws Exception {
        logIn();
        QuestionActivity ask = openAsk(R.id.relative_fragment_consult_choice_to_one);
        ask.findViewById(R.id.navibar_title_right_btn).performClick();
        // Sending with no text raises a dialog, and the text field is filled only after this
        // check.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "问题描述不能为空"));
        ((EditText) ask.findViewById(R.id.et_onetoone_question_detial)).setText("眉毛稀疏怎么画自然？");
        ask.findViewById(R.id.navibar_title_right_btn).performClick();
        // With text but no stylist chosen for a one-to-one question, a second dialog names the
        // missing stylist.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先选择一位匠人"));
        idleFor(200);
        // After idling, no screen has been started, so neither attempt went on to payment.
        assertEquals(null, shadowOf(ask).peekNextStartedActivity());
        // The backend also holds no consult for user1 in this list, so nothing was sent.
        assertEquals(0, backendGet("ask/consult/list", "userId=user1&queryType=2").getJSONObject("data")
                .getJSONArray("consults").length());
    }

    /** 林老师's profile, as the Adviser tab's stylist opens it. */
    private TechnicianDetailActivity linsProfile() {
        MainActivity main = adviserTab();
        // The stylist layout on the Adviser tab opens the profile this helper waits on.
        main.findViewById(R.id.artificer_layout).performClick();
        TechnicianDetailActivity profile = (TechnicianDetailActivity) follow(main);
        assertTrue(await(showing(profile, "林老师")));
        return profile;
    }

    /** "我的历史提问" on a stylist's profile lists my own questions to her: 小丽 has one to 林老师, 小美 none. */
    @Test
    public void myQuestionsToAStylist() {
        logIn("13800000001");
        TechnicianDetailActivity profile = linsProfile();
        // The profile's right-hand title button opens the list of my questions to this stylist.
        profile.findViewById(R.id.common_right_btn).performClick();
        Activity history = follow(profile);
        final ListView list = (ListView) history.findViewById(R.id.sty_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return listShows(list, HOT_ONE_TO_ONE);
            }
        }));
        // Exactly one row for this account, the one-to-one hot question.
        assertEquals(1, list.getAdapter().getCount());

        logIn("13800000000");
        profile = linsProfile();
        profile.findViewById(R.id.common_right_btn).performClick();
        final Activity none = follow(profile);
        assertTrue(await(new Condition() {
            public boolean holds() {
                // For the default account the empty hint shows instead, and the list has no rows.
                return none.findViewById(R.id.empty_hint).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(0, ((ListView) none.findViewById(R.id.sty_list)).getAdapter().getCount());
    }

    /** The profile's "see all answers" row lists the questions that stylist answered, and no one else's. */
    @Test
    public void allOfAStylistsAnswers() {
        TechnicianDetailActivity profile = linsProfile();
        final ListView rows = (ListView) profile.findViewById(R.id.technician_list);
        // Draws each row to find the see-all row by its view type, then clicks it.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItemViewType(i) == 99) { // the last row: see all answers
                rows.getAdapter().getView(i, null, rows).performClick();
            }
        }
        Activity answers = follow(profile);
        final ListView list = (ListView) answers.findViewById(R.id.lv_fragment_consult_choice_stylist);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return list.getAdapter() != null && listShows(list, HOT_ONE_TO_ONE);
            }
        }));
        // The one-to-many hot question was not answered by this stylist, so it must not appear.
        assertFalse(listShows(list, HOT_BROADCAST));
    }

    /** The Me tab counts the answers to my questions that I have not read; opening one marks it read. */
    @Test
    public void unreadAnswersToMyQuestions() {
        logIn("13800000001");
        // Each call to meTab opens a fresh main screen, so the count is read from this instance.
        final TextView count = (TextView) meTab().findViewById(R.id.individual_consult_count);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return count.getVisibility() == View.VISIBLE && "2".equals(count.getText().toString());
            }
        }));
        follow(myOneToOne(HOT_ONE_TO_ONE));
        // A new Me tab is opened so the count is loaded again after the answer has been read.
        final TextView after = (TextView) meTab().findViewById(R.id.individual_consult_count);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "1".equals(after.getText().toString());
            }
        }));
    }

    /** The feedback chat (push 13) is with my exclusive adviser, as the main screen fetched her at start. */
    @Test
    public void feedbackIsWithMyAdviser() throws Exception {
        logIn();
        FeedBackActivity before = open(FeedBackActivity.class, null);
        before.findViewById(R.id.img_into_special).performClick();
        assertEquals("您还没有专属顾问！", ShadowToast.getTextOfLatestToast());

        // Makes artificer2 the adviser on the backend only after the first check, which ran with
        // no adviser at all.
        backendGet("artificer/favorite", "userId=user1&soaArtificerId=artificer2");
        MainActivity main = open(MainActivity.class, null);
        // The main screen stores the adviser it fetched at start; the push is handled only once
        // that entry exists, since the feedback screen reads the adviser from it.
        assertTrue(await(new Condition() {
            public boolean holds() {
                ArtificerBasicInfo kept = KVDao.doGetArtificerBasicEntity("artificer_basic_info", "ARTIFICERENTITY");
                return kept != null && kept.artificer != null;
            }
        }));
        java.util.Map<String, String> push = new java.util.HashMap<String, String>();
        push.put("push_type", "13");
        // Push type 13 opens the feedback chat from the main screen.
        MessageHelper.handlePush(main, push, "user1", null, true, null);
        FeedBackActivity feedback = (FeedBackActivity) follow(main);
        assertEquals("周老师、汪汪", ((TextView) feedback.findViewById(R.id.common_title)).getText().toString());
        feedback.findViewById(R.id.img_into_special).performClick();
        // The button to the adviser now starts her profile, carrying artificer2 as the id.
        assertEquals("artificer2", shadowOf(feedback).getNextStartedActivity().getStringExtra("soaArtificerId"));
    }

    /** A picture added to a question is uploaded and goes with it: the question keeps the picture's url and size. */
    @Test
    public void askWithAPicture() throws Exception {
        logIn();
        final QuestionActivity ask = openAsk(R.id.relative_fragment_consult_choice_tomore);
        ask.findViewById(R.id.take_photo).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        choices.performItemClick(null, 2, 2); // the title, then 拍照, 从相册选择
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        // Answers the album request with a file from the test pictures, as if the user had picked
        // it.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(TryOnJobsTest.picture(app, "question.jpg"))));
        Intent toCrop = shadowOf(ask).getNextStartedActivityForResult().intent;
        Activity crop = open(com.selderia.makeup.crop.CommentPictureActivity.class, toCrop);
        crop.findViewById(R.id.picture_use_tx).performClick();
        // The crop screen's result is passed back to the ask screen by hand, as the system would
        // do when the crop screen closes.
        shadowOf(ask).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The ask screen keeps a private list of picked pictures; one entry means the
                // cropped picture was taken in.
                return ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(ask, "thumbnails")).size() == 1;
            }
        }));
        shadowOf(ask).clearNextStartedActivities(); // the album and the crop screen
        ((EditText) ask.findViewById(R.id.et_onetoone_question_detial)).setText("这支眼影怎么用？");
        ask.findViewById(R.id.navibar_title_right_btn).performClick();
        // Without clearing the started activities above, this check would see the album or crop
        // intent and go on before the question was sent.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return shadowOf(ask).peekNextStartedActivity() != null;
            }
        }));
        String consultId = follow(ask).getIntent().getStringExtra("consultId");
        JSONObject image = backendGet("ask/consult/detail", "userId=user1&consultId=" + consultId).getJSONObject("data")
                .getJSONArray("image").getJSONObject(0);
        // Downloads the stored picture from the url the backend kept for the question.
        try (InputStream in = new URL(image.getString("image")).openStream()) {
            android.graphics.Bitmap stored = android.graphics.BitmapFactory.decodeStream(in);
            // The width and height kept with the question must match the stored picture.
            assertEquals(image.getInt("width"), stored.getWidth());
            assertEquals(image.getInt("height"), stored.getHeight());
        }
    }

    /** The text-and-picture consult's ask button: a logged-out user is refused; once logged in her request is taken and the tips show. */
    @Test
    public void applyToAskTheStylists() {
        Activity ask = open(H5_TxtPic_Activity.class, new Intent(app, H5_TxtPic_Activity.class)
                .putExtra("h5Url", "https://service.example/makeup/ask/question/h5/list?userId=")
                .putExtra("isGetH5Title", true).putExtra("title", "图文咨询化妆师"));
        // Tapping ask while logged out is refused with a toast.
        ask.findViewById(R.id.img_question).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "请先登录".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // Logging in with the consult page still open; the same page is then tapped again.
        logIn();
        ask.findViewById(R.id.img_question).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The tips dialog is recognised by its OK button, and it must still be showing.
                Dialog tips = ShadowDialog.getLatestDialog();
                return tips != null && tips.isShowing() && tips.findViewById(R.id.btn_pic_tips_ok) != null;
            }
        }));
    }
}
