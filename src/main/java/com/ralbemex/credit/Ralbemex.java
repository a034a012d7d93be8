package com.ralbemex.credit;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.avos.avoscloud.PushService;
import com.f.a.b.c_2;
import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.ralbemex.util.BannerUriLoader;

import java.io.File;

public class Ralbemex extends Application {

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate() {
		super.onCreate();
		// The SDKs are set up before the image loader, so everything created later in the process
		// finds them ready.
		initSdks();
		initImageLoader(this);
	}

    private void initSdks() {
        // 初始化 AVOSCloud
        com.avos.avoscloud.ah.a(this,
                "YOUR_APP_ID",
                "YOUR_APP_KEY");
        com.avos.avoscloud.b_2.a(this, true);
        com.avos.avoscloud.u.a().a(new SaveResultCallback(this));
        PushService.a(this, MainActivity.class);
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

    /**
     * 初始化图片加载器
     */
    public static void initImageLoader(Context context) {
        // Images are cached under "Baikahui/Cache", resolved against the context by the library
        // call.
        File cacheDir = com.f.a.c.f.a(context,
                "Baikahui/Cache");// 获取到缓存的目录地址
        // 4 MB memory cache, 50 MB disk cache, LIFO task order: the most recently requested image
        // loads first.
        e_2.a_2 config = new e_2.a_2(
                context)
                .a(3).b(3)
                .a().a(new com.f.a.a.b.a.c(4*1024*1024))
                .c(4*1024*1024)
                .d(50*1024*1024)
                .a(com.f.a.b.a.g.LIFO)
                .a(new com.f.a.a.a.a.b_2(cacheDir))
                .a(c_2.t())
                .a(
                        new BannerUriLoader(context, 15000, 60000));
        // The loader is configured once here at process start, before any activity asks it for an
        // image.
        d_2.a().a(config.b());
    }
}
