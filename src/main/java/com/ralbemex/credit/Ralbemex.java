/*
 * Application start-up. onCreate first sets up the AVOSCloud SDK, with crash reporting, a
 * background save of the current installation and MainActivity as the default push target, then
 * configures the global Universal Image Loader. initImageLoader is static, so it can be called
 * with any Context.
 */
package com.ralbemex.credit;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.avos.avoscloud.PushService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralbemex.util.BannerUriLoader;

import java.io.File;

public class Ralbemex extends Application {

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate() {
		super.onCreate();
		initSdks();
		initImageLoader(this);
	}

    private void initSdks() {
        // 初始化 AVOSCloud
        com.avos.avoscloud.AVOSCloud.initialize(this,
                "YOUR_APP_ID",
                "YOUR_APP_KEY");
        com.avos.avoscloud.AVAnalytics.enableCrashReport(this, true);
        com.avos.avoscloud.AVInstallation.getCurrentInstallation().saveInBackground(new SaveResultCallback(this));
        PushService.setDefaultPushCallback(this, MainActivity.class);
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

    /**
     * 初始化图片加载器
     */
    public static void initImageLoader(Context context) {
        // Images are cached on disk under the app's own cache directory, at the relative path
        // Baikahui/Cache.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "Baikahui/Cache");// 获取到缓存的目录地址
        // Three loader threads, a 4 MiB (4*1024*1024 = 4194304 bytes) LRU memory cache that holds
        // one size per image, and LIFO order so the most recent request loads first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(4*1024*1024))
                .memoryCacheSize(4*1024*1024)
                .diskCacheSize(50*1024*1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(
                        new BannerUriLoader(context, 15000, 60000));
        // ImageLoader is a singleton that must be initialized before any image is displayed;
        // running this in Application.onCreate does that before any activity starts.
        ImageLoader.getInstance().init(config.build());
    }
}
