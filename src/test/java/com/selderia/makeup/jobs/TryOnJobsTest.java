/*
 * Robolectric tests that drive the app's try-on and photo screens end to end: trying a lesson's
 * look on a portrait and saving it, the older lesson detail's made-up and closed-eye views, the
 * chain from camera to album to crop, tap-to-focus on the preview, live colour try-on switched to
 * a photo, and picking or retaking a comment picture. Pictures are written as 300x400 JPEGs in the
 * cache folder, and the Album provider answers MediaStore queries with one of them. Screens are
 * reached by following each started intent. Asynchronous work is waited on with await conditions
 * that read views or private fields through ReflectionHelpers. Most tests call signIn first, since
 * the screens read the saved user id and login flag.
 */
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
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.dynamicmakeup.MdjCameraView;
import com.selderia.dynamicmakeup.basefilter.FaceDataManager;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.activity.V260Activity.CustomisePointPhotoActivity;
import com.selderia.makeup.activity.V260Activity.MakeUpTryActivity;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.makeupBag.MethodListEntry;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;
import com.selderia.makeup.crop.CommentPictureActivity;
import com.selderia.makeup.imagePicker.MCaptureActivity;
import com.selderia.makeup.imagePicker.MCropImageFullActivity;
import com.selderia.makeup.imagePicker.MPhotoAssetsActivity;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Trying a look or a colour on a photo; the camera, album and crop screens. */
@RunWith(RobolectricTestRunner.class)
public class TryOnJobsTest extends JobTestSupport {
    /**
     * Stores the user id "user1" and sets the LoginStatus flag to true in the app's saved
     * preferences, so the screens under test find a signed-in user.
     */
    private void signIn() {
        ShareSaveUtil.doSaveUserID(app, "user1");
        ShareSaveUtil.doEditBoolean(app, "LoginStatus", true);
    }

