/*
 * Keeps a process-wide Context in the static mContext, stores the installed versionName in
 * AppValue.appVersion and starts Fresco with native code off; instanceContext can later overwrite
 * mContext with any Context.
 */
package parking.com.parking;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;

import parking.com.parking.utlis.AppValue;

/**
 * 应用入口：保存全局 Context，读取版本号，初始化 Fresco。
 */
public class YETApplication extends Application {

    public static Context mContext;

    public static void instanceContext(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        try {
            // If the package lookup fails, appVersion keeps whatever value it already had and
            // startup carries on.
            AppValue.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 不加载 so 库（useNativeCode = false）
        Fresco.initialize(this, null, null, false);
    }
}
