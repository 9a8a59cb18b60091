/*
 * Drives the video-help flow through the real screens. The consult tab's fragment is hosted in a
 * bare FragmentActivity, and its video row is tapped to reach the help screen. From there a test
 * places or receives a call, hangs up into the pay screen, and may open the order list. The
 * helpers chain in that order (logIn, videoHelp, call, hangUp), and each follows the activity the
 * previous screen started. Results are checked both in on-screen text and over HTTP against the
 * backend at backend.url(). The stub.voip system properties, which switch how the VoIP side
 * behaves, are always cleared in finally blocks.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.VideoActivity;
import com.selderia.makeup.activity.VideoHelpActivity;
import com.selderia.makeup.activity.VideoHelpOrderActivity;
import com.selderia.makeup.activity.VideoHelpPayActivity;
import com.selderia.makeup.beans.VideoHelpOrderItemEntry;
import com.selderia.makeup.fragment.ConsultFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Video help, as the consult tab's video row opens it (the tab, which no screen hosts, is hosted
 * here on its own): a call to an adviser through the VoIP stand-in, its order, paying it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHelpJobsTest extends JobTestSupport {

    /**
     * Logs in through the login screen with isNeedReturn set. The login screen finishing is taken
     * as the sign that the login went through, so later steps run as a logged-in user.
     */
    private void logIn() {
        final LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isNeedReturn", true));
        ((EditText) login.findViewById(R.id.edit_telephone_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_pass_word)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return login.isFinishing();
            }
        }));
    }

    private VideoHelpActivity videoHelp() {
        // commitNow adds the fragment synchronously, so its views exist straight away. The short
        // idle lets its first work run before the row is clicked.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConsultFragment()).commitNow();
        idleFor(100);
        // The cast below assumes that tapping this row starts VideoHelpActivity.
        host.findViewById(R.id.tj_sp_layout).performClick();
        return (VideoHelpActivity) follow(host);
    }

    /**
     * Holds once the given activity has started another one. peekNextStartedActivity only looks at
     * the queued intent and does not remove it, so it is still there for follow to take.
     */
    private static Condition started(final Activity from) {
        return new Condition() {
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        };
    }

    /** Opens a call from the video-help screen: the adviser answers at once. */
    private VideoActivity call(VideoHelpActivity help) {
        // The call screen may start only after asynchronous work, so the start is awaited rather
        // than checked at once.
        help.findViewById(R.id.btn_open).performClick();
        assertTrue(await(started(help)));
        VideoActivity call = (VideoActivity) follow(help);
        // The adviser has picked up once the prompt shows the answered message.
        final TextView prompt = (TextView) call.findViewById(R.id.text_video_prompt);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "对方接听本次呼叫".equals(prompt.getText().toString());
            }
        }));
        return call;
    }

    /** Hangs up; the call's end opens the pay screen. */
    private VideoHelpPayActivity hangUp(VideoActivity call) {
        call.findViewById(R.id.img_video_refuse).performClick();
        // The start condition is built once, outside the poll. Each poll advances the main looper
        // by 100 ms so the delayed end-of-call work can come due, which takes about ten polls for
        // the one-second delay.
        final Condition started = started(call);
        assertTrue(await(new Condition() {
            public boolean holds() {
                // the hang-up waits a second before it ends the call
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return started.holds();
            }
        }));
        return (VideoHelpPayActivity) follow(call);
    }

    /** The user's orders, as the stand-in holds them. */
    private JSONArray orders() throws Exception {
        // Reads page 0 of user1's orders straight from the backend. The tests treat index 0 as the
        // newest order.
        try (InputStream in = new URL(backend.url() + "/videoTeach/order/list?userId=user1&page=0&lastId=0").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONArray("orderList");
        }
    }

    @Test
    public void callAnAdviser() throws Exception {
        logIn();
        VideoActivity call = call(videoHelp());
        assertEquals("林老师", ((TextView) call.findViewById(R.id.art_kickname)).getText().toString());
        final TextView price = (TextView) call.findViewById(R.id.text_price);
        // The per-minute price arrives later than the screen opens, so it is awaited.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "2.5元/分钟".equals(price.getText().toString());
            }
        }));
        VideoHelpPayActivity pay = hangUp(call);
        // hangUp returns only after the pay screen has started, and by then the call screen is
        // finishing.
        assertTrue(call.isFinishing());
        JSONObject order = orders().getJSONObject(0);
        // The pay screen's orderId extra must be the id of the newest order the backend holds.
        assertEquals(order.getString("_id"), pay.getIntent().getStringExtra("orderId"));
        // the length is from the start and end the call reported; the call's first minute costs 2.5
        assertEquals((order.getLong("endTime") - order.getLong("startTime")) / 1000, order.getLong("totalSeconds"));
        assertEquals("￥2.5", ((TextView) pay.findViewById(R.id.text_pay_amount_value)).getText().toString());
        assertEquals("时长:  1分钟", ((TextView) pay.findViewById(R.id.video_connect_time)).getText().toString());
    }

    /** The order's payment goes to WeChat, where the user cancels it: it stays unpaid. */
    @Test
    public void payStaysUnpaid() throws Exception {
        logIn();
        // Installs WeChat before the screens open, so it is in place when the pay button is
        // tapped.
        installWeChat();
        VideoHelpActivity help = videoHelp();
        VideoHelpPayActivity pay = hangUp(call(help));
        pay.findViewById(R.id.btn_pay_money).performClick();
        // A cancelled pay response comes back as WeChat's answer. The screen must show the failure
        // toast, stay open, and leave the order's status at 0 on the backend.
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChatAnswers(cancelled);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(0, orders().getJSONObject(0).getInt("status"));
        // with an order unpaid, the next call is refused: the unpaid-order dialog shows instead
        help.findViewById(R.id.btn_open).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_OK) != null;
            }
        }));
        // Nothing was queued to start from the help screen, so the refused tap opened no call
        // screen.
        assertEquals(null, shadowOf(help).peekNextStartedActivity());
    }

    /** An adviser calls the user back (the stand-in rings once the user's device logs in again). */
    @Test
    public void answerACallFromAnAdviser() {
        logIn();
        VideoHelpActivity help = videoHelp();
        hangUp(call(help)); // its order is unpaid, so the next tap places no call of its own
        // With stub.voip.caller set to an adviser id, the tap ends in an incoming call from that
        // adviser. The property is cleared in finally once the call screen has started, even on
        // failure.
        System.setProperty("stub.voip.caller", "artificer1");
        try {
            help.findViewById(R.id.btn_open).performClick();
            assertTrue(await(started(help)));
        } finally {
            System.clearProperty("stub.voip.caller");
        }
        final VideoActivity call = (VideoActivity) follow(help);
        final TextView prompt = (TextView) call.findViewById(R.id.text_video_prompt);
        // Checked with no wait, so the screen must already show the invitation text by the time
        // follow returns.
        assertEquals("有用户邀请您进行视频聊天...", prompt.getText().toString());
        call.findViewById(R.id.img_video_answer).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "对方接听本次呼叫".equals(prompt.getText().toString());
            }
        }));
        // Refusing after answering ends the call. The looper advances in 100 ms steps until the
        // screen finishes.
        call.findViewById(R.id.img_video_refuse).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return call.isFinishing();
            }
        }));
    }

    @Test
    public void orderList() {
        logIn();
        VideoHelpActivity help = videoHelp();
        hangUp(call(help));
        // The help screen's right title button opens the order list.
        help.findViewById(R.id.common_right_btn).performClick();
        final VideoHelpOrderActivity list = (VideoHelpOrderActivity) follow(help);
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The list is looked up on each poll. It counts as loaded once it has an adapter
                // and some row shows the adviser's name and the one-minute length.
                ListView orders = (ListView) list.findViewById(R.id.xListView_video_help_order);
                return orders.getAdapter() != null && ConsultJobsTest.listShows(orders, "林老师")
                        && ConsultJobsTest.listShows(orders, "1分钟");
            }
        }));
    }

    /** A pull to refresh brings the orders newer than the first one shown: they go above it, the older ones stay. */
    @Test
    public void refreshingOrdersPutsNewerOnesFirst() throws Exception {
        logIn();
        VideoHelpActivity help = videoHelp();
        hangUp(call(help));
        help.findViewById(R.id.common_right_btn).performClick();
        final VideoHelpOrderActivity list = (VideoHelpOrderActivity) follow(help);
        final ListView orders = (ListView) list.findViewById(R.id.xListView_video_help_order);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return orders.getAdapter() != null && ConsultJobsTest.listShows(orders, "林老师");
            }
        }));
        // Creates an order on the backend starting 60,000 ms (one minute) after the newest one, so
        // only a refresh can bring it into the list.
        long later = orders().getJSONObject(0).getLong("startTime") + 60000;
        new URL(backend.url() + "/videoTeach/order/create?userId=user1&callerId=artificer1&startTime=" + later).openStream().close();
        // Calls the refresh listener directly instead of performing a pull gesture.
        list.onRefresh();
        assertTrue(await(new Condition() {
            public boolean holds() {
                // Counts data rows only, leaving out header and footer views, so 2 means the old
                // order plus the new one. The first data row comes right after the headers and
                // must be order number 2.
                int first = orders.getHeaderViewsCount();
                return orders.getAdapter().getCount() - first - orders.getFooterViewsCount() == 2
                        && ((VideoHelpOrderItemEntry) orders.getAdapter().getItem(first)).orderNo == 2;
            }
        }));
    }

    /** An adviser whose line is busy declines the call: the app asks the backend for help with that call, which keeps it. */
    @Test
    public void aBusyAdviserIsAskedForHelp() throws Exception {
        logIn();
        VideoHelpActivity help = videoHelp();
        // stub.voip.busy makes calls to artificer1 come back busy. It is cleared in finally, only
        // after the call screen has closed.
        System.setProperty("stub.voip.busy", "artificer1");
        try {
            help.findViewById(R.id.btn_open).performClick();
            assertTrue(await(started(help)));
            final VideoActivity call = (VideoActivity) follow(help);
            final TextView prompt = (TextView) call.findViewById(R.id.text_video_prompt);
            assertTrue(await(new Condition() {
                public boolean holds() {
                    return "对方线路忙[通话对方拒接]".equals(prompt.getText().toString());
                }
            }));
            // after the busy tone the screen hangs up and closes (the help asked long before)
            assertTrue(await(new Condition() {
                public boolean holds() {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return call.isFinishing();
                }
            }));
        } finally {
            System.clearProperty("stub.voip.busy");
        }
        // With the property cleared, reads back the call-help record the backend keeps for this
        // user and adviser.
        final URL kept = new URL(backend.url() + "/videoTeach/call/help?userId=user1&callNumber=artificer1");
        try (InputStream in = kept.openStream()) {
            JSONObject call = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            assertEquals("林老师", call.getString("artificerStageName"));
            assertEquals(2, call.getInt("helpCount")); // the app's, then this one
            // The declined call left no order in the record.
            assertEquals(0, call.getInt("orderCount"));
        }
    }
}