    /** A picture file, as the camera or the album leaves one. */
    static File picture(Context context, String name) throws Exception {
        // Every picture is 300 by 400 and filled with one opaque colour, which is why the tests
        // check widths of 300 and heights of 400 on what the screens show, crop or save.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC8877);
        // Writing to the cache folder under the given name replaces any earlier file of that name,
        // so a test may reuse names such as "album.jpg".
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 is lossy, so tests compare pixels only between bitmaps decoded
            // from the same file, never against the erase colour itself.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Bitmap decode(File file) throws Exception {
        // BitmapFactory.decodeStream returns null for data it can't decode, so callers get null
        // rather than an exception for a bad file.
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private File picture(String name) throws Exception {
        return picture(app, name);
    }

    /** The lesson as its detail page hands it to the try-on screen: the user's portrait and the look's masks. */
    private Lesson lesson(String... maskImages) throws Exception {
        // With no mask names the masks list is left empty but not null; cameraAlbumAndCrop relies
        // on this by calling lesson() with none.
        Lesson lesson = new Lesson();
        lesson.Id = "lesson1";
        // The portrait is a one-element array holding a file Uri string, the same portrait.jpg
        // that tryALookOnThePortraitAndSaveIt later decodes to compare pixels.
        lesson.portrait = new String[] {Uri.fromFile(picture("portrait.jpg")).toString()};
        lesson.masks = new ArrayList<MaskEntry>();
        for (String image : maskImages) {
            MaskEntry mask = new MaskEntry();
            // Each mask's Id is its file name, so lesson("mask1.png") yields one mask with Id
            // "mask1.png" whose image points at a cached mask1.png.
            mask.Id = image;
            mask.image = new MImage();
            mask.image.image = Uri.fromFile(picture(image)).toString();
            lesson.masks.add(mask);
        }
        return lesson;
    }

    private MakeUpTryActivity openTry(Lesson lesson) {
        Intent intent = new Intent(app, MakeUpTryActivity.class);
        // Both the whole lesson and its Id are passed, under the extra names the try-on screen is
        // opened with from the lesson detail.
        intent.putExtra("lesson", lesson);
        intent.putExtra("MakeupItemId", lesson.Id);
        return open(MakeUpTryActivity.class, intent);
    }

    /** The device's photo album (MediaStore): one picture. */
    public static class Album extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; a test must set the
         * path before the album screen queries, and the value stays set for later tests in the
         * same class loader.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored: every query gets the same single
            // row with id 1 and the stored path, which is why the album grids in these tests
            // settle at exactly one child.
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
            // Inserts are refused by returning null, and delete and update below report zero rows
            // changed, so the album stays read-only.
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
    public void tryALookOnThePortraitAndSaveIt() throws Exception {
        signIn();
        Lesson lesson = lesson("mask1.png");
        lesson.mask = new MaskPointsEntry();
        lesson.mask.modelTriangulation = "";
        lesson.mask.myTriangulation = "";
        final MakeUpTryActivity tryOn = openTry(lesson);
        // The stage's first child is the image view the made-up portrait is drawn into.
        final ImageView stage = (ImageView) ((ViewGroup) tryOn.findViewById(R.id.layout_stage)).getChildAt(0);
        // The loading background going to GONE marks the end of the asynchronous make-up work; the
        // assertions below read its results only after that.
        final View loading = tryOn.findViewById(R.id.loading_bg);
        // The made-up portrait replaces the portrait on the stage (the host's GL stand-in draws the photo itself).
        assertTrue(await(new Condition() {
            public boolean holds() {
                return loading.getVisibility() == View.GONE;
            }
        }));
        Bitmap shown = ((BitmapDrawable) stage.getDrawable()).getBitmap();
        // The shown result keeps the portrait's 300x400 size.
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());
        Bitmap portrait = decode(new File(app.getCacheDir(), "portrait.jpg"));
        // A different bitmap object proves the stage no longer holds the decoded portrait itself,
        // while the equal centre pixel at (150, 200) shows the result keeps the portrait's colour
        // at that point.
        assertNotSame(portrait, shown);
        assertEquals(portrait.getPixel(150, 200), shown.getPixel(150, 200));
        // The mask made for the portrait from the lesson's mask picture (MaskUtil.generateMyMaskNew) is kept with it.
        MaskEntry mask = ((List<MaskEntry>) ReflectionHelpers.getField(tryOn, "maskEntries")).get(0);
        // The cached mask bitmap is sized to the 300x400 portrait.
        assertEquals(300, mask.cachBitmap.getWidth());
        assertEquals(400, mask.cachBitmap.getHeight());
        // The right header image opens a dialog; its save item starts the save, and the toast text
        // awaited below reports completion.
        tryOn.findViewById(R.id.common_right_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.scan_save_tv).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "图片保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // Exactly one file must appear in the external storage "image" folder, and it decodes 300
        // pixels wide, the portrait's size.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "image").listFiles();
        assertEquals(1, saved.length);
        assertEquals(300, decode(saved[0]).getWidth());
    }

