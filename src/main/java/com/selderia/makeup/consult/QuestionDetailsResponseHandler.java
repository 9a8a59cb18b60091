/*
 * Turns a question-detail network response into screen state on QuestionDetailsActivity.
 * onResponse reads the request tag as a Boolean and hands off to handleResponse, which either
 * shows an error toast or stores the returned QuestionDetailsEntry on the activity. With
 * detailMode false it only fills the activity's share fields, logs a statistics event and asks the
 * activity to check sharing. With detailMode true it binds the question's text, author, price and
 * answer views, and picks layouts by consultType (1 or 2) and by the own code (0, 1, 2 or another
 * value). The handler keeps no state of its own: everything it reads or writes is an activity
 * field, and every click or gallery listener it creates is given this handler.
 */
package com.selderia.makeup.consult;

import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.ThumbnailAdapter;
import com.selderia.makeup.beans.QuestionDetailsEntry;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Response listener for one question-detail request. Its only state is the activity it writes into
 * and the mode flag fixed at construction, so one instance serves a single kind of screen update.
 */
class QuestionDetailsResponseHandler implements ResponseListener {

    /**
     * Target of every write in this class. Views, adapters, flags and the parsed entry are all
     * read and assigned through this reference rather than returned.
     */
    final QuestionDetailsActivity activity;
    /**
     * Chooses the branch in handleResponse. False only prepares share data and statistics; true
     * binds the detail views.
     */
    final boolean detailMode;

    QuestionDetailsResponseHandler(QuestionDetailsActivity activity, boolean detailMode) {
        this.activity = activity;
        this.detailMode = detailMode;
    }

    /**
     * The request must have been sent with a non-null Boolean tag. Any other tag type fails the
     * cast here, and a null tag fails when handleResponse unboxes it.
     */
    @Override
    public void onResponse(NetResponse netResponse, Object requestTag, NetError netError) {
        handleResponse(netResponse, (Boolean) requestTag, netError);
    }

