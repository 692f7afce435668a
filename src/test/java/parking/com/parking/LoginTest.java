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
        AppValue.FWqIpDk = "";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginAppActivity.class.getName(), launch.getComponent().getClassName());
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class, launch).setup().get();

        login.findViewById(R.id.linea_fwq).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.relative_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edi_fwqname)).setText("本地");
        ((EditText) dialog.findViewById(R.id.edi_fwqdk)).setText(address[1]);
        ((EditText) dialog.findViewById(R.id.edi_fwqip)).setText(address[0]);
        dialog.findViewById(R.id.borrow_but).performClick();

        login.findViewById(R.id.linea_fwq).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) popup.getContentView().findViewById(R.id.list_pop)).performItemClick(0);
        assertEquals(address[0], ((TextView) login.findViewById(R.id.text_ip)).getText().toString());
        return login;
    }

    private void logIn(LoginAppActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.ediphonenum)).setText(account);
        ((TextView) login.findViewById(R.id.edipwd)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void loginOpensMainScreen() {
        LoginAppActivity login = openWithServer();
        logIn(login, System.getProperty("park.account", ACCOUNT), System.getProperty("park.password", PASSWORD));
        waitFor(login::isFinishing);
        next(login, OrderActivity.class);
    }

    @Test
    public void wrongPasswordShowsMessageAndForm() {
        LoginAppActivity login = openWithServer();
        logIn(login, ACCOUNT, "wrong-password");
        waitFor(() -> login.findViewById(R.id.loginPage).getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.formlogin_layout1).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
