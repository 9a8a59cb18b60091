/*
 * Fills the home fragment's views from the home data response: the decoded DataEntry is stored on
 * the fragment, then each section that is present is filled in turn with text and ImageLoader
 * requests. These sections are the banner subtitle, the recommended news adapter, a rotating
 * activity banner, up to three news items, up to three topics, the cosmetics block, up to three
 * courses and two activities. Banner rotation keeps its place across loads in static ConstantUtil
 * counters. Image listeners created here reach the fragment's views through this callback. On
 * failure only the loading dialog and the refresh state are closed.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.v260Beans.DataEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class HomeDataCallback implements ResponseListener {

    /**
     * Fragment whose views and data field this callback writes; CornerBitmapLoadListener reaches
     * the fragment's views through this reference.
     */
    final NewHotFragment fragment;

    HomeDataCallback(NewHotFragment outer) {
        this.fragment = outer;
    }


    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        // The network layer passes the success flag as the data argument, so the cast expects a
        // Boolean; a null value would throw when handleResponse unboxes it.
        Boolean success = (Boolean) data;
        handleResponse(response, success, error);
    }

    public void handleResponse(NetResponse response, Boolean success, NetError error) {
        if (success) {
            // Kept on the fragment so LoadMoreCallback can append to the same recommendNews list
            // and RecommendClickListener can look items up by position.
            fragment.data = (DataEntry) response.getResult();
            if (fragment.data != null && fragment.data.data != null) {
                // Only the first banner activity is used; a null or empty desc leaves the subtitle
                // showing its previous text.
                if (fragment.data.data.bannerActivityList != null && fragment.data.data.bannerActivityList.size() > 0) {
                    MainBannerEntity bannerEntity = fragment.data.data.bannerActivityList.get(0);
                    if (bannerEntity != null && !TextUtils.isEmpty(bannerEntity.desc)) {
                        fragment.subtitleText.setText(bannerEntity.desc);
                    }
                }

                // An empty or null list skips the refresh, so the adapter keeps the items it
                // already had.
                if (fragment.data.data.recommendNews != null && fragment.data.data.recommendNews.size() > 0) {
                    fragment.adapter.refresh(fragment.data.data.recommendNews);
                }
                // Show the next banner on each load, wrapping back to the first one
                if (fragment.data.data.bannerList != null && fragment.data.data.bannerList.size() > ConstantUtil.NEWHOTTOPICACTIVITY) {
                    fragment.activityEntryImage.setVisibility(View.VISIBLE);
                    // Records the index shown before the counter advances. For example, with three
                    // banners and the counter at 1, banner 1 is shown, NEWHOTTOPICACTIVITYNEW
                    // becomes 1 and the counter becomes 2. The next load shows banner 2, and the
                    // load after that finds 3 not below the size 3 and takes the reset branch.
                    ConstantUtil.NEWHOTTOPICACTIVITYNEW = ConstantUtil.NEWHOTTOPICACTIVITY;
                    ImageLoader.getInstance().displayImage(fragment.data.data.bannerList.get(ConstantUtil.NEWHOTTOPICACTIVITY).image.image, fragment.activityEntryImage, new BannerImageLoadListener(this));
                    ConstantUtil.NEWHOTTOPICACTIVITY++;
                } else if (fragment.data.data.bannerList != null && fragment.data.data.bannerList.size() > 0) {
                    fragment.activityEntryImage.setVisibility(View.VISIBLE);
                    // CornerBitmapLoadListener swaps in the corner bitmap once the load completes.
                    ImageLoader.getInstance().displayImage(fragment.data.data.bannerList.get(0).image.image, fragment.activityEntryImage, new CornerBitmapLoadListener(this));
                    ConstantUtil.NEWHOTTOPICACTIVITY = 1;
                    ConstantUtil.NEWHOTTOPICACTIVITYNEW = 0;
                } else {
                    // INVISIBLE hides the image but keeps its layout space, unlike GONE.
                    fragment.activityEntryImage.setVisibility(View.INVISIBLE);

                }
                // The first news item fills the large slot from titleBanner; items 1 and 2 fill
                // the smaller slots from recommendImage, each guarded by the list size.
                if (fragment.data.data.newsList != null && fragment.data.data.newsList.size() > 0) {
                    ImageLoader.getInstance().displayImage(fragment.data.data.newsList.get(0).titleBanner.image, fragment.consultationImage);
                    fragment.consultationEx.setText(fragment.data.data.newsList.get(0).title);
                    fragment.consultationNumberOne.setText("" + fragment.data.data.newsList.get(0).lookNum);
                    // With two or more tags the first two become labels; with exactly one, the
                    // second label is hidden; with none or a null list, both labels keep their
                    // earlier text.
                    if (fragment.data.data.newsList.get(0).tagList != null && fragment.data.data.newsList.get(0).tagList.size() > 1) {
                        fragment.consultationLabelOne.setText("# " + fragment.data.data.newsList.get(0).tagList.get(0).name);
                        fragment.consultationLabelTwo.setText("# " + fragment.data.data.newsList.get(0).tagList.get(1).name);
                    } else if (fragment.data.data.newsList.get(0).tagList != null && fragment.data.data.newsList.get(0).tagList.size() == 1) {
                        fragment.consultationLabelOne.setText("# " + fragment.data.data.newsList.get(0).tagList.get(0).name);
                        fragment.consultationLabelTwo.setVisibility(View.GONE);
                    }
                    // The date view is hidden, but its text is still set below from publishTime
                    // through DateUtils.formatCommonTime.
                    fragment.consultationDate.setVisibility(View.GONE);

                    fragment.consultationDate.setText("" + DateUtils.formatCommonTime(0, fragment.data.data.newsList.get(0).publishTime));
                    // A second news item is shown only when the list has at least two entries; its
                    // tags follow the same two, one or none rule as the first item.
                    if (fragment.data.data.newsList.size() > 1) {
                        ImageLoader.getInstance().displayImage(fragment.data.data.newsList.get(1).recommendImage.image, fragment.consultationImageTwo);
                        fragment.consultationNameTwo.setText(fragment.data.data.newsList.get(1).title);
                        if (fragment.data.data.newsList.get(1).tagList != null && fragment.data.data.newsList.get(1).tagList.size() > 1) {

                            fragment.consultationLabelOneTwo.setText("# " + fragment.data.data.newsList.get(1).tagList.get(0).name);
                            fragment.consultationLabelTwoTwo.setText("# " + fragment.data.data.newsList.get(1).tagList.get(1).name);
                        } else if (fragment.data.data.newsList.get(1).tagList != null && fragment.data.data.newsList.get(1).tagList.size() == 1) {

                            fragment.consultationLabelOneTwo.setText("# " + fragment.data.data.newsList.get(1).tagList.get(0).name);
                            fragment.consultationLabelTwoTwo.setVisibility(View.GONE);
                        }
                        fragment.consultationNumberTwo.setText("" + fragment.data.data.newsList.get(1).lookNum);
                        fragment.consultationDateTwo.setVisibility(View.GONE);

                        fragment.consultationDateTwo.setText("" + DateUtils.formatCommonTime(0, fragment.data.data.newsList.get(1).publishTime));
                    }
                    // A third news item fills the third slot only when the list has at least three
                    // entries.
                    if (fragment.data.data.newsList.size() > 2) {
                        ImageLoader.getInstance().displayImage(fragment.data.data.newsList.get(2).recommendImage.image, fragment.consultationImageThree);
                        fragment.consultationNameThree.setText(fragment.data.data.newsList.get(2).title);
                        if (fragment.data.data.newsList.get(2).tagList != null && fragment.data.data.newsList.get(2).tagList.size() > 1) {

                            fragment.consultationThreeLabelOne.setText("# " + fragment.data.data.newsList.get(2).tagList.get(0).name);
                            fragment.consultationThreeLabelTwo.setText("# " + fragment.data.data.newsList.get(2).tagList.get(1).name);
                        } else if (fragment.data.data.newsList.get(2).tagList != null && fragment.data.data.newsList.get(2).tagList.size() == 1) {

                            fragment.consultationThreeLabelOne.setText("# " + fragment.data.data.newsList.get(2).tagList.get(0).name);
                            fragment.consultationThreeLabelTwo.setVisibility(View.GONE);
                        }
                        fragment.consultationNumberThree.setText("" + fragment.data.data.newsList.get(2).lookNum);
                        fragment.consultationDateThree.setVisibility(View.GONE);

                        fragment.consultationDateThree.setText("" + DateUtils.formatCommonTime(0, fragment.data.data.newsList.get(2).publishTime));
                    }
                }
                // The first topic gives the main image, loaded only when listImage and its image
                // are set, and the read count; topics 1 and 2 fill the left and right slots when
                // the list is long enough.
                if (fragment.data.data.topicList != null && fragment.data.data.topicList.size() > 0) {
                    if (fragment.data.data.topicList.get(0).listImage != null && fragment.data.data.topicList.get(0).listImage.image != null)
                        ImageLoader.getInstance().displayImage(fragment.data.data.topicList.get(0).listImage.image, fragment.conversationImage);
                    fragment.conversationNumberOne.setText("" + fragment.data.data.topicList.get(0).readCount);
                    if (fragment.data.data.topicList.size() > 1) {
                        fragment.conversationLeftName.setText(fragment.data.data.topicList.get(1).title);
                        if (fragment.data.data.topicList.get(1) != null && fragment.data.data.topicList.get(1).littleImage != null && fragment.data.data.topicList.get(1).littleImage.image != null)
                            ImageLoader.getInstance().displayImage(fragment.data.data.topicList.get(1).littleImage.image, fragment.conversationLeftImage);
                    }

                    if (fragment.data.data.topicList.size() > 2) {
                        fragment.conversationRightName.setText(fragment.data.data.topicList.get(2).title);
                        if (fragment.data.data.topicList.get(2) != null && fragment.data.data.topicList.get(2).littleImage != null && fragment.data.data.topicList.get(2).littleImage.image != null)
                            ImageLoader.getInstance().displayImage(fragment.data.data.topicList.get(2).littleImage.image, fragment.conversationRightImage);
                    }
                }
                // The head image needs seriesEntity, homePageImage and its image all set; each ad
                // fills its own side only when it is present.
                if (fragment.data.data.cosmeticsBlockEntity != null) {
                    if (fragment.data.data.cosmeticsBlockEntity.seriesEntity != null && fragment.data.data.cosmeticsBlockEntity.seriesEntity.homePageImage != null && fragment.data.data.cosmeticsBlockEntity.seriesEntity.homePageImage.image != null)
                        ImageLoader.getInstance().displayImage(fragment.data.data.cosmeticsBlockEntity.seriesEntity.homePageImage.image, fragment.cosmeticsHeadImage);
                    fragment.cosmeticsName.setText(fragment.data.data.cosmeticsBlockEntity.recommendName);
                    if (fragment.data.data.cosmeticsBlockEntity.adEntity1 != null) {
                        fragment.cosmeticsLeftName.setText(fragment.data.data.cosmeticsBlockEntity.adEntity1.title);
                        ImageLoader.getInstance().displayImage(fragment.data.data.cosmeticsBlockEntity.adEntity1.image.image, fragment.cosmeticsLeftImage);
                    }
                    if (fragment.data.data.cosmeticsBlockEntity.adEntity2 != null) {
                        fragment.cosmeticsRightName.setText(fragment.data.data.cosmeticsBlockEntity.adEntity2.title);
                        ImageLoader.getInstance().displayImage(fragment.data.data.cosmeticsBlockEntity.adEntity2.image.image, fragment.cosmeticsRightImage);
                    }
                }
                // The first course fills the head slot with name and subheading; courses 1 and 2
                // fill the left and right slots when present.
                if (fragment.data.data.courseList != null && fragment.data.data.courseList.size() > 0) {
                    if (fragment.data.data.courseList.get(0).preview != null && fragment.data.data.courseList.get(0).preview.image != null)
                        ImageLoader.getInstance().displayImage(fragment.data.data.courseList.get(0).preview.image, fragment.makeupHeadImage);
                    fragment.makeupName.setText(fragment.data.data.courseList.get(0).name);

                    fragment.makeupEx.setText(fragment.data.data.courseList.get(0).subheading);

                    if (fragment.data.data.courseList.size() > 1) {
                        fragment.makeupLeftName.setText(fragment.data.data.courseList.get(1).name);
                        ImageLoader.getInstance().displayImage(fragment.data.data.courseList.get(1).preview.image, fragment.makeupLeftImage);
                    }
                    if (fragment.data.data.courseList.size() > 2) {
                        fragment.makeupRightName.setText(fragment.data.data.courseList.get(2).name);
                        ImageLoader.getInstance().displayImage(fragment.data.data.courseList.get(2).preview.image, fragment.makeupRightImage);
                    }
                }

                // Needs at least two activities; with only one, neither activity image is loaded.
                if (fragment.data.data.activityList != null && fragment.data.data.activityList.size() > 1) {
                    if (fragment.data.data.activityList.get(0).image != null && fragment.data.data.activityList.get(0).image.image != null)
                        ImageLoader.getInstance().displayImage(fragment.data.data.activityList.get(0).image.image, fragment.activityImageOne);
                    if (fragment.data.data.activityList.get(1).image != null && fragment.data.data.activityList.get(1).image.image != null)
                        ImageLoader.getInstance().displayImage(fragment.data.data.activityList.get(1).image.image, fragment.activityImageTwo);
                }


                // Lets makeupEntryImage take focus in touch mode and requests focus for it once
                // the content is filled.
                fragment.makeupEntryImage.setFocusable(true);
                fragment.makeupEntryImage.setFocusableInTouchMode(true);
                fragment.makeupEntryImage.requestFocus();
                fragment.refreshLayout.endRefreshing();
            }

            // Hidden on any successful response, even when the DataEntry or its data is null.
            fragment.blurLayout.setVisibility(View.GONE);
        }
        // Runs for both success and failure, so the loading dialog and the pull-to-refresh state
        // always close.
        fragment.loadingDialog.dismissLoading();
        fragment.refreshLayout.endRefreshing();

    }


}
