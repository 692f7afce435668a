/*
 * Drives the login screen under Robolectric and checks what a user would see after logging in.
 * openWithServer resolves the app's launcher intent, checks that it names LoginAppActivity and
 * builds that activity. It then registers a server through the popup and dialog, and selects it.
 * Each test starts there and then logs in, or reopens the screen to check the saved servers. The
 * server address comes from the park.server property, or from the in-process server's port when
 * that property is unset.
 */
package parking.com.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import parking.com.parking.activity.LoginAppActivity;
import parking.com.parking.activity.OrderActivity;
import parking.com.parking.utlis.AppValue;

/**
 * Starts the app from the launcher activity that the manifest names, adds the server in the login
 * screen's popup and logs in. With -Dpark.server=ip:port (and -Dpark.account, -Dpark.password) it
 * runs against that server instead of the in-process one.
 */
public class LoginTest extends AppTest {

    private LoginAppActivity openWithServer() {
        String[] address = System.getProperty("park.server", "127.0.0.1:" + server.getPort()).split(":");
        // AppValue.FWqIpDk is a static that lives longer than one test, so it is set to empty
        // before the activity is built and every run starts from the same value.
        AppValue.FWqIpDk = "";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launcher entry is not the login screen, because the tests
        // are meant to start where a user starts.
        assertEquals(LoginAppActivity.class.getName(), launch.getComponent().getClassName());
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class, launch).setup().get();

        // The server is added and then chosen by tapping row 0 of the reopened list. The assertion
        // after that ties text_ip to the host part only.
        addServer(login, "本地", address[0], address[1]);
        shadowOf(servers(login)).performItemClick(0);
        assertEquals(address[0], ((TextView) login.findViewById(R.id.text_ip)).getText().toString());
        return login;
    }

    /**
     * Each step uses the latest popup or dialog, so nothing else may open one between the taps.
     * The three fields are filled, then borrow_but saves them.
     */
    private static void addServer(LoginAppActivity login, String name, String ip, String port) {
        login.findViewById(R.id.linea_fwq).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.relative_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edi_fwqname)).setText(name);
        ((EditText) dialog.findViewById(R.id.edi_fwqdk)).setText(port);
        ((EditText) dialog.findViewById(R.id.edi_fwqip)).setText(ip);
        dialog.findViewById(R.id.borrow_but).performClick();
    }

    /** Opens the server popup and returns its list. */
    private static ListView servers(LoginAppActivity login) {
        // Taps linea_fwq again on each call, so every call opens a new popup and returns that
        // popup's list.
        login.findViewById(R.id.linea_fwq).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.list_pop);
    }

    /**
     * Only fills the form and presses login. The caller checks the outcome, since the reply can
     * arrive later.
     */
    private void logIn(LoginAppActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.ediphonenum)).setText(account);
        ((TextView) login.findViewById(R.id.edipwd)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void loginOpensMainScreen() {
        LoginAppActivity login = openWithServer();
        // The account and password fall back to AppTest's ACCOUNT and PASSWORD, so the same test
        // can run against an outside server.
        logIn(login, System.getProperty("park.account", ACCOUNT), System.getProperty("park.password", PASSWORD));
        // A good login shows up as the login activity finishing. OrderActivity is then given to
        // next as the screen expected to follow.
        waitFor(login::isFinishing);
        next(login, OrderActivity.class);
    }

    /** A second server joins the saved ones: the first stays, and stays the one shown at start. */
    @Test
    public void addedServerKeepsTheOthers() {
        LoginAppActivity login = openWithServer();
        // Records the host shown before a second server exists, to compare after reopening.
        String first = ((TextView) login.findViewById(R.id.text_ip)).getText().toString();
        addServer(login, "备用", "127.0.0.2", "8081");
        // Built without the launch intent, so this new screen can only know both servers and the
        // first choice from what was saved.
        LoginAppActivity again = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        assertEquals(2, servers(again).getAdapter().getCount());
        assertEquals(first, ((TextView) again.findViewById(R.id.text_ip)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsMessageAndForm() {
        LoginAppActivity login = openWithServer();
        logIn(login, ACCOUNT, "wrong-password");
        // Waits on loginPage being visible rather than on finishing, since a refused login keeps
        // the activity open.
        waitFor(() -> login.findViewById(R.id.loginPage).getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.formlogin_layout1).getVisibility());
        // No started activity means the app stayed on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
