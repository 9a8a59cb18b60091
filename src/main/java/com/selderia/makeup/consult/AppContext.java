package com.selderia.makeup.consult;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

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

    public static AppContext getInstance() {
        return instance;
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