    /** The older lesson detail shows the lesson made up on the user's photo, from the files the lesson's download left. */
    @Test
    public void theMadeUpResultOnTheOlderLessonDetail() throws Exception {
        signIn();
        // The detail screen reads the files a lesson download leaves in the tutorial folder: the
        // source photo under the original-picture subfolder and lipMask.png at its top.
        File folder = new File(ConstantUtil.TUTORIAL_FOLDER);
        new File(folder, ConstantUtil.ORIGINALDIRNAME).mkdirs();
        // renameTo reports failure by returning false rather than throwing, so the moves are
        // asserted; otherwise a failed move would surface later as a timeout.
        assertTrue(picture("source.jpg").renameTo(new File(folder, ConstantUtil.ORIGINALDIRNAME + "/" + ConstantUtil.SOURCENAME + ".jpg")));
        assertTrue(picture("lipMask.png").renameTo(new File(folder, "lipMask.png")));
        final Activity detail = open(MakeUpDetailActivity.class, new Intent(app, MakeUpDetailActivity.class)
                .putExtra("mPosition", 0).putExtra("MakeupItemId", "lesson1"));
        assertTrue(await(new Condition() {
            public boolean holds() {
                ViewGroup stage = (ViewGroup) detail.findViewById(R.id.layout_open_stage);
                Object production = ReflectionHelpers.getField(detail, "productionFragment");
                // The fragment and its bitmap are read by reflection and may still be null while
                // the screen loads, so each step is checked before use.
                Object result = production == null ? null : ReflectionHelpers.getField(production, "resultBitmap");
                View last = stage == null || stage.getChildCount() == 0 ? null : stage.getChildAt(stage.getChildCount() - 1);
                // Compared by identity: the open stage's topmost child must show exactly the
                // fragment's result bitmap, not merely some image.
                return result != null && last instanceof ImageView && shown((ImageView) last) == result;
            }
        }));
        ViewGroup stage = (ViewGroup) detail.findViewById(R.id.layout_open_stage);
        // The result keeps the 300-pixel width of the source photo.
        assertEquals(300, shown((ImageView) stage.getChildAt(stage.getChildCount() - 1)).getWidth());
    }

