package com.selderia.makeup.consult;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selderia.makeup.anim.VolleyImageManager;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.util.DeviceUtil;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * Publishes itself and the package info through static fields. These hold their defaults until
 * onCreate has run.
 */
public class AppContext extends Application {

    public static AppContext instance = null;

    public static long launchTime;
    public static int versionCode = 0;
    public static String versionName = "";
    public static String appPackageName = "";
    public static String packageName;
    /** The distribution channel, read from the manifest's UMENG_CHANNEL meta-data by init. */
    public static String channel;
    public static String channelName;

    /** The image loader of the lesson animations, shared by every caller; see getAnimationHelper. */
    private static final VolleyImageManager animationHelper = new VolleyImageManager();
    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    public NetworkManager mNetwork;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    /**
     * Reads the channel from the manifest. onCreate runs it; later calls read it again.
     */
    public static void init(Context context) {
        channelName = DeviceUtil.getAppMetaData(context.getApplicationContext(), "UMENG_CHANNEL");
        channel = channelName;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    /**
     * The animation image loader keyed to one lesson or tutorial id: the same id keeps its queue
     * and cache, another id starts fresh ones. It runs on the application, so an AppContext made
     * with new serves the same loader.
     */
    public VolleyImageManager getAnimationHelper(String key) {
        animationHelper.init(instance, key);
        return animationHelper;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packageName = getPackageName();
        // On NameNotFoundException the fields keep their defaults: versionCode 0 and empty names.
        try {
            versionCode = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode;
            versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            appPackageName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.initImageLoader();
        // The database, image and view helpers of xUtils need the application first.
        org.xutils.x.Ext.init(this);
        init(this);
        mNetwork = NetworkManager.getInstance(this);
    }


    // ================初始化Image Loader===================
    private void initImageLoader() {
        ImageLoaderConfiguration config = null;
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                this.getApplicationContext());
        // NORM_PRIORITY is 5, so loader threads run at 3, below normal.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // 52428800 bytes = 50 × 1024 × 1024, a 50 MB disk cache.
        builder.diskCacheSize(52428800);
        // LIFO loads the most recently requested image first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        config = builder.build();
        ImageLoader.getInstance().init(config);
    }
}
