package parking.com.parking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import parking.com.parking.net.Client;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.utlis.AppValue;
import parkserver.ParkServer;

/**
 * Base of the app's tests: the stand-in back end runs in-process on a free port and the app is
 * pointed at it, as the login screen's server popup would do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String ACCOUNT = "admin";
    protected static final String PASSWORD = "123456";
    protected ParkServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        Map<String, String> settings = new HashMap<>();
        settings.put("user", ACCOUNT + ":" + PASSWORD);
        settings.put("userName", "管理员");
        settings.put("park", "测试停车场");
        settings.put("version", "V1.0.0");
        settings.put("versionPath", "http://127.0.0.1/app.apk");
        server = new ParkServer(0, settings);
        server.start();
        base = "http://127.0.0.1:" + server.getPort();
        AppValue.FWqIpDk = base;
        AppValue.fish = -1;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the stopped stand-in again and points the app at its new port. */
    protected void restartServer() {
        server.start();
        base = AppValue.FWqIpDk = "http://127.0.0.1:" + server.getPort();
    }

    /** Scrolled to the end: the layout shows its footer and the list asks for the next page 1.5 s later. */
    protected static void loadMore(Activity list) {
        ((SwipeRefreshAndMoreLoadLayout) list.findViewById(R.id.swipe_container)).setLoading(true);
        ((SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener) list).onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Runs the main looper until the condition holds (replies arrive from Client's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the activity that this one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the operator in at the stand-in, as the login screen does. */
    protected void logIn() throws Exception {
        call("/park/api/login", "account=" + ACCOUNT + "&password=" + PASSWORD);
    }

    /** Calls the stand-in directly, for what no screen of the app does (cameras, checks). */
    protected JsonObject call(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseString(new String(Client.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
