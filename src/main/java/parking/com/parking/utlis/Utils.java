/*
 * Small helpers for screens: one static progress dialog at a time, background image loading into
 * an ImageView, version text turned into a comparable number, and form-value encoding. loadImage
 * downloads on ThreadPool with Client.readAll and posts the bitmap to the main looper, because
 * views may only be changed there.
 */
package parking.com.parking.utlis;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import parking.com.parking.net.Client;
import parking.com.parking.threads.ThreadPool;

/**
 * 通用工具：加载中对话框、网络图片、版本号数字、表单编码。
 */
public class Utils {

    /**
     * Only one dialog is tracked. showLoad closes the previous one first, so a second call does
     * not leave a dialog that exitLoad can no longer reach.
     */
    private static ProgressDialog loadDialog;

    /**
     * 显示不可取消的“加载中...”对话框
     */
    public static void showLoad(Context context) {
        exitLoad();
        loadDialog = new ProgressDialog(context);
        loadDialog.setMessage("加载中...");
        loadDialog.setCancelable(false);
        loadDialog.show();
    }

    /**
     * 关闭加载对话框；没有对话框时什么也不做。
     */
    public static void exitLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog = null;
    }

    /**
     * 后台下载图片并显示到 imageView；url 为空或 "null" 时不处理，失败时保持原样。
     */
    public static void loadImage(final ImageView imageView, final String url) {
        if (url == null || url.isEmpty() || url.equals("null")) {
            return;
        }
        ThreadPool.addThread(new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                byte[] data = Client.readAll(in);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    // Decoding runs on the pool thread. Data that is not an image decodes to null,
                    // and the view is left as it was.
                    new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    /**
     * 版本号换成可比较的数字：前三段各占三位（"V1.10.2" → 1010002），段数不同也按段比较
     */
    public static int versionNumber(String text) {
        // "V1.10.2" becomes "1.10.2", then [1,10,2], then (1*1000+10)*1000+2 = 1010002. "2.0" pads
        // its missing third segment with 0 to give 2000000, and text without digits gives 0.
        String[] parts = text.replaceAll("[^0-9.]", "").split("\\.");
        int number = 0;
        for (int i = 0; i < 3; i++) {
            number = number * 1000 + (i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0);
        }
        return number;
    }

    /**
     * 表单值按 UTF-8 做 URL 编码，输入里的 &、=、+、% 和空格不会拆开或改掉表单
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
