/*
 * Opens each screen in the map, one after another, through a Robolectric activity controller. Each
 * one is driven through setup, given time for its first requests, then paused, stopped and
 * destroyed. Every throwable is recorded under the screen's name, so one failing screen does not
 * hide the others. Shared setup comes first: it registers a camera, stores a logged-in user and
 * writes a small JPEG that PointPhotoActivity gets as its image path. The test fails only at the
 * end, by comparing the collected failures with an empty list.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.selderia.makeup.activity.ECVoIPBaseActivity;
import com.selderia.makeup.activity.FeedBackPictureActivity;
import com.selderia.makeup.activity.MBaseActivity;
import com.selderia.makeup.activity.MEmptyActivity;
import com.selderia.makeup.activity.MakeUpSkillActivity;
import com.selderia.makeup.activity.MakeupFeatureActivity;
import com.selderia.makeup.activity.PointPhotoActivity;
import com.selderia.makeup.activity.SmsVerificationActivity;
import com.selderia.makeup.activity.TryColorRecordActivity;
import com.selderia.makeup.activity.V250Activity.PreCreateBrandNewActivity;
import com.selderia.makeup.activity.V270Activity.CameraActivity;
import com.selderia.makeup.activity.V270Activity.CameraNewActivity;
import com.selderia.makeup.activity.V270Activity.TryToMakeUpCommonActivity;
import com.selderia.makeup.activity.dinosaur.AddCosmeticsNewActivity;
import com.selderia.makeup.activity.dinosaur.PhotoAssetsActivity;
import com.selderia.makeup.activity.dinosaur.SeriesListActivity;
import com.selderia.makeup.activity.dinosaur.TryToMakeUpForMouthActivity;
import com.selderia.makeup.activity.mirror.MirrorAnalysedActivity;
import com.selderia.makeup.activity.mirror.MirrorListActivity;
import com.selderia.makeup.activity.mirror.MirrorTipActivity;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.crop.CropImageActivity;
import com.selderia.makeup.fragment.BaseActivity;
import com.selderia.makeup.fragment.V245Fragment.PreCreateSingleNewActivity;
import com.selderia.makeup.imagePicker.MMirrorRecPhotoActivity;
import com.selderia.makeup.imagePicker.MRecPhotoActivity;
import com.selderia.makeup.makeupBags.MakeupEditActivity;
import com.selderia.makeup.makeupBags.MineByTypeAcitvity;
import com.selderia.makeup.makeupBagsNew.PreCreateNewActivity;
import com.selderia.makeup.nativeJs.activity.NativeGalleryActivity;
import com.selderia.makeup.test.BezierActivity;
import com.selderia.makeup.test.BugReportActivity;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The screens declared in the manifest that nothing in the app starts: each opens (create, start,
 * resume, then its requests answered) when started with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends JobTestSupport {

    /**
     * Builds an explicit intent for the screen on the test application context. Callers chain
     * putExtra on the result, because putExtra returns the same Intent.
     */
    private Intent to(Class<? extends Activity> screen) {
        return new Intent(app, screen);
    }

    @Test
    public void eachOpens() throws IOException {
        // Registers camera id 0 with Robolectric's camera shadow, so screens that query or open a
        // camera find one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Puts a user id and a true LoginStatus flag in shared preferences, so every screen starts
        // as a logged-in user.
        ShareSaveUtil.doSaveUserID(app, "user1");
        ShareSaveUtil.doEditBoolean(app, "LoginStatus", true);
        // Writes a real, decodable 64x64 JPEG at quality 90. mkdirs runs first because the image
        // directory may not exist yet in the test file system. Try-with-resources closes the
        // stream before any screen reads the file.
        File photo = new File(BitmapUtil.mSDCardImagePath + "takeTemp.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // LinkedHashMap keeps insertion order, so screens open, and failures are listed, in the
        // order written here.
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<Class<? extends Activity>, Intent>();
        screens.put(CameraActivity.class, to(CameraActivity.class));
        screens.put(CameraNewActivity.class, to(CameraNewActivity.class));
        // the VoIP SDK starts it for an incoming call; it hands the call to the video screen
        screens.put(ECVoIPBaseActivity.class, to(ECVoIPBaseActivity.class)
                .putExtra("com.ccp.phone.remote", new String[] {"tel=13800000000", "nickname=林老师"})
                .putExtra("com.ccp.phone.call_type", ECVoIPCallManager.CallType.VIDEO));
        // Screens built with to() alone open with no extras. The others get values for the extras
        // they read.
        screens.put(FeedBackPictureActivity.class, to(FeedBackPictureActivity.class));
        screens.put(MBaseActivity.class, to(MBaseActivity.class));
        screens.put(MEmptyActivity.class, to(MEmptyActivity.class));
        screens.put(MakeUpSkillActivity.class, to(MakeUpSkillActivity.class).putExtra("sectionId", "section1"));
        screens.put(MakeupFeatureActivity.class, to(MakeupFeatureActivity.class).putExtra("mFeature", "eye"));
        // Passes the path of the JPEG written above.
        screens.put(PointPhotoActivity.class, to(PointPhotoActivity.class).putExtra("imagePath", photo.getPath()));
        screens.put(SmsVerificationActivity.class, to(SmsVerificationActivity.class));
        screens.put(TryColorRecordActivity.class, to(TryColorRecordActivity.class));
        screens.put(PreCreateBrandNewActivity.class, to(PreCreateBrandNewActivity.class)
                .putExtra("seriesId", "series1").putExtra(ConstantUtil.currentCosmeticId, "cosmetic1"));
        // The cosmetic has one fully opaque ARGB colour. It travels as an intent extra, which
        // putExtra accepts only because CosmeticsOfSeries is Serializable or Parcelable.
        CosmeticsOfSeries lipstick = new CosmeticsOfSeries();
        lipstick.Id = "cosmetic1";
        lipstick.colors = new int[] {0xffc80f2e};
        // Uses the same series and cosmetic ids as PreCreateBrandNewActivity above, plus a title
        // and the cosmetic object itself.
        screens.put(TryToMakeUpCommonActivity.class, to(TryToMakeUpCommonActivity.class)
                .putExtra("seriesId", "series1").putExtra(ConstantUtil.currentCosmeticId, "cosmetic1")
                .putExtra(ConstantUtil.currentCosmeticTitle, "花间 丝绒系列").putExtra(ConstantUtil.currentCosmetic, lipstick));
        screens.put(AddCosmeticsNewActivity.class, to(AddCosmeticsNewActivity.class).putExtra("brandId", "brand1"));
        screens.put(PhotoAssetsActivity.class, to(PhotoAssetsActivity.class));
        screens.put(SeriesListActivity.class, to(SeriesListActivity.class).putExtra("brandId", "brand1"));
        screens.put(TryToMakeUpForMouthActivity.class, to(TryToMakeUpForMouthActivity.class));
        screens.put(MirrorAnalysedActivity.class, to(MirrorAnalysedActivity.class));
        screens.put(MirrorListActivity.class, to(MirrorListActivity.class));
        screens.put(MirrorTipActivity.class, to(MirrorTipActivity.class));
        screens.put(CropImageActivity.class, to(CropImageActivity.class));
        screens.put(BaseActivity.class, to(BaseActivity.class));
        screens.put(PreCreateSingleNewActivity.class, to(PreCreateSingleNewActivity.class)
                .putExtra(ConstantUtil.ALL_IDS, "cosmetic1,cosmetic2").putExtra(ConstantUtil.CHOSED_ID, "cosmetic1"));
        screens.put(MMirrorRecPhotoActivity.class, to(MMirrorRecPhotoActivity.class));
        screens.put(MRecPhotoActivity.class, to(MRecPhotoActivity.class));
        screens.put(MakeupEditActivity.class, to(MakeupEditActivity.class));
        screens.put(MineByTypeAcitvity.class, to(MineByTypeAcitvity.class));
        screens.put(PreCreateNewActivity.class, to(PreCreateNewActivity.class));
        screens.put(NativeGalleryActivity.class, to(NativeGalleryActivity.class));
        screens.put(BezierActivity.class, to(BezierActivity.class));
        screens.put(BugReportActivity.class, to(BugReportActivity.class));

        // Each failure is kept as "SimpleName: throwable" and the loop moves on, so one run
        // reports every broken screen.
        List<String> failed = new ArrayList<String>();
        for (Map.Entry<Class<? extends Activity>, Intent> screen : screens.entrySet()) {
            // Only TryToMakeUpCommonActivity gets the extra camera wait below.
            boolean liveCamera = screen.getKey() == TryToMakeUpCommonActivity.class;
            try {
                // setup() runs create, start, postCreate, resume and visible in that order.
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(screen.getKey(), screen.getValue()).setup();
                if (liveCamera) {
                    // it starts its camera once its data came: wait for that here
                    final Object camera = ReflectionHelpers.getField(controller.get(), "cameraView");
                    assertTrue(await(new Condition() {
                        public boolean holds() {
                            return ReflectionHelpers.getField(camera, "mCamera") != null;
                        }
                    }));
                }
                // its first requests answered
                idleFor(200);
                // Tears down in lifecycle order so each screen's pause, stop and destroy code also
                // runs. The short idle after it lets posted work finish before the next screen
                // opens.
                controller.pause().stop().destroy();
                idleFor(10);
            } catch (Throwable e) {
                failed.add(screen.getKey().getSimpleName() + ": " + e);
            }
        }
        // Clears the static video-call flag before the assertion, so its value does not carry into
        // later tests in the same process even when this test fails.
        ConstantUtil.mHandlerVideoCall = false;
        // Comparing against an empty list makes a failure print every recorded screen and its
        // error at once.
        assertEquals(new ArrayList<String>(), failed);
    }
}
