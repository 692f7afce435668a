/*
 * Sends form-encoded POST requests off the main thread and returns the reply through a Handler.
 * sendPost queues a task on ThreadPool that runs post synchronously. The task puts the reply text,
 * or null on failure, into the message Bundle under "post". readAll drains a stream into bytes for
 * this class and for other readers.
 */
package parking.com.parking.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import parking.com.parking.threads.ThreadPool;

/**
 * 网络请求。所有接口都是 POST 表单（a=1&b=2），在线程池里执行，
 * 结果通过 Handler 发回：msg.getData().getString("post") 是服务器返回的文字，失败时为 null。
 */
public class Client {

    private static final int TIMEOUT = 10 * 1000;

    /**
     * body must already be encoded form text, e.g. "a=1&b=" + Utils.encode(v). A Handler on the
     * main looper lets the receiver update views.
     */
    public static void sendPost(final String url, final String body, final Handler handler) {
        ThreadPool.addThread(new Thread(() -> {
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            // post catches its exceptions and returns null, so a failure still produces a message
            // and the receiver must check for null.
            data.putString("post", post(url, body));
            msg.setData(data);
            handler.sendMessage(msg);
        }));
    }

    /**
     * 同步执行一次 POST；HTTP 状态不是 200 或出现任何异常时返回 null。
     */
    private static String post(String url, String body) {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            // Only 200 counts as success; any other status, even another 2xx, gives null without
            // reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // 无网络、超时、地址不对
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies 4096-byte chunks until read returns -1; the caller opens and closes the stream.
     */
    public static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
