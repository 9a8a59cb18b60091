package com.selderia.makeup.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.activity.V260Activity.CustomisePointPhotoActivity;
import com.selderia.makeup.activity.V260Activity.MakeUpTryActivity;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.crop.CommentPictureActivity;
import com.selderia.makeup.imagePicker.MCaptureActivity;
import com.selderia.makeup.imagePicker.MCropImageFullActivity;
import com.selderia.makeup.imagePicker.MPhotoAssetsActivity;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** Trying a look or a colour on a photo; the camera, album and crop screens. */
@RunWith(RobolectricTestRunner.class)
public class TryOnJobsTest extends JobTestSupport {
    private void signIn() {
        ShareSaveUtil.doSaveUserID(app, "user1");
        ShareSaveUtil.doEditBoolean(app, "LoginStatus", true);
    }

    /** A picture file, as the camera or the album leaves one. */
    static File picture(Context context, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC8877);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private File picture(String name) throws Exception {
        return picture(app, name);
    }

    /** The lesson as its detail page hands it to the try-on screen: the user's portrait and the look's masks. */
    private Lesson lesson(String... maskImages) throws Exception {
        Lesson lesson = new Lesson();
        lesson.Id = "lesson1";
        lesson.portrait = new String[] {Uri.fromFile(picture("portrait.jpg")).toString()};
        lesson.masks = new ArrayList<MaskEntry>();
        for (String image : maskImages) {
            MaskEntry mask = new MaskEntry();
            mask.Id = image;
            mask.image = new MImage();
            mask.image.image = Uri.fromFile(picture(image)).toString();
            lesson.masks.add(mask);
        }
        return lesson;
    }

    private MakeUpTryActivity openTry(Lesson lesson) {
        Intent intent = new Intent(app, MakeUpTryActivity.class);
        intent.putExtra("lesson", lesson);
        intent.putExtra("MakeupItemId", lesson.Id);
        return open(MakeUpTryActivity.class, intent);
    }

    /** The device's photo album (MediaStore): one picture. */
    public static class Album extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {1L, path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void tryALookOnThePortraitStopsAtGpuImage() throws Exception {
        signIn();
        final MakeUpTryActivity tryOn = openTry(lesson("mask1.png"));
        final ViewGroup stage = (ViewGroup) tryOn.findViewById(R.id.layout_stage);
        // The portrait is on the stage and the masks are loaded; drawing them needs OpenGL ES 2.0.
        untilGpuImage(new Runnable() {
            public void run() {
            }
        });
        assertEquals(1, stage.getChildCount());
        assertNotNull(((ImageView) stage.getChildAt(0)).getDrawable());
    }

    @Test
    public void cameraAlbumAndCrop() throws Exception {
        signIn();
        Album.path = picture("album.jpg").getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        MakeUpTryActivity tryOn = openTry(lesson());
        tryOn.findViewById(R.id.btn_makeup_photo).performClick();
        Activity camera = follow(tryOn);
        assertTrue(camera instanceof MCaptureActivity);
        camera.findViewById(R.id.image_pic).performClick();
        Activity album = follow(camera);
        assertTrue(album instanceof MPhotoAssetsActivity);
        final ViewGroup grid = (ViewGroup) album.findViewById(R.id.grid_picture);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return grid.getChildCount() == 1;
            }
        }));
        grid.getChildAt(0).findViewById(R.id.mpicture).performClick();
        Activity crop = follow(album);
        assertTrue(crop instanceof MCropImageFullActivity);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) crop.findViewById(R.id.myCropLine)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        crop.findViewById(R.id.picture_crop_pick).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(CustomisePointPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOpenEye", false));
        assertTrue(new File(BitmapUtil.mSDCardImagePath + "takeTemp.jpg").length() > 0);
    }

    /** Does step, then runs the main looper until the job reaches GPUImage, which throws here (no OpenGL ES 2.0). */
    static void untilGpuImage(Runnable step) {
        try {
            step.run();
            await(new Condition() {
                public boolean holds() {
                    return false;
                }
            });
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("OpenGL ES 2.0"));
            return;
        }
        throw new AssertionError("the job never reached GPUImage");
    }

    /** The controller of the screen that from started, with its intent; not yet created. */
    private static ActivityController<? extends Activity> started(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next);
    }

    @Test
    public void tryAColourLiveThenOnAPhotoStopsAtGpuImage() throws Exception {
        signIn();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Album.path = picture("album.jpg").getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(app, BagsCosmeticDetailActivity.class);
        intent.putExtra("cosmeticsId", "cosmetic1");
        intent.putExtra("seriesId", "series1");
        final Activity detail = open(BagsCosmeticDetailActivity.class, intent);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ((TextView) detail.findViewById(R.id.cosmetic_name)).length() > 0;
            }
        }));
        detail.findViewById(R.id.intelligence_to_makeup).performClick();
        final ActivityController<? extends Activity> tryOn = started(detail);
        // The series' colours to choose from; the live picture of the camera needs OpenGL ES 2.0.
        untilGpuImage(new Runnable() {
            public void run() {
                tryOn.setup();
            }
        });
        Activity screen = tryOn.get();
        RecyclerView colours = (RecyclerView) screen.findViewById(R.id.recyclerview_activity_try_to_makeup_choice_more_color);
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(2, colours.getAdapter().getItemCount());
        screen.findViewById(R.id.img_pre_create_change_photo).performClick();
        tryOn.pause();
        Activity album = follow(screen);
        final ViewGroup grid = (ViewGroup) album.findViewById(R.id.grid_picture);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return grid.getChildCount() == 1;
            }
        }));
        grid.getChildAt(0).findViewById(R.id.mpicture).performClick();
        Activity crop = follow(album);
        crop.findViewById(R.id.picture_crop_pick).performClick();
        assertTrue(crop.isFinishing());
        // The photo replaces the camera; making it up needs OpenGL ES 2.0 too.
        untilGpuImage(new Runnable() {
            public void run() {
                tryOn.resume();
            }
        });
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_static_avatar).getVisibility());
    }

    @Test
    public void cropAPickedPictureForAComment() throws Exception {
        Uri first = Uri.fromFile(picture("first.jpg"));
        Uri second = Uri.fromFile(picture("second.jpg"));
        Intent intent = new Intent(app, CommentPictureActivity.class);
        intent.putExtra("mPictureUri", first);
        intent.putExtra("useChannel", "pick");
        Activity crop = open(CommentPictureActivity.class, intent);
        ViewGroup preview = (ViewGroup) crop.findViewById(R.id.picture_line);
        assertNotNull(((ImageView) preview.getChildAt(0)).getDrawable());
        // Pick again from the gallery, then use that picture.
        crop.findViewById(R.id.picture_select_tx).performClick();
        Intent pick = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(second));
        assertNotNull(((ImageView) preview.getChildAt(0)).getDrawable());
        crop.findViewById(R.id.picture_use_tx).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(3, shadowOf(crop).getResultCode());
        assertEquals(second, shadowOf(crop).getResultIntent().getParcelableExtra("mUri"));
    }
}
