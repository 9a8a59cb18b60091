package com.selderia.makeup.jobs;

import static com.selderia.makeup.jobs.ConsultJobsTest.showing;
import static com.selderia.makeup.jobs.ConsultJobsTest.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.V270Activity.HotQuestionActivity;
import com.selderia.makeup.consult.ChoicePayActivity;
import com.selderia.makeup.consult.ChoiceQuestionCardActivity;
import com.selderia.makeup.consult.QuestionActivity;
import com.selderia.makeup.consult.QuestionDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet and question cards: paying a consult from the balance or with a card, as the pay screen does. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends SeedUserJobs {

    private static Condition toast(final String text) {
        return new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static final String ANSWER = "控油妆前乳打底，散粉按压定妆。";

    /** The hot-question screen (the Adviser tab opens it) once its list has loaded. */
    private HotQuestionActivity hotQuestions() {
        HotQuestionActivity hot = open(HotQuestionActivity.class, null);
        assertTrue(await(showing(hot, "油皮夏天怎么定妆才不脱妆？")));
        return hot;
    }

    /** Asks a one-to-many question from the hot-question screen; the pay screen it leads to. */
    private ChoicePayActivity askBroadcastQuestion(String question) {
        HotQuestionActivity hot = hotQuestions();
        hot.findViewById(R.id.iv_fragment_consult_more_question).performClick();
        idleFor(200);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.relative_fragment_consult_choice_tomore).performClick();
        final QuestionActivity ask = (QuestionActivity) follow(hot);
        ((EditText) ask.findViewById(R.id.et_onetoone_question_detial)).setText(question);
        ask.findViewById(R.id.navibar_title_right_btn).performClick();
        awaitStart(ask);
        return (ChoicePayActivity) follow(ask);
    }

    /** The detail of the hot one-to-many question, opened from its row on the hot-question screen. */
    private QuestionDetailsActivity hotBroadcastDetail() {
        HotQuestionActivity hot = hotQuestions();
        ListView list = (ListView) hot.findViewById(R.id.lv_fragment_consult_hotquestion);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), "油皮夏天怎么定妆才不脱妆？")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        QuestionDetailsActivity detail = (QuestionDetailsActivity) follow(hot);
        assertTrue(await(showing(detail, "油皮夏天怎么定妆才不脱妆？")));
        return detail;
    }

    /** The seed user with a balance pays her question from it: it opens paid, her purse shows what is left and the row. */
    @Test
    public void payByBalance() {
        logIn("13800000001");
        ChoicePayActivity pay = askBroadcastQuestion("眉毛稀疏怎么画自然？");
        assertTrue(await(showing(pay, "账户余额（20.00元）")));
        pay.findViewById(R.id.relative_fragment_consult_choice_pay_balance).performClick();
        pay.findViewById(R.id.tv_fragment_consult_choice_sure).performClick();
        assertTrue(await(toast("支付成功")));
        QuestionDetailsActivity detail = (QuestionDetailsActivity) follow(pay);
        // paid: open for answers for a day
        assertTrue(await(showing(detail, "悬赏提问")));
        assertTrue(text(detail, R.id.tv_pager_question_detail_state).matches("距关闭还剩(24小时0|23小时59)分钟"));

        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_four).performClick();
        idleFor(200);
        main.findViewById(R.id.layout_purse).performClick();
        Activity purse = follow(main);
        assertTrue(await(showing(purse, "10.10")));
        purse.findViewById(R.id.layout_purse_history).performClick();
        Activity history = follow(purse);
        assertTrue(await(showing(history, "悬赏提问支付")));
        assertTrue(shows(history.getWindow().getDecorView(), "-9.9元"));
    }

    /** A card exchanged on the card screen shows in her list; paying to see an answer with it uses it up; its code serves once. */
    @Test
    public void payWithExchangedCard() {
        logIn();
        QuestionDetailsActivity detail = hotBroadcastDetail();
        assertTrue(await(showing(detail, "1元看答案")));
        assertFalse(shows(detail.getWindow().getDecorView(), ANSWER));
        detail.findViewById(R.id.rel_fragment_question_detail_look_allanswers).performClick();
        ChoicePayActivity pay = (ChoicePayActivity) follow(detail);
        assertTrue(await(showing(pay, "应付金额:1元")));
        pay.findViewById(R.id.relative_fragment_consult_choice_pay_questioncard).performClick();
        Intent toCards = shadowOf(pay).peekNextStartedActivity();
        Activity cards = exchange(follow(pay), "WEIGUAN7");
        assertTrue(await(showing(cards, "围观券")));
        ListView list = (ListView) cards.findViewById(R.id.lv_fragment_consult_choice_questioncard);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(await(showing(pay, "应付金额:0.00元")));
        pay.findViewById(R.id.tv_fragment_consult_choice_sure).performClick();
        assertTrue(await(toast("支付成功")));
        // she sees the answer, one more has seen it, and the card is used up
        detail = hotBroadcastDetail();
        assertTrue(await(showing(detail, ANSWER)));
        assertTrue(shows(detail.getWindow().getDecorView(), "6人查看答案"));
        assertTrue(await(showing(open(ChoiceQuestionCardActivity.class, toCards), "暂无优惠券")));
        // another user gets nothing from the same code
        logIn("13800000001");
        exchange(open(ChoiceQuestionCardActivity.class, toCards), "WEIGUAN7");
        assertTrue(await(toast("兑换码无效")));
    }

    /** Enters an exchange code on the card screen. */
    private static Activity exchange(Activity cards, String code) {
        ((EditText) cards.findViewById(R.id.bind_coupon_edit_text)).setText(code);
        cards.findViewById(R.id.bind_coupon_btn).performClick();
        return cards;
    }
}
