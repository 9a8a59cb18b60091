/*
 * Sends the app's request classes to the test backend through send, which returns an Outcome whose
 * success flag the tests check. Each test pairs a write with a matching list or detail request
 * that reads the stored data back. The pairs cover account and profile, comments, favourites,
 * make-up bag packs, diary and mirror photos, consult questions with their appraisals, and
 * video-help orders. Every test except the first starts with logIn, which signs in by SMS code and
 * saves the returned user id in shared preferences before any other request is built.
 */
package com.selderia.makeup.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selderia.makeup.beans.CommintQuestionEntry;
import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.UserInfoNew;
import com.selderia.makeup.beans.VideoHelpCreateOrderEntry;
import com.selderia.makeup.beans.VideoHelpOrderItemEntry;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.comment.CommentList;
import com.selderia.makeup.beans.makeupBag.CosmeticeUserPack;
import com.selderia.makeup.beans.makeupBag.MakeupChoiceEntry;
import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.nativeJs.request.ConsultStatusRequest;
import com.selderia.makeup.network.api.comment.CommentListRequest;
import com.selderia.makeup.network.api.comment.SaveCommentRequest;
import com.selderia.makeup.network.consult.ConsultListRequest;
import com.selderia.makeup.network.consult.ConsultSaveRequest;
import com.selderia.makeup.network.consult.SameConsultAppraiseRequest;
import com.selderia.makeup.network.makeupbag.UserPackByTypeRequest;
import com.selderia.makeup.network.makeupbag.UserPackSaveRequest;
import com.selderia.makeup.network.request.SaveOrCancelRequest;
import com.selderia.makeup.network.request.favorite.FavoriteListRequest;
import com.selderia.makeup.network.request.mirror.MirrorListRequest;
import com.selderia.makeup.network.request.mirror.MirrorReportRequest;
import com.selderia.makeup.network.request.order.VideoHelpStartRequest;
import com.selderia.makeup.network.request.videohelp.OrderStatusRequest;
import com.selderia.makeup.network.studyshow.StudyShowCreateRequest;
import com.selderia.makeup.network.studyshow.StudyShowLessonListRequest;
import com.selderia.makeup.network.user.LogonRequest;
import com.selderia.makeup.network.user.MobileLoginRequest;
import com.selderia.makeup.network.user.SmsLoginRequest;
import com.selderia.makeup.network.user.UserInfoRequest;
import com.selderia.makeup.network.user.UserInfoUpdateRequest;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.ShareSaveUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs that write to the backend and read back what they wrote, through the request classes. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest extends NetworkTestSupport {

    /**
     * Checks that the request URL points at the test backend before sending. getResult is cast to
     * the entry type the SMS login returns.
     */
    private UserInfoEntry logIn() {
        SmsLoginRequest request = new SmsLoginRequest("13800000000", "1234");
        assertTrue(request.getUrl().startsWith(backend.url()));
        assertTrue(send(request).success);
        UserInfoEntry user = (UserInfoEntry) request.getResult();
        ShareSaveUtil.doSaveUserID(app, user.Id);
        return user;
    }

    @Test
    public void logOnAndLogInGiveTheUserAndASavedProfileShowsOnTheNextRead() throws IOException {
        // Registers a new number with a code and password, then logs in with number and password.
        // Both calls must return the same user id.
        LogonRequest logon = new LogonRequest("13700000000", "1234", "secret");
        assertTrue(send(logon).success);
        UserInfoEntry created = (UserInfoEntry) logon.getResult();
        assertEquals("13700000000", created.mobile);
        MobileLoginRequest login = new MobileLoginRequest("13700000000", "secret");
        assertTrue(send(login).success);
        assertEquals(created.Id, ((UserInfoEntry) login.getResult()).Id);

        // Signs in a different number, whose stored profile supplies the nickname checked here and
        // the intro checked after the update.
        UserInfoEntry user = logIn();
        assertEquals("小美", user.nickname);
        // The intro checked below is the value stored before the update, not one sent here. The
        // uploaded picture must come back as an avatar URL under the backend's /files/ path.
        assertTrue(send(new UserInfoUpdateRequest("新名字", null, "2", "", picture())).success);
        UserInfoRequest read = new UserInfoRequest(user.Id);
        assertTrue(send(read).success);
        UserInfoEntry saved = ((UserInfoNew) read.getResult()).user;
        assertEquals("新名字", saved.nickname);
        assertEquals("爱化妆", saved.intro);
        assertTrue(saved.avatar.startsWith(backend.url() + "/files/"));
    }

    @Test
    public void aPostedCommentWithItsPictureIsInTheCommentList() throws IOException {
        logIn();
        // Posts one comment with a picture on lesson1 and one without on lesson2; the second
        // send's outcome is not checked. The lesson1 list must hold only the first comment, which
        // shows the list is filtered by lesson id.
        assertTrue(send(new SaveCommentRequest(1, "日常淡妆", "lesson1", null, "很好学", picture())).success);
        send(new SaveCommentRequest(1, "约会妆", "lesson2", null, "别处的评论", null));

        CommentListRequest list = new CommentListRequest(1, "lesson1", 0, 0, 10);
        assertTrue(send(list).success);
        List<CommentEntity> comments = ((CommentList) list.getResult()).getComments();
        assertEquals(1, comments.size());
        assertEquals("很好学", comments.get(0).getContent());
        assertNotNull(comments.get(0).getImage());
    }

    @Test
    public void aFavouriteIsInTheFavouriteListUntilItIsCancelled() {
        String userId = logIn().Id;
        // true saves the favourite, and the same ids with false cancel it. The name checked below
        // comes from the backend, since no name is sent with the save.
        assertTrue(send(new SaveOrCancelRequest("cosmetic1", "brand1", "series1", true, userId)).success);
        FavoriteListRequest list = new FavoriteListRequest(userId, -1);
        send(list);
        List<CosmeticsOfSeries> favourites = (List<CosmeticsOfSeries>) list.getResult();
        assertEquals("cosmetic1", favourites.get(0).Id);
        assertEquals("丝绒口红", favourites.get(0).name);

        // After cancelling, a fresh list request must return an empty list.
        send(new SaveOrCancelRequest("cosmetic1", "brand1", "series1", false, userId));
        list = new FavoriteListRequest(userId, -1);
        send(list);
        assertTrue(((List<?>) list.getResult()).isEmpty());
    }

    @Test
    public void aSavedPackIsInTheBag() {
        logIn();
        CosmeticeUserPack pack = new CosmeticeUserPack();
        pack.cosmeticsTypeName = "口红";
        pack.brandName = "花间";
        // The packs travel as JSON built by JsonFactory. Reading by the same type name must return
        // exactly this one pack.
        Outcome saved = send(new UserPackSaveRequest("口红", JsonFactory.toJson(Collections.singletonList(pack))));
        assertTrue(saved.success);

        UserPackByTypeRequest read = new UserPackByTypeRequest("口红");
        send(read);
        List<CosmeticeUserPack> packs = ((MakeupChoiceEntry) read.getResult()).cosmeticsUserPackList;
        assertEquals(1, packs.size());
        assertEquals("花间", packs.get(0).brandName);
    }

    @Test
    public void anUploadedDiaryOrMirrorPhotoIsInItsList() throws IOException {
        String userId = logIn().Id;
        // The diary entry's image must come back as a URL on the backend, so the upload was stored
        // and served from there.
        assertTrue(send(new StudyShowCreateRequest(userId, 0, "lesson1", picture(), "第一次画眼线")).success);
        StudyShowLessonListRequest diary = new StudyShowLessonListRequest(userId, "lesson1");
        send(diary);
        StudyShow show = ((List<StudyShow>) diary.getResult()).get(0);
        assertEquals("第一次画眼线", show.content);
        assertTrue(show.image.image.startsWith(backend.url()));

        MirrorReportRequest report = new MirrorReportRequest(userId, picture());
        assertTrue(send(report).success);
        MirrorListRequest mirror = new MirrorListRequest(userId, 0);
        send(mirror);
        List<MirrorAnalysedEntry> reports = (List<MirrorAnalysedEntry>) mirror.getResult();
        // The picture id in the report's response must be the first entry of the mirror list,
        // which ties the list to this upload.
        assertEquals(((MirrorAnalysedEntry) report.getResult()).markablePictureId, reports.get(0).markablePictureId);
    }

    @Test
    public void anAskedConsultIsInMyQuestionsAndPaymentStaysUnpaid() {
        String userId = logIn().Id;
        // A list request with "2" must return the question just asked as its first consult.
        ConsultSaveRequest asked = new ConsultSaveRequest("上海", 1, "眼影怎么晕染", 1, "artificer1", null, null);
        assertTrue(send(asked).success);
        ConsultListRequest mine = new ConsultListRequest("2");
        send(mine);
        assertEquals("眼影怎么晕染", ((ConsultHotQuestionEntry) mine.getResult()).consults.get(0).content);

        // The status check on the question just asked is expected to fail. Starting a video call
        // with a fixed start time then succeeds, and its order reads back with status 0.
        assertFalse(send(new ConsultStatusRequest(((CommintQuestionEntry) asked.getResult()).Id)).success);
        VideoHelpStartRequest call = new VideoHelpStartRequest(userId, "artificer1", 1500000000000L);
        assertTrue(send(call).success);
        OrderStatusRequest order = new OrderStatusRequest(((VideoHelpCreateOrderEntry) call.getResult()).orderId);
        assertTrue(send(order).success);
        assertEquals(0, ((VideoHelpOrderItemEntry) order.getResult()).status);
    }

    /** What the detail screen never sends (ConsultJobsTest#payWithExchangedCard appraises through it): a second appraisal, or one of her own question. */
    @Test
    public void aQuestionIsAppraisedOnceAndNotByItsAsker() {
        logIn();
        // The first appraisal of consult-hot1 succeeds. A second one by the same user fails, even
        // with a different value.
        assertTrue(send(new SameConsultAppraiseRequest("consult-hot1", "1")).success);
        assertFalse(send(new SameConsultAppraiseRequest("consult-hot1", "2")).success);
        ConsultSaveRequest asked = new ConsultSaveRequest("上海", 2, "眉毛稀疏怎么画自然？", 1, null, null, null);
        assertTrue(send(asked).success);
        // Appraising a question the user asked herself is expected to fail.
        assertFalse(send(new SameConsultAppraiseRequest(((CommintQuestionEntry) asked.getResult()).Id, "1")).success);
    }
}
