/*
 * Drives the account screens end to end under Robolectric: password, SMS-code, WeChat and guest
 * log-in, registration, password reset, the Me tab, profile editing, avatar change, who-viewed-me
 * and feedback. Tests open screens with the inherited open and follow, type straight into
 * EditTexts and click views. They then hand a Condition to await until the screen or stored state
 * has taken up the backend's answer. Static login state in ConstantUtil and AppConstants is
 * cleared before every test so one test's user does not carry into the next. Several tests also
 * read the backend over HTTP to confirm what the app sent.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selderia.makeup.AppConstants;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.FeedBackActivity;
import com.selderia.makeup.activity.HomePageActivity;
import com.selderia.makeup.activity.IndividualDataActivity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.SetIndividualDataActivity;
import com.selderia.makeup.activity.UpdataAvatarActivity;
import com.selderia.makeup.activity.V260Activity.LookMeActivity;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.activity.VeriCodeActivity;
import com.selderia.makeup.adapter.FeedbackReplyAdapter;
import com.selderia.makeup.beans.Reply;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestSupport {

    /**
     * Runs ahead of every test; static fields outlive a single test in the same JVM, so without
     * this a previous log-in or guest flag would change what the login and Me screens show.
     */
    @Before
    public void forgetTheLastUser() {
        ConstantUtil.userInfoEntry = null;
        AppConstants.GUEST_MODE = false;
    }

    /** The login screen as the Me tab opens it: a logged-in user goes back there. */
    private LoginActivity openLogin() {
        // The isNeedReturn extra is the one the logged-out Me tab sets (see
        // loggedOutMeTabSendsToLogin), so these tests see the same end-of-log-in behaviour the Me
        // tab gets.
        return open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isNeedReturn", true));
    }

    /**
     * Sets the text directly rather than simulating keystrokes; TextWatchers on the field still
     * fire, which typingThePasswordKeepsTheResendCountdown depends on.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The check goes through await, so a finish that only happens after an asynchronous backend
     * answer still counts.
     */
    private static boolean finishes(final Activity screen) {
        return await(new Condition() {
            public boolean holds() {
                return screen.isFinishing();
            }
        });
    }

    /**
     * Short-circuits on the stored LoginStatus flag first, so userInfoEntry, which is nulled
     * before each test, is only dereferenced once the flag says someone is logged in.
     */
    private static boolean loggedInAs(Activity screen, String mobile) {
        return ShareSaveUtil.doGetBoolean(screen, "LoginStatus", false)
                && mobile.equals(ConstantUtil.userInfoEntry.mobile);
    }

    /**
     * Fills the password form and submits without waiting; callers follow with finishes or idleFor
     * so the backend's answer can arrive.
     */
    private void logInByPassword(LoginActivity login, String mobile, String password) {
        type(login, R.id.edit_telephone_number, mobile);
        type(login, R.id.edit_pass_word, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * The seed number 13800000000 with password 123456 belongs to backend user user1, whose id the
     * app stores after a successful log-in.
     */
    @Test
    public void logInByPassword() {
        LoginActivity login = openLogin();
        logInByPassword(login, "13800000000", "123456");
        assertTrue(finishes(login));
        assertTrue(loggedInAs(login, "13800000000"));
        assertEquals("user1", ShareSaveUtil.doGetUserID(login));
    }

    @Test
    public void logInBySmsCode() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_message_login).performClick();
        type(login, R.id.text_phone_number, "13800000000");
        login.findViewById(R.id.btn_get_veri_code).performClick();
        // The pause lets the code request complete before 1234 is typed and submitted on the SMS
        // form.
        idleFor(300);
        type(login, R.id.edit_veri_code, "1234");
        login.findViewById(R.id.btn_sms_login).performClick();
        assertTrue(finishes(login));
        assertTrue(loggedInAs(login, "13800000000"));
    }

    /** WeChat's answer to the log-in is a code; the user made from it is the one the Me tab shows. */
    @Test
    public void logInByWeChat() {
        // Makes the WeChat SDK appear installed; without it the click fails at once, as
        // logInByWeChatWithoutWeChat checks.
        installWeChat();
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_third_party_login).performClick();
        // No toast here means the authorisation request went out instead of being refused.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "code7";
        // Feeds the SendAuth response back as WeChat's reply; the app turns code7 into a user
        // whose Me-tab name contains that code.
        weChatAnswers(answer);
        assertTrue(finishes(login));
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_four).performClick();
        assertTrue(shows(main, R.id.text_individual_name, "微信code7"));
    }

    /** Without WeChat the log-in fails at once and nothing is sent. */
    @Test
    public void logInByWeChatWithoutWeChat() {
        // No installWeChat call, so the click is refused: a failure toast, no activity started and
        // the login screen stays open.
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_third_party_login).performClick();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void enterAsGuest() {
        // Opened without isNeedReturn, so choosing guest moves on to WelcomeActivity instead of
        // only finishing.
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.btn_visitor_login).performClick();
        // Guest mode sets the static flag but leaves LoginStatus false, as the last assertion
        // confirms.
        assertTrue(AppConstants.GUEST_MODE);
        assertTrue(follow(login) instanceof WelcomeActivity);
        assertFalse(ShareSaveUtil.doGetBoolean(login, "LoginStatus", false));
    }

    @Test
    public void register() {
        LoginActivity login = openLogin();
        // The title bar's right button opens VeriCodeActivity for sign-up; follow returns that
        // started screen.
        login.findViewById(R.id.common_right_btn).performClick();
        VeriCodeActivity register = (VeriCodeActivity) follow(login);
        type(register, R.id.text_phone_number, "13900000001");
        register.findViewById(R.id.btn_get_veri_code).performClick();
        idleFor(300);
        type(register, R.id.edit_pass_word, "abcdef");
        type(register, R.id.edit_veri_code, "1234");
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(finishes(register));
        assertTrue(loggedInAs(register, "13900000001"));
        // A fresh number must get a user id of its own, so it may not equal the seed user's user1.
        assertNotEquals("user1", ShareSaveUtil.doGetUserID(register));
    }

    /** Typing the password while the resend countdown runs leaves the get-code button disabled. */
    @Test
    public void typingThePasswordKeepsTheResendCountdown() {
        final VeriCodeActivity register = open(VeriCodeActivity.class, null);
        type(register, R.id.text_phone_number, "13900000001");
        register.findViewById(R.id.btn_get_veri_code).performClick();
        // Waits until the button is really disabled, so the final assertion tests the password
        // edit and not a button that was never disabled.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return !register.findViewById(R.id.btn_get_veri_code).isClickable();
            }
        }));
        // Editing another field must not re-enable the get-code button while its countdown runs.
        type(register, R.id.edit_pass_word, "abcdef");
        assertFalse(register.findViewById(R.id.btn_get_veri_code).isClickable());
    }

    @Test
    public void resetPasswordThenLogIn() {
        LoginActivity login = openLogin();
        // The forgotten-password button opens the same VeriCodeActivity; there btn_register
        // submits the new password instead of creating an account.
        login.findViewById(R.id.btn_forget_password).performClick();
        VeriCodeActivity reset = (VeriCodeActivity) follow(login);
        type(reset, R.id.text_phone_number, "13800000000");
        reset.findViewById(R.id.btn_get_veri_code).performClick();
        idleFor(300);
        type(reset, R.id.edit_pass_word, "654321");
        type(reset, R.id.edit_veri_code, "1234");
        reset.findViewById(R.id.btn_register).performClick();
        assertTrue(finishes(reset));

        // The login screen is still open beneath the reset screen, so it is reused to log in with
        // the new password 654321.
        logInByPassword(login, "13800000000", "654321");
        assertTrue(finishes(login));
        assertTrue(loggedInAs(login, "13800000000"));
    }

    @Test
    public void loginRefusesBadNumbersWrongPasswordsAndWrongCodes() {
        LoginActivity login = openLogin();
        // 23800000000 is refused with the inline tip under the number field rather than a toast.
        logInByPassword(login, "23800000000", "123456");
        TextView numberError = (TextView) login.findViewById(R.id.account_accountwrong_tip);
        assertEquals(View.VISIBLE, numberError.getVisibility());
        assertEquals("手机号错误", numberError.getText().toString());

        // A well-formed number with the wrong password hides the inline tip again and gets the
        // backend's refusal as a toast after the pause.
        logInByPassword(login, "13800000000", "000000");
        idleFor(300);
        assertEquals(View.GONE, numberError.getVisibility());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        // Same screen on the SMS form: a code that was never requested, 9999, is refused and
        // nothing is stored.
        login.findViewById(R.id.btn_message_login).performClick();
        type(login, R.id.text_phone_number, "13800000000");
        type(login, R.id.edit_veri_code, "9999");
        login.findViewById(R.id.btn_sms_login).performClick();
        idleFor(300);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(ShareSaveUtil.doGetBoolean(login, "LoginStatus", false));
    }

    // ---------------------------------------------------------------- logged in

    /** Logs in by password on the login screen, as the Me tab opens it. */
    private void logIn(String mobile) {
        LoginActivity login = openLogin();
        // Uses the password 123456 for whichever seed number is given, and waits for the login
        // screen to finish.
        logInByPassword(login, mobile, "123456");
        assertTrue(finishes(login));
    }

    /**
     * Polls for an exact text match, needed where names are filled in only after an asynchronous
     * user-info load.
     */
    private static boolean shows(final Activity screen, final int id, final String text) {
        return await(new Condition() {
            public boolean holds() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        });
    }

    /** The text of view id in the row the list's adapter makes for position. */
    private static String rowText(ListView list, int position, int id) {
        // Asks the adapter for a fresh row with no convertView, so the text is read without
        // relying on the ListView having laid out its children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String backendGet(String path) throws IOException {
        // A plain GET on a backend path, decoded as UTF-8 so the JSON can be searched for
        // non-ASCII values.
        return new String(read(new URL(backend.url() + path).openStream()), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 (a 0 also stops it), then closes the stream;
        // used for JSON bodies and for downloaded image bytes alike.
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static byte[] writePicture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // Paints a 64x64 bitmap in one colour, saves it as a JPEG at quality 90, and returns the
        // file's bytes so they can be compared with what the backend later serves.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /** Picks item (0: the first) of the photo chooser that MyAlert shows. */
    private static void choose(int item) {
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        // The clicked position is one more than the item while the id is the item itself:
        // choose(0) passes position 1 and id 0 to the list's click listener.
        options.performItemClick(null, item + 1, item);
    }

    @Test
    public void meTabShowsTheUser() {
        logIn("13800000000");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_four).performClick();
        // Only the name is polled; level and description are read straight after it, assuming they
        // are shown in the same update.
        assertTrue(shows(main, R.id.text_individual_name, "小美"));
        assertEquals("Lv.3", ((TextView) main.findViewById(R.id.text_individual_level)).getText().toString());
        assertEquals("爱化妆", ((TextView) main.findViewById(R.id.text_individual_desc)).getText().toString());
    }

    @Test
    public void loggedOutMeTabSendsToLogin() {
        // No one is logged in, so the Me tab shows its placeholder and the head area starts
        // LoginActivity with isNeedReturn set.
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_rb_four).performClick();
        idleFor(100);
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.text_individual_name)).getText().toString());
        main.findViewById(R.id.layout_individual_head).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNeedReturn", false));
    }

    @Test
    public void editProfile() throws IOException {
        logIn("13800000000");
        IndividualDataActivity edit = open(IndividualDataActivity.class, null);
        type(edit, R.id.edit_nickname_value, "美美");
        // The sex field opens a dialog; choosing male there must be sent as gender 1 when the
        // profile is saved.
        edit.findViewById(R.id.text_sex_value).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sex_male).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(finishes(edit));
        // Saving returns RESULT_OK to the caller before the backend's copy of user1 is checked.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String user = backendGet("/user/infoNew?userId=user1");
        // The body is passed as the failure message so a mismatch shows what the backend actually
        // holds.
        assertTrue(user, user.contains("\"nickname\":\"美美\"") && user.contains("\"gender\":1"));
    }

    /** The profile opens with nothing to save; back after an edit asks first and stays. */
    @Test
    public void backAfterAnEditAsksBeforeLeavingTheProfile() {
        logIn("13800000000");
        IndividualDataActivity edit = open(IndividualDataActivity.class, null);
        // With nothing changed the save button starts unclickable; a nickname edit then makes back
        // show a confirmation dialog instead of finishing.
        assertFalse(edit.findViewById(R.id.btn_save).isClickable());
        type(edit, R.id.edit_nickname_value, "美美");
        pressBack(edit);
        idleFor(20);
        assertFalse(edit.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fillInDataAfterSignUp() throws IOException {
        logIn("13800000000");
        SetIndividualDataActivity fill = open(SetIndividualDataActivity.class, null);
        type(fill, R.id.edit_nickname, "新名字");
        fill.findViewById(R.id.text_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sex_female).performClick();
        fill.findViewById(R.id.text_birthday).performClick();
        // Accepts the date picker's preselected date with its positive button, so a birthday is
        // set without choosing one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fill.findViewById(R.id.btn_next_step).performClick();
        assertTrue(finishes(fill));
        // After saving, the sign-up data screen hands over to WelcomeActivity.
        assertTrue(follow(fill) instanceof WelcomeActivity);
        assertTrue(backendGet("/user/infoNew?userId=user1").contains("\"nickname\":\"新名字\""));
    }

    /** The Me tab opens the user's own home page in edit mode. */
    private HomePageActivity openOwnHomePage() {
        // to_edit_type 1 with the user's own id opens edit mode; whoViewedMe passes 0 to visit the
        // page as another user.
        HomePageActivity home = open(HomePageActivity.class, new Intent(app, HomePageActivity.class)
                .putExtra("otherUserId", "user1").putExtra("to_edit_type", 1));
        assertTrue(shows(home, R.id.home_page_user_name, "小美"));
        return home;
    }

    @Test
    public void homePage() {
        logIn("13800000000");
        HomePageActivity home = openOwnHomePage();
        assertEquals("1991-01-01", ((TextView) home.findViewById(R.id.home_page_birthday)).getText().toString());
        assertEquals("爱化妆", ((TextView) home.findViewById(R.id.home_page_user_desc)).getText().toString());
        // The notice view is expected to be visible when the page is the user's own in edit mode.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_page_notice).getVisibility());
    }

    /** The next screen started for a result that is not one of the app's own (a camera, a crop). */
    private static Intent nextOutsideApp(Activity screen) {
        // Skips results-wanted intents that name a component in the app and stops at the first
        // implicit one; if the queue runs out, the null record fails the test.
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (next.getComponent() != null);
        return next;
    }

    @Test
    public void changeAvatarFromHomePage() throws IOException {
        logIn("13800000000");
        HomePageActivity home = openOwnHomePage();
        home.findViewById(R.id.home_page_avatar).performClick();
        UpdataAvatarActivity avatar = (UpdataAvatarActivity) follow(home);
        // Marks external storage as mounted before the photo chooser is used; the camera intent's
        // output file is then read back from EXTRA_OUTPUT.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        avatar.findViewById(R.id.updata_makesure_bt).performClick();
        choose(0);
        // the camera app writes its picture where it is asked to; the crop app crops it in place
        Intent camera = nextOutsideApp(avatar);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes the picture to the requested path before reporting RESULT_OK, which is what a
        // camera app would do.
        byte[] picture = writePicture(shot, 0xffff0000);
        shadowOf(avatar).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextOutsideApp(avatar);
        // The crop is asked to write to the very file the camera filled, so the upload sends
        // exactly the bytes written above.
        assertEquals(shot, new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(finishes(avatar));
        // Extracts the avatar URL from the user JSON with a regex whose (?s) lets dot span
        // newlines, then downloads it to prove the file arrived byte for byte.
        String avatarUrl = backendGet("/user/infoNew?userId=user1").replaceAll("(?s).*\"avatar\":\"([^\"]*)\".*", "$1");
        assertTrue(avatarUrl, Arrays.equals(picture, read(new URL(avatarUrl).openStream())));
    }

    @Test
    public void whoViewedMe() {
        // 13800000001 visits user1's page first, giving user1 one visitor; user1 then logs in and
        // the look-me list, query type 0, must hold exactly that one row.
        logIn("13800000001");
        HomePageActivity visit = open(HomePageActivity.class, new Intent(app, HomePageActivity.class)
                .putExtra("otherUserId", "user1").putExtra("to_edit_type", 0));
        assertTrue(shows(visit, R.id.home_page_user_name, "小美"));
        logIn("13800000000");
        final LookMeActivity lookMe = open(LookMeActivity.class,
                new Intent(app, LookMeActivity.class).putExtra(ConstantUtil.QUERY_TYPE, 0));
        final ListView list = (ListView) lookMe.findViewById(R.id.sty_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        }));
        assertEquals("小丽", rowText(list, 0, R.id.look_name_tv));
    }

    @Test
    public void sendFeedbackThenSeeItListed() {
        logIn("13800000000");
        FeedBackActivity feedback = openFeedback();
        type(feedback, R.id.inputBox_editText, "希望多些新娘妆");
        // The reply is awaited with STATUS_SENT before the screen is finished, so the message has
        // reached the backend when a new FeedBackActivity loads the list.
        feedback.findViewById(R.id.fb_send_btn).performClick();
        final FeedbackReplyAdapter sent = (FeedbackReplyAdapter)
                ((ListView) feedback.findViewById(R.id.fb_reply_list)).getAdapter();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return sent.getCount() == 1 && Reply.STATUS_SENT.equals(sent.getReply(0).status);
            }
        }));
        feedback.finish();

        FeedBackActivity again = open(FeedBackActivity.class, null);
        final ListView list = (ListView) again.findViewById(R.id.fb_reply_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 1;
            }
        }));
        // The reopened chat gets its one row from the backend's list, not from the finished
        // screen.
        assertEquals("希望多些新娘妆", rowText(list, 0, R.id.fb_reply_content));
    }

    /** A photo picked from the album goes into the feedback chat and is sent to the backend. */
    @Test
    public void sendAPhotoInFeedback() throws Exception {
        logIn("13800000000");
        FeedBackActivity feedback = openFeedback();
        feedback.findViewById(R.id.select_picture_imgBtn).performClick();
        // The picture button starts an ACTION_PICK for an album image; the pick is answered with a
        // JPEG made by TryOnJobsTest.picture.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(TryOnJobsTest.picture(app, "feedback.jpg"))));
        final FeedbackReplyAdapter sent = (FeedbackReplyAdapter)
                ((ListView) feedback.findViewById(R.id.fb_reply_list)).getAdapter();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return sent.getCount() == 1 && Reply.STATUS_SENT.equals(sent.getReply(0).status);
            }
        }));
        // The backend's feedback list for user1 must now refer to an uploaded file, found by its
        // /files/ path.
        assertTrue(backendGet("/feedback/list/new?userId=user1").contains("/files/"));
    }

    /** The feedback chat once its list has loaded: a person writes then, as the list's answer rebuilds it. */
    private FeedBackActivity openFeedback() {
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        // Waits for the refresh spinner to stop, which marks the first list load as answered, so a
        // reply added afterwards is not replaced by that load.
        final SwipeRefreshLayout loading = (SwipeRefreshLayout) feedback.findViewById(R.id.fb_reply_refresh);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return !loading.isRefreshing();
            }
        }));
        return feedback;
    }
}
