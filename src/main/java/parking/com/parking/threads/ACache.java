/*
 * Keeps string values on disk, one file per key under the app's cache directory, and each file
 * starts with a line holding the expiry time in milliseconds. put writes that absolute expiry.
 * getAsString checks it on every read and deletes a stale file, getAsJSONArray parses the string,
 * and clear empties the directory. An instance holds only the directory, so instances from
 * separate get calls see the same entries.
 */
package parking.com.parking.threads;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import parking.com.parking.net.Client;

/**
 * Description: 简单的磁盘键值缓存，文件放在 context.getCacheDir()/ACache 下。
 * 每个键一个文件：第一行是过期时间（毫秒），后面是值；过期的条目读取时删除。
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value, int saveTimeSeconds) {
        // Seconds are widened to long before multiplying, so 30 days (2592000 s) becomes
        // 2592000000 ms without int overflow.
        long expiry = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try (OutputStream out = new FileOutputStream(fileFor(key))) {
            out.write((expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串；不存在或已过期时返回 null
     */
    public String getAsString(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            String content = new String(Client.readAll(in), StandardCharsets.UTF_8);
            // Only the first newline ends the expiry, so values may contain newlines:
            // "5000\n[1,2]" yields "[1,2]" until the clock passes 5000 ms.
            int nl = content.indexOf('\n');
            if (System.currentTimeMillis() > Long.parseLong(content.substring(0, nl))) {
                file.delete();
                return null;
            }
            return content.substring(nl + 1);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        try {
            return value == null ? null : new JSONArray(value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * The key is used as the file name as it stands, so it must be a valid name without path
     * separators.
     */
    private File fileFor(String key) {
        return new File(cacheDir, key);
    }
}
