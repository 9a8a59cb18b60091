/*
 * Robolectric tests that drive the message centre's screens and the push routing in MessageHelper
 * against the seeded backend. Before each test the seed user is logged in through the login
 * screen. Each test opens a screen with open, waits on a polled Condition with await, and takes
 * the screen it started with follow. Tests that need a class's messages start MessagePageActivity
 * directly through openClass with the extras the centre passes. The last tests call
 * MessageHelper's static methods directly and check which screen is started and how links are
 * built.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.MessageCenterActivity;
import com.selderia.makeup.activity.MessagePageActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.NormalTextActivity;
import com.selderia.makeup.beans.UserIndex;
import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.util.MessageHelper;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre (from the Me tab), its notices, and messages routed to their screens as pushes are. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends JobTestSupport {

    @Before
    public void logIn() {
        // Delegates to the static form so the same login can run on any JobTestSupport, with this
        // test as the runner.
        logIn(this);
    }

    /** Logs the seed's user in by password, from the login screen as the Me tab opens it. */
    static void logIn(JobTestSupport run) {
        // The isNeedReturn extra matches how the Me tab opens the screen, so the screen finishes
        // after logging in rather than moving on.
        final LoginActivity login = run.open(LoginActivity.class,
                new Intent(run.app, LoginActivity.class).putExtra("isNeedReturn", true));
        ((EditText) login.findViewById(R.id.edit_telephone_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_pass_word)).setText("123456");
        // Login is asynchronous; the screen finishing is the only sign the wait uses that it
        // succeeded, and await returns false if that never happens.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return login.isFinishing();
            }
        }));
    }

    /** The screen a class of the message centre opens, with the extras the centre gives it. */
    private MessagePageActivity openClass(int classify, String name, int unread) {
        // classify picks the class whose messages load, and indexUnReadCount is the unread count
        // the centre believed the class had.
        return open(MessagePageActivity.class, new Intent(app, MessagePageActivity.class)
                .putExtra("classify", classify).putExtra("name", name).putExtra("indexUnReadCount", unread));
    }

    /**
     * A list counts as filled once an adapter is set and it has at least one row; before the
     * answer arrives the adapter can be null, hence the null check.
     */
    private static boolean filled(final ListView list) {
        return await(new Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
    }

    private static void tap(ListView list, int position) {
        // The row view is built fresh from the adapter because the list may not have laid out its
        // children; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void messageCentreFromTheMeTabListsClassesAndTheirMessages() {
        final MainActivity main = open(MainActivity.class, null);
        // main_rb_four is the tab that shows the message row and its unread count.
        main.findViewById(R.id.main_rb_four).performClick();
        // the tab bar and the Me tab's message row count the two unread messages
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "2".contentEquals(((TextView) main.findViewById(R.id.five_textview)).getText())
                        && "2".contentEquals(((TextView) main.findViewById(R.id.individual_msg_count)).getText());
            }
        }));
        main.findViewById(R.id.layout_makeup_message).performClick();
        // follow takes the intent the main screen started and builds that activity, here expected
        // to be the message centre.
        Activity centre = follow(main);
        assertTrue(centre instanceof MessageCenterActivity);

        ListView classes = (ListView) centre.findViewById(R.id.message_activity_data);
        assertTrue(filled(classes));
        ListAdapter rows = classes.getAdapter();
        assertEquals(2, rows.getCount());
        // Row 1 is the system-notice class, and its row view is built here to read the unread
        // badge it would show.
        assertEquals("系统通知", ((UserIndex) rows.getItem(1)).name);
        TextView unread = (TextView) rows.getView(1, null, classes).findViewById(R.id.tv_msg_count);
        assertEquals("1", unread.getText().toString());

        // the rows can show before the screen's own answer arrives; until then it ignores a tap
        final ListView classList = classes;
        final Activity centreScreen = centre;
        assertTrue(await(new Condition() {
            public boolean holds() {
                // Tapping inside the condition repeats the tap on every poll; peeking leaves the
                // started intent queued, so follow below still gets it.
                tap(classList, 1);
                return shadowOf(centreScreen).peekNextStartedActivity() != null;
            }
        }));
        Activity page = follow(centre);
        ListView messages = (ListView) page.findViewById(R.id.message_fragment_data);
        assertTrue(filled(messages));
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("新版上线", ((UserPage) messages.getAdapter().getItem(0)).title);
        assertEquals("欢迎", ((UserPage) messages.getAdapter().getItem(1)).title);
    }

    @Test
    public void unreadNoticeIsMarkedReadAndOpensWithItsText() {
        // Class 6, the system notices, opened as if it had one unread message.
        MessagePageActivity page = openClass(6, "系统通知", 1);
        ListView messages = (ListView) page.findViewById(R.id.message_fragment_data);
        assertTrue(filled(messages));
        tap(messages, 0);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        }));
        // Opening the unread notice sets the page's result to code 1101 with unReadCount 0, which
        // tells the centre the count fell from 1 to 0.
        assertEquals(1101, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("unReadCount", -1));

        final Activity notice = follow(page);
        assertTrue(notice instanceof NormalTextActivity);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ((TextView) notice.findViewById(R.id.normal_content)).getText().length() > 0;
            }
        }));
        assertEquals("新版上线了，快来试试新的妆容吧", ((TextView) notice.findViewById(R.id.normal_content)).getText().toString());

        // the server holds it read: the class has no unread message left
        MessagePageActivity again = openClass(6, "系统通知", 0);
        assertTrue(filled((ListView) again.findViewById(R.id.message_fragment_data)));
        assertEquals(0, again.pageCount);
    }

    @Test
    public void pushMessageOfAPageOpensThatPage() {
        // Class 1 holds activity messages, and its first message links to a web page, so the tap
        // opens NativeActivity with that link as nativeUrl.
        MessagePageActivity page = openClass(1, "活动消息", 1);
        ListView messages = (ListView) page.findViewById(R.id.message_fragment_data);
        assertTrue(filled(messages));
        tap(messages, 0);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        }));
        Activity h5 = follow(page);
        assertTrue(h5 instanceof NativeActivity);
        assertEquals("https://h5.example/makeup/activity/summer", h5.getIntent().getStringExtra("nativeUrl"));
    }

    /** A push shown as a dialog (type 2): OK opens its message, read from the backend by the push's id. */
    @Test
    public void pushDialogOpensItsMessage() {
        java.util.Map<String, String> push = new java.util.HashMap<String, String>();
        push.put("push_type", "2");
        push.put("push_title", "新版上线");
        push.put("push_content", "新版上线了");
        push.put("push_id", "message1");
        // handleDialog starts the dialog screen on the application context; getNextStartedActivity
        // takes that intent so open can build the screen from it.
        MessageHelper.handleDialog(app, push, "", "");
        Activity dialog = open(com.selderia.makeup.activity.PushDialogActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("新版上线了", ((TextView) dialog.findViewById(R.id.msg_dialog_content)).getText().toString());
        // OK leads to the notice screen, whose text loads from the backend by push_id, so it
        // arrives later than the dialog's own content.
        dialog.findViewById(R.id.btn_ok).performClick();
        final Activity notice = follow(dialog);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ((TextView) notice.findViewById(R.id.normal_content)).getText().length() > 0;
            }
        }));
        assertEquals("新版上线了，快来试试新的妆容吧", ((TextView) notice.findViewById(R.id.normal_content)).getText().toString());
    }

    /** A push names its message by the push's id: opening the push marks that message read. */
    @Test
    public void pushMarksItsMessageRead() {
        HashMap<String, String> push = new HashMap<String, String>();
        push.put("push_type", "8");
        push.put("push_title", "夏日妆容大赛");
        push.put("push_url", "https://h5.example/makeup/activity/summer");
        push.put("push_m", "push2");
        // push_m names the message to mark read; the push is handled on a bare, fully set up
        // Activity, and idleFor gives the mark-read request time to finish before the page loads.
        MessageHelper.handlePush(Robolectric.buildActivity(Activity.class).setup().get(), push, "user1", null, true, null);
        idleFor(500);
        MessagePageActivity page = openClass(1, "活动消息", 1);
        assertTrue(filled((ListView) page.findViewById(R.id.message_fragment_data)));
        // pageCount is 0 even though the page was opened claiming one unread, so the count comes
        // from the server's answer.
        assertEquals(0, page.pageCount);
    }

    /** A carousel push (type 44) opens the list its index names; an index past the four known opens nothing. */
    @Test
    public void carouselPushOfAnUnknownIndexOpensNothing() {
        HashMap<String, String> push = new HashMap<String, String>();
        push.put("push_type", "44");
        push.put("push_index", "1");
        // Clearing first means the check below sees only the start caused by this push.
        shadowOf(app).clearNextStartedActivities();
        MessageHelper.handlePush(app, push, "user1", null, true, null);
        assertEquals(NativeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push.put("push_index", "4");
        MessageHelper.handlePush(app, push, "user1", null, true, null);
        // Index 4 is outside the four known lists, so nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushLinksGetTheSchemeAndTheMemberId() {
        // Types 1 and 8 get memberId appended, with ? on a bare link (first case) and & after an
        // existing query (second case).
        assertEquals("https://h5.example/a?memberId=m1", MessageHelper.getCompleteUrl(1, "https://h5.example/a", "m1"));
        assertEquals("https://h5.example/a?b=1&memberId=m1", MessageHelper.getCompleteUrl(8, "https://h5.example/a?b=1", "m1"));
        assertEquals("http://h5.example/a", MessageHelper.getCompleteUrl(8, "h5.example/a", ""));
        assertEquals("http://h5.example/a?memberId=m1", MessageHelper.getCompleteUrl(1, "h5.example/a", "m1"));
        // Type 2 leaves the link as it is, with no scheme and no member id, and a null link gives
        // an empty string.
        assertEquals("h5.example/a", MessageHelper.getCompleteUrl(2, "h5.example/a", "m1"));
        assertEquals("", MessageHelper.getCompleteUrl(1, null, "m1"));
    }
}
