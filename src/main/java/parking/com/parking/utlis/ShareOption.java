package parking.com.parking.utlis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ShareOption
 * <p>
 * 本地存储帮助类
 */
public class ShareOption {

    /**
     * 判断App是否第一次打开
     *
     * @param context 上下文对象
     * @return false 否 true 是
     */
    public static boolean firstRun(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        boolean flag = preferences.getBoolean("FIRST_RUN", true);
        SharedPreferences.Editor editor = preferences.edit();
        if (flag) {
            editor.putBoolean("FIRST_RUN", false);
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * 设置 String 类型数据
     *
     * @param key   key
     * @param value value
     * @param ctx   context
     */
    public static void writerString(String key, String value, Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * 获取 String 类型数据
     *
     * @param key key
     * @param ctx context
     * @return String
     */
    public static String readerString(String key, Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("share", Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

}