    /**
     * A true flag means the response carries a result to bind. False skips all binding and only
     * reports netError. Within the true path, a null result stores null in activity.detailEntry
     * and returns without touching any view.
     */
    public void handleResponse(NetResponse netResponse, Boolean isHandle, NetError netError) {
        if (isHandle) {
            // The result is cast without a type check, so the request behind this listener must
            // yield a QuestionDetailsEntry or null.
            activity.detailEntry = (QuestionDetailsEntry) netResponse.getResult();
            if (activity.detailEntry != null) {
                // refreshPending is cleared only once a non-null entry arrives. After a null
                // result the activity still sees a refresh as pending.
                activity.refreshPending = false;
                // Read from the key-value store under fixed keys. It may be null. It is used only
                // for the "see answers" price label in the own == 0 branches, which leave that
                // label unchanged when the entry or its sameConsultPrice is missing.
                ConsultParamEntry consultParamEntry = KVDao.doGetConsultParamEntry("CONSULTPARAM","KVDAOID");
                if (!detailMode) {
                    // prepare share content
                    activity.shareTitle = "悦妆|" + activity.detailEntry.content;
                    // Prices are held in cents and divided by 100.0 before the activity's shared
                    // decimalFormat formats them. For example 1990 becomes 19.9, and a null price
                    // is shown as 0.
                    long sharePrice = activity.detailEntry.price != null ? activity.detailEntry.price.longValue() : 0L;
                    activity.shareContent = "价值" + activity.decimalFormat.format(sharePrice / 100.0)
                            + "元，让你变的更美的悦妆问答";
                    activity.shareImageUrl = activity.detailEntry.userAvatar;
                    // The open, status and own values overwrite the activity's share fields only
                    // when present. A null in the response keeps whatever value the activity
                    // already held.
                    if (activity.detailEntry.open != null) {
                        activity.shareOpenValue = activity.detailEntry.open;
                    }
                    if (activity.detailEntry.status != null) {
                        activity.shareState = activity.detailEntry.status;
                    }
                    if (activity.detailEntry.own != null) {
                        activity.ownFlag = activity.detailEntry.own;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    // cardType above zero selects the one-to-many label for the statistics event.
                    // Zero or a negative value selects one-to-one.
                    map.put("askQuestionType", activity.cardType > 0 ? "1对多" : "1对1");
                    // ownFlag must be non-null by now. It comes either from this response's own
                    // value or from an earlier value kept on the activity. Any positive value is
                    // reported as paid.
                    map.put("payStatus", activity.ownFlag.intValue() > 0 ? "已付费" : "未付费");
                    // Sends the share statistics event with the two labels built above, using the
                    // activity's context.
                    DataUtil.getInstance().doStatistic(activity.context, "Event_Answer_Detail_Share_ID", map);
                    // Runs only after the title, content, image URL and flags above are assigned,
                    // so the activity's share check sees this response's values.
                    activity.checkShareAvailable();
                } else {
                    // The pattern gives exactly two decimals and at least one integer digit. For
                    // example 5 cents gives 0.05, and 1990 cents gives 19.90 under the "¥ …元"
                    // prefix and suffix.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    // A null price counts as 0 here, as in share mode.
                    long price = activity.detailEntry.price != null ? activity.detailEntry.price.longValue() : 0L;
                    // openState takes the raw open value, including null, unlike the share branch,
                    // which keeps the old value on null.
                    activity.openState = activity.detailEntry.open;
                    activity.valueText.setText("¥ " + df.format(price / 100.0) + "元");
                    // An appraise value of 1 turns the like icon red and 2 turns the dislike icon
                    // red. Null or any other value leaves both icons as they were.
                    if (activity.detailEntry.sameConsultAppraise != null) {
                        if (activity.detailEntry.sameConsultAppraise == 1) {
                            activity.goodIcon.setImageResource(R.mipmap.image_mime_lile_red);
                        } else if (activity.detailEntry.sameConsultAppraise == 2) {
                            activity.notLikeRedIcon.setImageResource(R.mipmap.image_mime_not_lile_red);
                        }
                    }
                    // Both like and dislike listeners get this handler, which gives them access to
                    // the same activity and entry.
                    activity.goodLayout.setOnClickListener(new LikeAnswerClickListener(this));
                    activity.notGoodLayout.setOnClickListener(new DislikeAnswerClickListener(this));
                    activity.allText.setText(activity.detailEntry.content);
                    ImageUtil.displayAvatar(activity.headImage, activity.detailEntry.userAvatar);
                    // An empty nickname leaves the previous text in userName. Otherwise the name
                    // is shortened by StringUtils.subUserName before display.
                    if (!TextUtils.isEmpty(activity.detailEntry.userNickname)) {
                        activity.userName.setText(StringUtils.subUserName(activity.detailEntry.userNickname));
                    }
                    // The level icon is hidden when the entry has no icon URL and loaded only when
                    // one is present. This keeps a stale image from showing after a response
                    // without an icon.
                    activity.levelIcon.setVisibility(TextUtils.isEmpty(activity.detailEntry.icon) ? View.GONE : View.VISIBLE);
                    if (!TextUtils.isEmpty(activity.detailEntry.icon)) {
                        ImageUtil.displayLevel(activity.levelIcon, activity.detailEntry.icon);
                    }
                    // createTime is rendered with format mode 0 of DateUtils.formatCommonTime. The
                    // countdown code below depends on the output of that same mode.
                    activity.dateText.setText(DateUtils.formatCommonTime(0, activity.detailEntry.createTime));
                    // When the price is null the pay label keeps its previous text. Otherwise it
                    // shows the two-decimal price, for example 990 cents gives 9.90.
                    if (activity.detailEntry.price != null) {
                        long prices = activity.detailEntry.price;
                        activity.lookAllAnswersOneToOne.setText(df.format(prices / 100.0) + "元看答案");
                        activity.lookAllAnswersOneToOne.setText(df.format(prices / 100.0) + "元看答案");
                    }
                    // consultType 1 is labelled a one-to-one question and 2 a reward question.
                    // Type 0 or any other value binds nothing beyond the common fields above.
                    if (activity.detailEntry.consultType != 0) {
                        if (activity.detailEntry.consultType == 1) {
                            // Starting layout for a one-to-one question: the one-to-one "see all"
                            // block and the answer list are shown, and the other-answer block,
                            // view count and status line are hidden. The own branches below
                            // override parts of this.
                            activity.questionTitle.setText("1对1提问");
                            activity.oneToOneLookAll.setVisibility(View.VISIBLE);
                            activity.stylistListView.setVisibility(View.VISIBLE);
                            activity.moreNoOwnLayout.setVisibility(View.GONE);
                            activity.lookAllNumber.setVisibility(View.GONE);
                            activity.pagerStateText.setVisibility(View.GONE);
                            // The true flag passed to setData is what differs from the
                            // reward-question path, which passes false for the same answers.
                            if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0) {
                                activity.outlineAnswers.addAll(activity.detailEntry.answers);
                                activity.outlineAdapter.setData(activity.outlineAnswers, true);
                            }
                            activity.outlineAnswers = new ArrayList<>();
                            // The thumbnail list is rebuilt from this response only, so images
                            // from an earlier response do not carry over.
                            activity.thumbnails = new ArrayList<>();
                            // With images present, a gallery listener bound to this handler is
                            // stored on the activity and a fresh ThumbnailAdapter is set on the
                            // grid. Without images the grid is hidden, and the listener and
                            // adapter from any earlier binding stay as they were.
                            if (activity.detailEntry.image != null) {
                                activity.thumbnails.addAll(activity.detailEntry.image);
                                if (activity.detailEntry.image != null) {
                                    activity.photoClickListener = new DiaryGalleryItemListener(this);
                                }
                                activity.gridAdapter = new ThumbnailAdapter(activity.context, activity.thumbnails);
                                activity.gridAdapter.notifyDataSetChanged();
                                activity.photoList.setAdapter(activity.gridAdapter);
                            } else {
                                activity.photoList.setVisibility(View.GONE);
                            }
                            activity.stylistListView.setAdapter(activity.outlineAdapter);
                            // own selects the view. Value 2 shows the other-answers block with
                            // like counts. Value 1 shows the open toggle, status line and income
                            // figures. Value 0 shows the paid "see answer" entry. Any other value
                            // adds nothing beyond the starting layout.
                            if (activity.detailEntry.own == 2) {
                                activity.lookAllAnswersOneToOne.setText("查看答案");
                                activity.stylistListView.setVisibility(View.GONE);
                                activity.oneToOneLookAll.setVisibility(View.GONE);
                                activity.oneToManyLookAll.setVisibility(View.GONE);
                                activity.lookAllNumber.setVisibility(View.GONE);
                                activity.moreNoOwnLayout.setVisibility(View.VISIBLE);
                                activity.pagerStateText.setVisibility(View.GONE);
                                // A missing like or dislike count is shown as "0" rather than left
                                // blank, and the same rule is applied in each branch below that
                                // shows these counts.
                                if (activity.detailEntry.sameConsultLikeNum != null) {
                                    activity.likeNumber.setText("" + activity.detailEntry.sameConsultLikeNum);
                                } else {
                                    activity.likeNumber.setText("0");
                                }
                                if (activity.detailEntry.sameConsultNotLikeNum != null) {
                                    activity.notLikeNumber.setText("" + activity.detailEntry.sameConsultNotLikeNum);
                                } else {
                                    activity.notLikeNumber.setText("0");
                                }
                                // bindDetail is called only when the activity has marked the entry
                                // as appraisable. It receives the same entry that was just stored.
                                if (activity.appraisable) {
                                    activity.bindDetail(activity.detailEntry);
                                }
                                activity.stylistListView.setAdapter(activity.outlineAdapter);
                                activity.openLayout.setVisibility(View.GONE);
                            } else if (activity.detailEntry.own == 1) {
                                // The "see answer" button is hidden for this owner view, and the
                                // open toggle row is shown instead.
                                activity.openLayout.setVisibility(View.VISIBLE);
                                activity.lookAllAnswersOneToOne.setVisibility(View.GONE);
                                // Status 1 shows a countdown to closing and status 3 shows the
                                // auto-closed text. Statuses 0, 2 and 4 and any other value hide
                                // the status line.
                                if (activity.detailEntry.status == 0) {
                                    activity.pagerStateText.setVisibility(View.GONE);
                                } else if (activity.detailEntry.status == 1) {
                                    activity.pagerStateText.setVisibility(View.VISIBLE);
                                    // Both timestamps go through formatCommonTime and back through
                                    // "yyyy/MM/dd HH:mm", so the difference is exact only to the
                                    // minute. If mode 0 produces a different pattern, parsing
                                    // throws, the stack trace is printed, and the status text
                                    // keeps its previous value.
                                    String answerStopTime = DateUtils.formatCommonTime(0, activity.detailEntry.answerStopTime);
                                    String severTime = DateUtils.formatCommonTime(0, activity.detailEntry.serverTime);
                                    DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    try {
                                        Date answerStop = format.parse(answerStopTime);
                                        Date sever = format.parse(severTime);
                                        // Hours are not capped at 24. For example a diff of
                                        // 5,400,000 ms gives hours 1 and minutes (5,400,000 −
                                        // 3,600,000) / 60,000 = 30. A diff of 26 hours shows as 26
                                        // hours and 0 minutes.
                                        long diff = answerStop.getTime() - sever.getTime();
                                        long days = diff / (1000 * 60 * 60 * 24);
                                        long hours = diff / (1000 * 60 * 60);
                                        long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
                                        activity.pagerStateText.setText("距关闭还剩" + hours + "小时" + minutes + "分钟");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else if (activity.detailEntry.status == 2) {
                                    activity.pagerStateText.setVisibility(View.GONE);
                                } else if (activity.detailEntry.status == 3) {
                                    activity.pagerStateText.setVisibility(View.VISIBLE);
                                    activity.pagerStateText.setText("超时未回答已自动关闭");
                                } else if (activity.detailEntry.status == 4) {
                                    activity.pagerStateText.setVisibility(View.GONE);
                                } else {
                                    activity.pagerStateText.setVisibility(View.GONE);
                                }
                                // In this view the like/dislike choice row is replaced by the
                                // summary row. The summary row shows income, viewer count and like
                                // counts taken from the entry.
                                activity.likeChoiceLayout.setVisibility(View.GONE);
                                activity.mineLikeLayout.setVisibility(View.VISIBLE);
                                // Income is in cents. For example 12345 is shown as 123.45 through
                                // decimalFormat with the yuan suffix. A null income prints the
                                // fixed "0.00元" text, so it does not depend on decimalFormat's
                                // pattern.
                                if (activity.detailEntry.sameConsultProfit != null) {
                                    long sameCase = activity.detailEntry.sameConsultProfit;
                                    activity.sameIncomeText.setText(activity.decimalFormat.format(sameCase / 100.0) + "元");
                                } else {
                                    activity.sameIncomeText.setText("0.00元");
                                }
                                // Each count gets the person suffix. A null count is shown as "0人"
                                // so the row never shows "null".
                                if (activity.detailEntry.sameConsultNum != null) {
                                    activity.sameNumberText.setText(activity.detailEntry.sameConsultNum + "人");
                                } else {
                                    activity.sameNumberText.setText("0人");
                                }
                                if (activity.detailEntry.sameConsultLikeNum != null) {
                                    activity.sameLikeNumberText.setText(activity.detailEntry.sameConsultLikeNum + "人");
                                } else {
                                    activity.sameLikeNumberText.setText("0人");
                                }
                                if (activity.detailEntry.sameConsultNotLikeNum != null) {
                                    activity.sameNotLikeNumberText.setText(activity.detailEntry.sameConsultNotLikeNum + "人");
                                } else {
                                    activity.sameNotLikeNumberText.setText("0人");
                                }
                                activity.lookAllAnswersOneToOne.setText("查看答案");
                                // A red like or dislike mark is applied only when the first answer
                                // has a detail with an appraise value and the question pager is on
                                // page 0. On any other page both icons stay as they are.
                                if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0 && activity.detailEntry.answers.get(0).answerDetail != null && activity.detailEntry.answers.get(0).answerDetail.appraise != null && activity.questionPager.getCurrentPage() == 0) {
                                    if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0 && activity.detailEntry.answers.get(0).answerDetail != null && activity.detailEntry.answers.get(0).answerDetail.appraise == 1) {
                                        activity.likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
                                    } else if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0 && activity.detailEntry.answers.get(0).answerDetail != null && activity.detailEntry.answers.get(0).answerDetail.appraise == 2) {
                                        activity.notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
                                    }
                                }
                                // open == 0 puts openIcon at the end of the toggle text and any
                                // other value puts closedIcon there. setCompoundDrawables uses
                                // each drawable's existing bounds, so both icons must have bounds
                                // set before this runs.
                                if (activity.detailEntry.open == 0) {
                                    activity.openCheck.setCompoundDrawables(null, null, activity.openIcon, null);
                                } else {
                                    activity.openCheck.setCompoundDrawables(null, null, activity.closedIcon, null);
                                }
                                if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0 && activity.detailEntry.answers.get(0).answerDetail == null) {
                                }
                                // The answer list and both "see all" blocks are hidden in favour
                                // of the other-answers block, which overrides the starting layout
                                // for type 1.
                                activity.stylistListView.setVisibility(View.GONE);
                                activity.oneToOneLookAll.setVisibility(View.GONE);
                                activity.oneToManyLookAll.setVisibility(View.GONE);
                                activity.lookAllNumber.setVisibility(View.GONE);
                                activity.moreNoOwnLayout.setVisibility(View.VISIBLE);
                                if (activity.appraisable) {
                                    activity.bindDetail(activity.detailEntry);
                                }
                                activity.stylistListView.setAdapter(activity.outlineAdapter);
                            } else if (activity.detailEntry.own == 0) {
                                // INVISIBLE keeps the button's space in the layout, whereas the
                                // other branches use GONE. The text set just below is therefore
                                // present but not visible.
                                activity.lookAllAnswersOneToOne.setVisibility(View.INVISIBLE);
                                activity.pagerStateText.setVisibility(View.GONE);
                                if (activity.detailEntry.price != null) {
                                    long prices = activity.detailEntry.price;
                                    activity.lookAllAnswersOneToOne.setText(df.format(prices / 100.0) + "元看答案");
                                    activity.lookAllAnswersOneToOne.setText(df.format(prices / 100.0) + "元看答案");
                                }
                                activity.oneToManyLookAll.setVisibility(View.VISIBLE);
                                activity.answerNumber.setText("TA的回答");
                                // The same-question price from the stored parameters is appended
                                // as stored. A user holding a same-question card sees the free
                                // label instead.
                                if (consultParamEntry != null && consultParamEntry.sameConsultPrice != null) {
                                    if (!activity.haveSameCard) {
                                        activity.lookAllAnswers.setText(consultParamEntry.sameConsultPrice + "元看答案");
                                    } else {
                                        activity.lookAllAnswers.setText("免费看答案");
                                    }
                                }
                                activity.openLayout.setVisibility(View.GONE);
                                if (activity.detailEntry.sameConsultLikeNum != null) {
                                    activity.likeNumber.setText("" + activity.detailEntry.sameConsultLikeNum);
                                } else {
                                    activity.likeNumber.setText("0");
                                }
                                if (activity.detailEntry.sameConsultNotLikeNum != null) {
                                    activity.notLikeNumber.setText("" + activity.detailEntry.sameConsultNotLikeNum);
                                } else {
                                    activity.notLikeNumber.setText("0");
                                }
                                activity.lookAllAnswersLayout.setVisibility(View.VISIBLE);
                                // Paying here goes through PayConsultClickListener. The
                                // reward-question path uses DetailPayClickListener for the same
                                // layout.
                                activity.lookAllAnswersLayout.setOnClickListener(new PayConsultClickListener(this));
                                // Text length and image count come from the first answer only,
                                // even when the list holds more than one.
                                if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0) {
                                    activity.answerAllNumber.setText("" + activity.detailEntry.answers.get(0).contentLength);
                                    activity.stylistCardNumber.setText("" + activity.detailEntry.answers.get(0).imageNum);
                                }
                                // The answer time is shown only when there is exactly one answer
                                // and it has a createTime. Otherwise answerTime keeps its earlier
                                // text.
                                if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0 && activity.detailEntry.answers.size() == 1) {
                                    if (activity.detailEntry.answers.get(0) != null && activity.detailEntry.answers.get(0).createTime != null) {
                                        activity.answerTime.setText(DateUtils.formatCommonTime(0, activity.detailEntry.answers.get(0).createTime));
                                    }
                                }
                                // Shows how many people viewed the answer, with "0" when the count
                                // is missing.
                                if (activity.detailEntry.sameConsultNum != null) {
                                    activity.lookAnswerNumber.setText(activity.detailEntry.sameConsultNum + "人查看答案");
                                } else {
                                    activity.lookAnswerNumber.setText("0人查看答案");
                                }
                            }
                        } else if (activity.detailEntry.consultType == 2) {
                            // In detail mode only reward questions refresh ownFlag. A null own
                            // keeps the earlier value.
                            if (activity.detailEntry.own != null) {
                                activity.ownFlag = activity.detailEntry.own;
                            }
                            //悬赏提问
                            activity.outlineAnswers = new ArrayList<>();
                            activity.thumbnails = new ArrayList<>();
                            // The false flag passed to setData is the counterpart of the true used
                            // for one-to-one questions.
                            if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0) {
                                activity.outlineAnswers.addAll(activity.detailEntry.answers);
                                activity.outlineAdapter.setData(activity.outlineAnswers, false);
                            }
                            if (activity.detailEntry.image != null) {
                                activity.thumbnails.addAll(activity.detailEntry.image);
                                if (activity.detailEntry.image != null) {
                                    // Reward questions use TechnicianGalleryItemListener for photo
                                    // taps, while one-to-one questions use
                                    // DiaryGalleryItemListener.
                                    activity.photoClickListener = new TechnicianGalleryItemListener(this);
                                }
                                activity.gridAdapter = new ThumbnailAdapter(activity.context, activity.thumbnails);
                                activity.gridAdapter.notifyDataSetChanged();
                                activity.photoList.setAdapter(activity.gridAdapter);
                            } else {
                                activity.photoList.setVisibility(View.GONE);
                            }
                            activity.stylistListView.setAdapter(activity.outlineAdapter);
                            // The status line starts hidden here. Only the own == 1 branch turns
                            // it back on.
                            activity.pagerStateText.setVisibility(View.GONE);
                            // A nonzero own value leads to the block-style view with like counts,
                            // with extra status and income rows for own == 1. Zero leads to the
                            // answer list with a pay entry.
                            if (activity.detailEntry.own != 0) {
                                if (activity.detailEntry.own == 2) {
                                    activity.openLayout.setVisibility(View.GONE);
                                } else if (activity.detailEntry.own == 1) {
                                    // The status line is made visible first, so statuses 2 and 3
                                    // only need to set their text. Statuses 0, 4 and any other
                                    // value hide it again.
                                    activity.pagerStateText.setVisibility(View.VISIBLE);
                                    if (activity.detailEntry.status == 0) {
                                        activity.pagerStateText.setVisibility(View.GONE);
                                    } else if (activity.detailEntry.status == 1) {
                                        String answerStopTime = DateUtils.formatCommonTime(0, activity.detailEntry.answerStopTime);
                                        String severTime = DateUtils.formatCommonTime(0, activity.detailEntry.serverTime);
                                        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                        try {
                                            Date answerStop = format.parse(answerStopTime);
                                            Date sever = format.parse(severTime);
                                            // Same countdown as for one-to-one questions. For
                                            // example a diff of 7,500,000 ms gives 2 hours and
                                            // (7,500,000 − 7,200,000) / 60,000 = 5 minutes.
                                            long diff = answerStop.getTime() - sever.getTime();
                                            long days = diff / (1000 * 60 * 60 * 24);
                                            long hours = diff / (1000 * 60 * 60);
                                            long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
                                            activity.pagerStateText.setText("距关闭还剩" + hours + "小时" + minutes + "分钟");
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (activity.detailEntry.status == 2) {
                                        activity.pagerStateText.setText("已关闭");
                                    } else if (activity.detailEntry.status == 3) {
                                        activity.pagerStateText.setText("超时未回答已自动关闭");
                                        activity.noAnswerText.setVisibility(View.VISIBLE);
                                        activity.broadcastLayout.setVisibility(View.VISIBLE);
                                        activity.evaluateLayout.setVisibility(View.GONE);
                                    } else if (activity.detailEntry.status == 4) {
                                        activity.pagerStateText.setVisibility(View.GONE);
                                    } else {
                                        activity.pagerStateText.setVisibility(View.GONE);
                                    }
                                    activity.openLayout.setVisibility(View.VISIBLE);
                                    activity.likeChoiceLayout.setVisibility(View.GONE);
                                    activity.mineLikeLayout.setVisibility(View.VISIBLE);
                                    if (activity.detailEntry.sameConsultProfit != null) {
                                        long sameCase = activity.detailEntry.sameConsultProfit;
                                        activity.sameIncomeText.setText(activity.decimalFormat.format(sameCase / 100.0) + "元");
                                    } else {
                                        activity.sameIncomeText.setText("0.00元");
                                    }
                                    if (activity.detailEntry.sameConsultNum != null) {
                                        activity.sameNumberText.setText(activity.detailEntry.sameConsultNum + "人");
                                    } else {
                                        activity.sameNumberText.setText("0人");
                                    }
                                    if (activity.detailEntry.sameConsultLikeNum != null) {
                                        activity.sameLikeNumberText.setText(activity.detailEntry.sameConsultLikeNum + "人");
                                    } else {
                                        activity.sameLikeNumberText.setText("0人");
                                    }
                                    if (activity.detailEntry.sameConsultNotLikeNum != null) {
                                        activity.sameNotLikeNumberText.setText(activity.detailEntry.sameConsultNotLikeNum + "人");
                                    } else {
                                        activity.sameNotLikeNumberText.setText("0人");
                                    }
                                    // The first answer's appraise marks the like or dislike icon
                                    // only on pager page 0, as in the one-to-one branch.
                                    if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0 && activity.questionPager.getCurrentPage() == 0 && activity.detailEntry.answers.get(0).answerDetail != null && activity.detailEntry.answers.get(0).answerDetail.appraise != null) {
                                        if (activity.detailEntry.answers.get(0).answerDetail.appraise == 1) {
                                            activity.likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
                                        } else if (activity.detailEntry.answers.get(0).answerDetail.appraise == 2) {
                                            activity.notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
                                        }
                                    }
                                    // This branch hides the pay entry, while an own value other
                                    // than 1 or 2 shows the plain "see answer" label instead.
                                    activity.lookAllAnswersLayout.setVisibility(View.GONE);
                                } else {
                                    activity.lookAllAnswersLayout.setVisibility(View.VISIBLE);
                                    activity.lookAllAnswers.setText("查看答案");
                                    activity.pagerStateText.setVisibility(View.GONE);
                                }
                                // The drawable rule for open and closed is the same as in the
                                // one-to-one branch.
                                if (activity.detailEntry.open == 0) {
                                    activity.openCheck.setCompoundDrawables(null, null, activity.openIcon, null);
                                } else {
                                    activity.openCheck.setCompoundDrawables(null, null, activity.closedIcon, null);
                                }
                                // Layout shared by every nonzero own value: the answer list and
                                // "see all" blocks are hidden and the other-answers block is shown
                                // with its like counts.
                                activity.questionTitle.setText("悬赏提问");
                                activity.stylistListView.setVisibility(View.GONE);
                                activity.oneToOneLookAll.setVisibility(View.GONE);
                                activity.oneToManyLookAll.setVisibility(View.GONE);
                                activity.lookAllNumber.setVisibility(View.GONE);
                                activity.moreNoOwnLayout.setVisibility(View.VISIBLE);
                                if (activity.detailEntry.sameConsultLikeNum != null) {
                                    activity.likeNumber.setText("" + activity.detailEntry.sameConsultLikeNum);
                                } else {
                                    activity.likeNumber.setText("0");
                                }
                                if (activity.detailEntry.sameConsultNotLikeNum != null) {
                                    activity.notLikeNumber.setText("" + activity.detailEntry.sameConsultNotLikeNum);
                                } else {
                                    activity.notLikeNumber.setText("0");
                                }
                                // bindDetail runs only when the activity allows appraisal.
                                if (activity.appraisable) {
                                    activity.bindDetail(activity.detailEntry);
                                }
                                activity.stylistListView.setAdapter(activity.outlineAdapter);
                            } else {
                                activity.openLayout.setVisibility(View.GONE);
                                activity.stylistListView.setAdapter(activity.outlineAdapter);
                                activity.stylistListView.setVisibility(View.VISIBLE);
                                activity.moreNoOwnLayout.setVisibility(View.GONE);
                                // With no answers, answerNumber keeps whatever text it had before.
                                if (activity.detailEntry.answers != null && activity.detailEntry.answers.size() > 0) {
                                    activity.answerNumber.setText((activity.detailEntry.answers.size() + "人回答"));
                                }
                                activity.lookAllAnswersOneToOne.setVisibility(View.VISIBLE);
                                activity.lookAllAnswersLayout.setVisibility(View.VISIBLE);
                                // The price label follows the same card rule as the one-to-one own
                                // == 0 branch.
                                if (consultParamEntry != null && consultParamEntry.sameConsultPrice != null) {
                                    if (!activity.haveSameCard) {
                                        activity.lookAllAnswers.setText(consultParamEntry.sameConsultPrice + "元看答案");
                                    } else {
                                        activity.lookAllAnswers.setText("免费看答案");
                                    }
                                }
                                // The pay entry opens through DetailPayClickListener, which is
                                // given this handler.
                                activity.lookAllAnswersLayout.setOnClickListener(new DetailPayClickListener(this));
                                activity.lookAllNumber.setVisibility(View.VISIBLE);
                                // With a count present the label reads "N people viewed the
                                // answer". A missing count uses the "0人查看答案" wording.
                                if (activity.detailEntry.sameConsultNum != null) {
                                    activity.lookAllNumber.setText(activity.detailEntry.sameConsultNum + "人查看了答案");
                                } else {
                                    activity.lookAllNumber.setText("0人查看答案");
                                }
                                activity.oneToOneLookAll.setVisibility(View.GONE);
                                activity.oneToManyLookAll.setVisibility(View.VISIBLE);
                                activity.questionTitle.setText("悬赏提问");
                                // The reward amount is redrawn with its own two-decimal format.
                                // For example 5000 cents is shown as "¥ 50.00元" and replaces the
                                // value text set earlier.
                                DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                                long rewardPrice = activity.detailEntry.price;
                                activity.valueText.setText("¥ " + decimalFormat.format(rewardPrice / 100.0) + "元");
                                // Like and dislike counts are set again for this branch, with "0"
                                // for a missing count.
                                if (activity.detailEntry.sameConsultLikeNum != null) {
                                    activity.likeNumber.setText("" + activity.detailEntry.sameConsultLikeNum);
                                } else {
                                    activity.likeNumber.setText("0");
                                }
                                if (activity.detailEntry.sameConsultNotLikeNum != null) {
                                    activity.notLikeNumber.setText("" + activity.detailEntry.sameConsultNotLikeNum);
                                } else {
                                    activity.notLikeNumber.setText("0");
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Reached when the tag flag is false. Only the error is reported, and the activity's
            // entry and views are left unchanged.
            PrintUtil.showErrorToast(activity.context, netError);
        }
    }
}
