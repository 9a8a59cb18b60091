package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.StartStudyActivityNew;
import com.selderia.makeup.activity.mirror.AnswerDetailActivity;
import com.selderia.makeup.activity.mirror.AnswerListActivity;
import com.selderia.makeup.activity.mirror.MapActivity;
import com.selderia.makeup.activity.mirror.MirrorActivity;
import com.selderia.makeup.activity.mirror.MirrorShareActivity;
import com.selderia.makeup.activity.mirror.SecretActivity;
import com.selderia.makeup.beans.mirror.MirrorScoreEntry;
import com.selderia.makeup.imagePicker.MCropImageFullActivity;
import com.selderia.makeup.imagePicker.MPhotoAssetsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The mirror: score a photo, ranking, fix my makeup, post a question, my answers. */
@RunWith(RobolectricTestRunner.class)
public class MirrorJobsTest extends SeedUserJobs {

    /** The device's photo album (the media provider), holding the pictures a test puts in. */
    public static class Album extends ContentProvider {
        static MatrixCursor photos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    /** The mirror, as the tailor tab opens it, once its index (with the unread answers) has come. */
    private MirrorActivity openMirror() {
        final MirrorActivity mirror = open(MirrorActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(await(new Condition() {
            public boolean holds() {
                return mirror.findViewById(R.id.layout_init_mirror).getVisibility() == View.GONE;
            }
        }));
        return mirror;
    }

    /** The camera's shot is the picture a test gives it (a JPEG file's bytes), not an empty one. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        static byte[] picture;
        @RealObject
        Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, camera);
        }
    }

    private static byte[] jpeg(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(220, 180, 165));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }

    /**
     * Scores a face in the mirror. The phone has a front camera and is held upright; the preview
     * surface comes up, the camera sees a face, and a picture stands for its shot. The mirror scans
     * its regions, shoots, finds the face points, uploads the shot and shows the score, which the
     * backend keeps.
     */
    private MirrorActivity scoreAFace() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        PictureCamera.picture = jpeg(480, 640);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        final MirrorActivity mirror = openMirror();
        SurfaceView preview = (SurfaceView) ((ViewGroup) mirror.findViewById(R.id.face_camera_view)).getChildAt(0);
        createSurface(preview);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0f, SensorManager.GRAVITY_EARTH, 0f}).setTimestamp(1L).build());
        mirror.onFaceDetected(1);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return mirror.findViewById(R.id.mirror_score).getVisibility() == View.VISIBLE;
            }
        }));
        return mirror;
    }

    @After
    public void noLocation() {
        System.clearProperty("stub.location.city");
    }

    /** Logs in where the phone's location is a spot in Beijing (beside the seed's neighbour1). */
    private void logInAtBeijing() {
        System.setProperty("stub.location.city", "北京市");
        System.setProperty("stub.location.lat", "39.91");
        System.setProperty("stub.location.lon", "116.4");
        logIn();
    }

    /** The main screen registers the device's push token with where it is, kept for the user (as the ranking finds me). */
    @Test
    public void mainScreenRegistersTheDevice() throws Exception {
        logInAtBeijing();
        open(MainActivity.class, null);
        assertTrue(await(new Condition() {
            public boolean holds() {
                try {
                    JSONObject device = ((JSONObject) ask("user/infoNew", "userId", "user1")).getJSONObject("user").optJSONObject("device");
                    return device != null && "北京市".equals(device.optString("city")) && "39.91".equals(device.optString("latitude"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
    }

    /** Score: the mirror shoots a face, and the score is shown and kept as today's record. */
    @Test
    @Config(shadows = PictureCamera.class)
    public void score() throws Exception {
        logIn();
        scoreAFace();
        assertTrue(await(new Condition() {
            public boolean holds() {
                try {
                    return ((JSONObject) ask("witch_mirror/index", "userId", "user1")).getJSONArray("todayRecordList").length() == 1;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
        // the score is the sum of the radar scores worked out from the shot (a pale picture: plain lips)
        JSONObject record = ((JSONObject) ask("witch_mirror/index", "userId", "user1")).getJSONArray("todayRecordList").getJSONObject(0);
        JSONArray radar = (JSONArray) ask("witch_mirror/radarScore", "userId", "user1");
        double sum = 0;
        for (int i = 0; i < radar.length(); i++) {
            sum += radar.getJSONObject(i).getDouble("score");
        }
        assertEquals(sum, record.getDouble("score"), 0.01);
        assertTrue(radar.getJSONObject(1).getDouble("score") < 6);
        // opening the mirror clocked in for today
        assertTrue(((JSONObject) ask("witch_mirror/index", "userId", "user1")).getJSONObject("mirrorScoreEntity").getBoolean("isClock"));
    }

    /** Fix my makeup: after a score that found pale lips, the mirror opens the lesson that fixes them, step by step. */
    @Test
    @Config(shadows = PictureCamera.class)
    public void fixMyMakeup() throws Exception {
        logIn();
        final MirrorActivity mirror = scoreAFace();
        mirror.findViewById(R.id.buzhuang_bt).performClick();
        awaitStart(mirror);
        Intent study = started(mirror, StartStudyActivityNew.class);
        assertEquals("lesson1", study.getStringExtra("makeupItemId"));
        assertTrue(study.getBooleanExtra("dontShare", false));
    }

    /** My answers: the mirror shows the unread answers; their list opens, and an answer opens its question. */
    @Test
    public void myAnswers() {
        logIn();
        MirrorActivity mirror = openMirror();
        assertEquals("1", text(mirror.getWindow().getDecorView(), R.id.mirror_msg_count));
        mirror.findViewById(R.id.mirror_msg_layout).performClick();
        final Activity answers = follow(mirror);
        assertTrue(answers instanceof AnswerListActivity);
        final ListView list = (ListView) answers.findViewById(R.id.ListView_main_fragment);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 1 && list.getChildCount() == 1;
            }
        }));
        list.getChildAt(0).performClick();
        final Activity detail = follow(answers);
        assertTrue(detail instanceof AnswerDetailActivity);
        final ListView detailList = (ListView) detail.findViewById(R.id.ListView_main_fragment);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "第三支".equals(text(detail.getWindow().getDecorView(), R.id.question_answer));
            }
        }));
        assertEquals(2, detailList.getAdapter().getCount());
    }

    /**
     * Post a question (the masked tab, after a score): a photo from the album is cropped, a question
     * and its answer are written, and it is posted to share on WeChat.
     */
    @Test
    @Config(shadows = PictureCamera.class)
    public void postQuestion() throws Exception {
        logIn();
        installWeChat();
        File picture = new File(app.getCacheDir(), "album.jpg");
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 160, 150));
        FileOutputStream out = new FileOutputStream(picture);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Album.photos = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        Album.photos.addRow(new Object[] {1L, picture.getPath()});
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);

        MirrorActivity mirror = scoreAFace();
        mirror.findViewById(R.id.dontsee_bt).performClick();
        Activity secret = follow(mirror);
        assertTrue(secret instanceof SecretActivity);
        secret.findViewById(R.id.image_pic).performClick();
        Activity assets = follow(secret);
        assertTrue(assets instanceof MPhotoAssetsActivity);
        ((GridView) assets.findViewById(R.id.grid_picture)).getChildAt(0).findViewById(R.id.mpicture).performClick();
        Activity crop = follow(assets);
        assertTrue(crop instanceof MCropImageFullActivity);
        crop.findViewById(R.id.picture_crop_pick).performClick();
        final Activity share = follow(crop);
        assertTrue(share instanceof MirrorShareActivity);
        final GridView tags = (GridView) share.findViewById(R.id.mirror_tag);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return tags.getAdapter() != null && tags.getAdapter().getCount() == 6;
            }
        }));
        ((EditText) share.findViewById(R.id.mirror_choice_answer)).setText("口红色号");
        ((EditText) share.findViewById(R.id.mirror_ansewe_et)).setText("正红");
        share.findViewById(R.id.mirror_share_bt).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        JSONArray mine = (JSONArray) ask("share_mirror/questionList", "userId", "user1");
        assertEquals("口红色号", mine.getJSONObject(0).getString("questionTag"));
        assertEquals("正红", mine.getJSONObject(0).getString("answer"));
        assertTrue(mine.getJSONObject(0).getJSONObject("mirrorImage").getString("image").startsWith(backend.url()));
    }

    /** With no photo handed over, share sends nothing and leaves no loading dialog over the screen. */
    @Test
    public void shareWithoutAPhotoLeavesTheScreenFree() {
        logIn();
        installWeChat();
        Activity share = open(MirrorShareActivity.class, null);
        ((EditText) share.findViewById(R.id.mirror_choice_answer)).setText("口红色号");
        ((EditText) share.findViewById(R.id.mirror_ansewe_et)).setText("正红");
        share.findViewById(R.id.mirror_share_bt).performClick();
        idleFor(10);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Ranking: after a score, the scores around me, best first, go to the map. The map itself (the
     * AMap SDK, which calls its own servers) is not opened here.
     */
    @Test
    @Config(shadows = PictureCamera.class)
    public void ranking() throws Exception {
        logInAtBeijing();
        final MirrorActivity mirror = scoreAFace();
        mirror.findViewById(R.id.beside_bt).performClick();
        awaitStart(mirror);
        Intent map = started(mirror, MapActivity.class);
        @SuppressWarnings("unchecked")
        ArrayList<MirrorScoreEntry> ranking = (ArrayList<MirrorScoreEntry>) map.getSerializableExtra("MirrorScoreEntryList");
        // those near where I am (not the seed's neighbour in Shanghai), best first; my score kept where I sent it
        assertEquals(2, ranking.size());
        assertEquals("neighbour1", ranking.get(0).userId);
        assertEquals("user1", ranking.get(1).userId);
        JSONObject kept = ((JSONObject) ask("witch_mirror/index", "userId", "user1")).getJSONArray("todayRecordList").getJSONObject(0);
        assertEquals(kept.getDouble("score"), ranking.get(1).score, 0.01);
        assertEquals(39.91, kept.getDouble("latitude"), 1e-9);
        assertEquals(2, ranking.get(1).rankNum);
        assertEquals("user1", map.getStringExtra("MirrorScoreUserId"));
        assertEquals(3, map.getIntExtra("MirrorScoreDistance", 0));
    }

    /** The ranking's 3 km bounds take in a neighbour about a kilometre from where I am. */
    @Test
    @Config(shadows = PictureCamera.class)
    public void rankingTakesInANeighbourAKilometreAway() throws Exception {
        System.setProperty("stub.location.city", "北京市");
        System.setProperty("stub.location.lat", "39.92");
        System.setProperty("stub.location.lon", "116.4");
        logIn();
        final MirrorActivity mirror = scoreAFace();
        mirror.findViewById(R.id.beside_bt).performClick();
        awaitStart(mirror);
        @SuppressWarnings("unchecked")
        ArrayList<MirrorScoreEntry> ranking = (ArrayList<MirrorScoreEntry>) started(mirror, MapActivity.class)
                .getSerializableExtra("MirrorScoreEntryList");
        assertEquals(2, ranking.size());
        assertEquals("neighbour1", ranking.get(0).userId);
    }
}