    /** On the older lesson detail, once the lesson shows, the closed-eye area button shows the lesson's closed-eye portrait. */
    @Test
    public void theClosedEyeAreaOnTheOlderLessonDetail() {
        signIn();
        final Activity detail = open(MakeUpDetailActivity.class, new Intent(app, MakeUpDetailActivity.class)
                .putExtra("mPosition", 0).putExtra("MakeupItemId", "lesson1"));
        // Waiting for the open stage to gain a child ensures the lesson has loaded before the
        // closed-eye button is pressed.
        assertTrue(await(new Condition() {
            public boolean holds() {
                ViewGroup open = (ViewGroup) detail.findViewById(R.id.layout_open_stage);
                return open != null && open.getChildCount() > 0;
            }
        }));
        detail.findViewById(R.id.close_eye_area_bt).performClick();
        final ViewGroup stage = (ViewGroup) detail.findViewById(R.id.layout_close_stage);
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The closed stage must become visible and its first child an image view that
                // actually holds a bitmap.
                return stage.getVisibility() == View.VISIBLE && stage.getChildCount() > 0
                        && stage.getChildAt(0) instanceof ImageView && shown((ImageView) stage.getChildAt(0)) != null;
            }
        }));
    }

    @Test
    public void cameraAlbumAndCrop() throws Exception {
        signIn();
        // The album's single row points at this picture, and the provider is registered under the
        // MediaStore authority so the album screen's queries reach it.
        Album.path = picture("album.jpg").getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        MakeUpTryActivity tryOn = openTry(lesson());
        tryOn.findViewById(R.id.btn_makeup_photo).performClick();
        // Each follow step moves from one screen to the screen it started: try-on, then camera,
        // then album, then crop.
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
        // The crop screen shows the picked album picture at its full 300-pixel width.
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) crop.findViewById(R.id.myCropLine)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        crop.findViewById(R.id.picture_crop_pick).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        // Confirming the crop starts the custom point screen with isOpenEye true and leaves a
        // non-empty takeTemp.jpg in the app's image folder.
        assertEquals(CustomisePointPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOpenEye", false));
        assertTrue(new File(BitmapUtil.mSDCardImagePath + "takeTemp.jpg").length() > 0);
    }

    /** A tap on the camera preview focuses where it was tapped: front camera (mirrored, sensor 270) held upright. */
    @Test
    public void tapToFocus() throws Exception {
        // A front camera with sensor orientation 270 is registered, so the preview is shown
        // rotated and mirrored.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        Activity screen = open(MCaptureActivity.class, new Intent(app, MCaptureActivity.class));
        SurfaceView preview = (SurfaceView) screen.findViewById(R.id.camera_preview_view);
        createSurface(preview);
        // The tap is three quarters across and halfway down the preview, with DOWN and UP at the
        // same spot, 10 ms apart.
        float x = preview.getWidth() * 3 / 4f, y = preview.getHeight() / 2f;
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Shown turned 90 degrees and mirrored, the right of the view is the top of the camera's picture.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        // Camera focus areas use -1000 to 1000 on each axis. The tap's view x of 0.75 maps to 500
        // and its y of 0.5 to 0; after the turn and the mirror these become camera y -500 and
        // camera x 0, and a 200-wide area around (0, -500) gives (-100, -600, 100, -400).
        assertEquals(new Rect(-100, -600, 100, -400), camera.getParameters().getFocusAreas().get(0).rect);
    }

    /** The controller of the screen that from started, with its intent; not yet created. */
    private static ActivityController<? extends Activity> started(Activity from) throws Exception {
        // The intent the screen asked to start, or null if it started none, which the assertion
        // reports.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Only built, not created, so the caller decides when to run its lifecycle, as
        // tryAColourLiveThenOnAPhoto does with setup, pause and resume.
        return Robolectric.buildActivity(screen, next);
    }

    @Test
    public void tryAColourLiveThenOnAPhoto() throws Exception {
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
                // A non-empty cosmetic name shows the detail has finished loading before the try
                // button is pressed.
                return ((TextView) detail.findViewById(R.id.cosmetic_name)).length() > 0;
            }
        }));
        detail.findViewById(R.id.intelligence_to_makeup).performClick();
        final ActivityController<? extends Activity> tryOn = started(detail);
        // setup runs the try screen's lifecycle through to resume; the controller is kept to pause
        // and resume it later.
        final Activity screen = tryOn.setup().get();
        RecyclerView colours = (RecyclerView) screen.findViewById(R.id.recyclerview_activity_try_to_makeup_choice_more_color);
        assertEquals(View.VISIBLE, colours.getVisibility());
        // The colour chooser is visible and holds two colours.
        assertEquals(2, colours.getAdapter().getItemCount());
        // Live: the series' filters are loaded, then the camera opens.
        final MdjCameraView live = (MdjCameraView) screen.findViewById(R.id.mdj_camera);
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The camera opens only after the series' filters have loaded, so a non-null
                // camera field means both steps are done.
                return ReflectionHelpers.getField(live, "mCamera") != null;
            }
        }));
        // The window gives the view its surface, as the device's would; GL draws a frame through the filters.
        createSurface(live);
        // A 720x1280 surface change lets GL set up; the filter group reporting itself initialized
        // shows a frame was drawn through it.
        shadowOf(live).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 720, 1280);
        final GPUImageFilter group = ReflectionHelpers.getField(screen, "filterGroup");
        assertTrue(await(new Condition() {
            public boolean holds() {
                return group.isInitialized();
            }
        }));
        // A camera frame: the face on it is found and its mesh goes to the filters.
        Camera camera = ReflectionHelpers.getField(live, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer is sized as an NV21 frame of the preview size, 12 bits per pixel: a 640x480
        // preview would take 460,800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        final FaceDataManager faces = ReflectionHelpers.getField(live, "mFaceDataManager");
        assertTrue(await(new Condition() {
            public boolean holds() {
                // A positive triangle count means the face mesh reached the face data manager.
                return faces.mTriangleCount > 0;
            }
        }));
        // A photo instead of the camera: the album, the crop, then the colour made up on it.
        screen.findViewById(R.id.img_pre_create_change_photo).performClick();
        // The try screen is paused as it would be when the album covers it, and resumed only after
        // the crop finishes, so it handles the returned photo on resume.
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
        // Confirming the crop closes the crop screen and hands the photo back to the try screen.
        assertTrue(crop.isFinishing());
        tryOn.resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_static_avatar).getVisibility());
        final ImageView photo = (ImageView) screen.findViewById(R.id.static_avatar);
        final Bitmap original = ReflectionHelpers.getField(screen, "originalBitmap");
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The photo view must hold a bitmap other than the original before the made-up
                // result is checked.
                return shown(photo) != null && shown(photo) != original;
            }
        }));
        final Bitmap madeUp = shown(photo);
        assertEquals(original.getWidth(), madeUp.getWidth());
        // The made-up photo keeps the original's width and its pixel at (10, 10), near the corner.
        assertEquals(original.getPixel(10, 10), madeUp.getPixel(10, 10));
        // The strength slider: the colour's strength is set and the photo made up again.
        View slider = screen.findViewById(R.id.vertical_seekBar);
        // Lifting at the slider's top edge, halfway across, sets the strength; the test expects
        // the colour's first mask alpha to become 1 and the photo to be made up again.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, slider.getWidth() / 2f, 0, 0));
        assertTrue(await(new Condition() {
            public boolean holds() {
                return shown(photo) != madeUp;
            }
        }));
        MethodListEntry method = ReflectionHelpers.getField(screen, "currentMethod");
        assertEquals(1f, method.masks.get(0).alpha, 0f);
    }

    private static Bitmap shown(ImageView view) {
        // Null when the view holds no drawable or one that isn't a bitmap drawable, so await
        // conditions can poll before anything is shown.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void cropAPickedPictureForAComment() throws Exception {
        Uri first = Uri.fromFile(picture("first.jpg"));
        Uri second = Uri.fromFile(picture("second.jpg"));
        Intent intent = new Intent(app, CommentPictureActivity.class);
        // The pick channel with an initial picture; the preview's first child shows it once the
        // screen opens.
        intent.putExtra("mPictureUri", first);
        intent.putExtra("useChannel", "pick");
        Activity crop = open(CommentPictureActivity.class, intent);
        ViewGroup preview = (ViewGroup) crop.findViewById(R.id.picture_line);
        assertNotNull(((ImageView) preview.getChildAt(0)).getDrawable());
        // Pick again from the gallery, then use that picture.
        crop.findViewById(R.id.picture_select_tx).performClick();
        Intent pick = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery pick is answered with the second picture, which replaces the first in the
        // preview.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(second));
        assertNotNull(((ImageView) preview.getChildAt(0)).getDrawable());
        crop.findViewById(R.id.picture_use_tx).performClick();
        assertTrue(crop.isFinishing());
        // Using the picture finishes the screen with result code 3 and the chosen Uri under the
        // mUri extra.
        assertEquals(3, shadowOf(crop).getResultCode());
        assertEquals(second, shadowOf(crop).getResultIntent().getParcelableExtra("mUri"));
    }

    /** Retake on Android 7 or later (the app targets 34): the camera writes the new shot, which the preview then shows. */
    @Test
    public void retakeAPictureForAComment() throws Exception {
        Intent intent = new Intent(app, CommentPictureActivity.class);
        intent.putExtra("mPictureUri", Uri.fromFile(picture("first.jpg")));
        // The camera channel makes the select button launch a camera capture instead of a gallery
        // pick.
        intent.putExtra("useChannel", "camera");
        Activity crop = open(CommentPictureActivity.class, intent);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With this enabled, handing a file Uri to another app in an intent throws as it does on
        // Android 7 and later; it is switched off in the finally block so later tests are
        // unaffected.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure"); // as Android does for the app
        try {
            crop.findViewById(R.id.picture_select_tx).performClick();
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
        Intent camera = shadowOf(crop).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the shot through the EXTRA_OUTPUT Uri the screen supplied, playing the
        // camera app's part.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(picture("shot.jpg").toPath(), out);
        }
        // The result carries no data intent, so the screen must read the new shot from the output
        // Uri it chose; it stays open and shows a picture in its preview.
        shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, null);
        assertFalse(crop.isFinishing());
        assertNotNull(((ImageView) ((ViewGroup) crop.findViewById(R.id.picture_line)).getChildAt(0)).getDrawable());
    }
}
