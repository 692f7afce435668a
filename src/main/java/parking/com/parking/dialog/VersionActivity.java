/*
 * Shows a "new version" dialog whose update button hands AppValue.versionUrl to the system as an
 * ACTION_VIEW intent; cancel only closes the dialog.
 */
package parking.com.parking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import parking.com.parking.utlis.AppValue;

/**
 * 发现新版本对话框：立即更新交给系统打开 AppValue.versionUrl
 */
public class VersionActivity {

    public static VersionActivity Version;

    private final Context mContext;

    public VersionActivity(Context context) {
        mContext = context;
    }

    public void loadDialog() {
        // mContext must be an Activity: the dialog needs a window, and the intent carries no
        // FLAG_ACTIVITY_NEW_TASK.
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage("检测到新版本，是否立即更新？")
                .setPositiveButton("立即更新", (d, which) ->
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppValue.versionUrl))))
                .setNegativeButton("取消", null)
                .show();
    }
}
