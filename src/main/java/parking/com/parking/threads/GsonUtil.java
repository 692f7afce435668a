package parking.com.parking.threads;

import com.google.gson.Gson;

/**
 * Description: 全局共用一个 Gson 实例（Gson 是线程安全的）。
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
