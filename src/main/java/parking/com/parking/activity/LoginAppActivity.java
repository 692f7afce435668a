/*
 * Login screen for a parking client that lets the user choose a backend server from a locally
 * cached list, add new servers, and sign in against the chosen one. The server list lives in
 * messageList and is saved as JSON under "MUCH_PERSON1" in ACache; picking an entry writes its
 * address into the static AppValue fields that userLogin later reads to build the request URL. A
 * successful login stores the token and credentials, then InnerHandler opens OrderActivity and
 * closes this screen, while a rejected login makes InnerHandler bring the form back.
 */
package parking.com.parking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import parking.com.parking.R;
import parking.com.parking.YETApplication;
import parking.com.parking.adapter.fwqAdapter;
import parking.com.parking.beas.BenDBean;
import parking.com.parking.beas.LoginOK;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.threads.ACache;
import parking.com.parking.threads.GsonUtil;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.ShareOption;
import parking.com.parking.utlis.Utils;

/**
 * Activity whose layout and annotated views are attached by BindClass.bind; it listens to its own
 * buttons through onClick.
 */
@KActivity(R.layout.activity_applogins)
public class LoginAppActivity extends AppCompatActivity implements View.OnClickListener {
    @KBind(R.id.edipwd)
    private TextView edipwd;
    @KBind(R.id.ediphonenum)
    private TextView ediphonenum;
    @KBind(R.id.rlss)
    private RelativeLayout mrlss;
    @KBind(R.id.loginButton)
    private CardView loginButton;
    @KBind(R.id.login_psd_status)
    private CheckBox psdStatus;
    @KBind(R.id.registUser)
    private TextView registUser;
    @KBind(R.id.forgetPwd)
    private TextView forgetPwd;
    @KBind(R.id.loginPage)
    private LinearLayout loginPage;
    @KBind(R.id.formlogin_layout1)
    private LinearLayout formlogin_layout1;
    @KBind(R.id.text_ip)
    TextView text_ip;
    @KBind(R.id.linea_fwq)
    private LinearLayout linea_fwq;
    LayoutInflater mInflater;
    PopupWindow popupWindow;
    /**
     * Server entries, in the same order as the popup rows, so a row position indexes this list
     * directly; replaced by the cached list in iniview and appended to by dalogtesfx.
     */
    ArrayList<BenDBean> messageList = new ArrayList<>();
    /**
     * Map-per-row copy of messageList built by getDataMm for the popup adapter, with keys
     * "userName", "lastMessage" and "userip".
     */
    List<Map<String, Object>> MMlist;
    private List<Map<String, Object>> messageList2 = new ArrayList<Map<String, Object>>();
    private SimpleAdapter sa;
    private ListView lv;
    private Handler handler;
    /**
     * Message codes read by InnerHandler: 0 leaves for the order screen, 1 restores the login
     * form.
     */
    private final static int UserLoginHandler = 0;
    private JSONArray result;
    private final static int LoginPage_Handler = 1;
    private Type mType;
    private List<BenDBean> messageList3;
    private JSONArray results;
    private ACache mCache = null;
    /**
     * Set only inside dalog, so dalogtesfx must call dalog before it inflates with it.
     */
    private LayoutInflater Inflater;
    private Dialog dialog1, dialog2;
    private static final int CLOSE_ACTIVITY = 999999; // 关闭本Activity信息标志

    fwqAdapter passwordAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any login call, because the network callback posts to this handler.
        handler = new InnerHandler();
        // Must run before iniview, which uses the bound views.
        BindClass.bind(this);
        mInflater = getLayoutInflater();
        iniview();
    }

    private void iniview() {
        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
        ediphonenum.setText(AppValue.Myadmin);
        edipwd.setText(AppValue.Mypassword);
        // A Logings value of 1 hides this block for one opening only; resetting it to -1 makes the
        // next opening show it again.
        if (AppValue.Logings == 1) {
            mrlss.setVisibility(View.GONE);
            AppValue.Logings = -1;
        } else {
            mrlss.setVisibility(View.VISIBLE);
        }
        loginButton.setOnClickListener(LoginAppActivity.this);
        registUser.setOnClickListener(LoginAppActivity.this);
        forgetPwd.setOnClickListener(LoginAppActivity.this);
        psdStatus.setOnClickListener(LoginAppActivity.this);
        mCache = ACache.get(this);
        YETApplication.instanceContext(getApplicationContext());
        // Restores the saved server list; when nothing is cached the list stays empty and no
        // server is preselected.
        results = mCache.getAsJSONArray("MUCH_PERSON1");
        if (results != null) {
            mType = new TypeToken<List<BenDBean>>() {
            }.getType();
            messageList = GsonUtil.getGson().fromJson(results.toString(), mType);
            // The first cached server becomes the active one, so a fresh start talks to whichever
            // entry was added first.
            text_ip.setText(messageList.get(0).getUserip());
            AppValue.FWqName = messageList.get(0).getUserName();
            AppValue.FWqDk = messageList.get(0).getLastMessage();
            AppValue.FWqIp = messageList.get(0).getUserip();
            AppValue.FWqIpDk = "http://" + AppValue.FWqIp + ":" + AppValue.FWqDk;
        }
        linea_fwq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final View view = mInflater.inflate(R.layout.layout_popupwindow, null);
                final ListView list_pop = view.findViewById(R.id.list_pop);
                final RelativeLayout relative_add = view.findViewById(R.id.relative_add);

                // Rebuilt on every opening, so entries added since the last opening appear.
                MMlist = getDataMm();
                passwordAdapter = new fwqAdapter(LoginAppActivity.this, MMlist);
                list_pop.setAdapter(passwordAdapter);


                relative_add.setOnClickListener(v1 -> dalogtesfx());

                list_pop.setOnItemClickListener((parent, view1, position, id) -> {
                    // Shows the IP from messageList while the other fields come from MMlist; both
                    // are built in the same order, so the same position names the same server.
                    text_ip.setText(messageList.get(position).getUserip());
                    AppValue.FWqName = MMlist.get(position).get("userName").toString();
                    AppValue.FWqDk = MMlist.get(position).get("lastMessage").toString();
                    AppValue.FWqIp = MMlist.get(position).get("userip").toString();
                    AppValue.FWqIpDk = "http://" + AppValue.FWqIp + ":" + AppValue.FWqDk;
                    // Also derives a websocket address from the same host and port.
                    AppValue.FWqIpDs = "ws://" + AppValue.FWqIp + ":" + AppValue.FWqDk;
                    ACache mCache = ACache.get(LoginAppActivity.this);
                    // The lifetime argument 10368000 equals 120 × 86400, which is 120 days if
                    // ACache counts it in seconds.
                    mCache.put("FWqIpDk", AppValue.FWqIpDk, 10368000);
                    mCache.put("FWqIpDs", AppValue.FWqIpDs, 10368000);
                    popupWindow.dismiss();
                });

                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Measures the content with unspecified width and height before the popup is shown
                // below the clicked row.
                view.measure(0, 0);

                popupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
                popupWindow.setOutsideTouchable(true);// 设置外部可被触摸
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                popupWindow.showAsDropDown(v);
            }
        });
    }
    /**
     * Shows a dialog for adding a server; a new entry is kept only when name, port and IP are all
     * non-empty, checked in that order.
     */
    public void dalogtesfx() {
        // Must come first: dalog both shows the dialog and assigns Inflater, which the next line
        // needs.
        dialog2 = dalog();
        View view = Inflater.inflate(R.layout.fwq_txfx_dialog, null);
        EditText edi_fwqname = view.findViewById(R.id.edi_fwqname);
        EditText edi_fwqdk = view.findViewById(R.id.edi_fwqdk);
        EditText edi_fwqip = view.findViewById(R.id.edi_fwqip);

        CardView borrow_but = view.findViewById(R.id.borrow_but);
        dialog2.getWindow().setContentView(view);
        borrow_but.setOnClickListener(v -> {
            if (edi_fwqname.getText().toString().equals("")) {
                ToastUtils.showToast(LoginAppActivity.this,"请输入服务器名称");
            } else if (edi_fwqdk.getText().toString().equals("")) {
                ToastUtils.showToast(LoginAppActivity.this,"请输入服务器端口");
            } else if (edi_fwqip.getText().toString().equals("")) {
                ToastUtils.showToast(LoginAppActivity.this,"请输入服务器IP地址");
            }
            else {
                BenDBean ms = new BenDBean();
                ms.setUserName(edi_fwqname.getText().toString());
                ms.setLastMessage(edi_fwqdk.getText().toString());
                ms.setUserip(edi_fwqip.getText().toString());
                // The entry goes into the in-memory list first, and the whole list is then
                // serialized, so the cache always holds every server, including earlier ones.
                messageList.add(ms);
                ACache mCache = ACache.get(LoginAppActivity.this);
                // Empties the map list the popup was built from; the next popup opening rebuilds
                // it from messageList through getDataMm.
                MMlist.clear();
                String personArray = GsonUtil.getGson().toJson(messageList);
                // Overwrites the previous JSON under the same key that iniview reads at startup.
                mCache.put("MUCH_PERSON1", personArray, 10368000);
                if (passwordAdapter != null){
                    passwordAdapter.notifyDataSetChanged();
                }

                popupWindow.dismiss();
                dialog2.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        try {
            // Checks run in order and stop at the first failure: phone empty, password empty,
            // password shorter than 6 characters, no server chosen.
            if (v.getId() == R.id.loginButton) {
                if ("".equals(ediphonenum.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), "请输入手机号！");
                } else if ("".equals(edipwd.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), "请输入密码！");
                } else if (edipwd.getText().length() < 6) {
                    ToastUtils.showToast(getApplicationContext(), "密码不小于6位！");
                } else if ("".equals(text_ip.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), "请添加端口ip");
                } else {
                    // Swaps the form for the progress layout; only the LoginPage_Handler message
                    // swaps them back.
                    loginPage.setVisibility(View.GONE);
                    formlogin_layout1.setVisibility(View.VISIBLE);
                    // The request runs asynchronously, so the lines below store the typed account
                    // and password without waiting for the server's answer.
                    userLogin(ediphonenum.getText().toString(), edipwd.getText().toString());
                    ACache mCache = ACache.get(this);
                    mCache.put("Myadmin", ediphonenum.getText().toString(), 10368000);
                    mCache.put("Mypassword", edipwd.getText().toString(), 10368000);
                    //保存登录信息
                    AppValue.Myadmin = ediphonenum.getText().toString();
                    AppValue.Mypassword = edipwd.getText().toString();
                }
            } else if (v.getId() == R.id.registUser) {

            } else if (v.getId() == R.id.forgetPwd) {

            } else if (v.getId() == R.id.login_psd_status) {
                passwordStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the encoded account and password to the active server and handles the reply on a
     * Handler created here, which runs on the main thread because onClick does.
     */
    private void userLogin(final String usr, final String pwd) {
        String keyValue = "account=" + Utils.encode(usr) + "&password=" + Utils.encode(pwd);
        // AppValue.FWqIpDk must already hold a server address; the validation in onClick requires
        // text_ip to be non-empty before this runs.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_LOGIN, keyValue, new Handler(msg -> {
            // The raw response body is read from the bundle key "post".
            final String json = msg.getData().getString("post");
            LoginOK bean = Json.toObject(json, LoginOK.class);
            // A null bean means the reply could not be parsed as LoginOK; only a toast is shown
            // here and no handler message is sent.
            if (bean == null) {
                ToastUtils.showToast(this, "请检查IP与端口");
            } else {
                if (bean.isSuccess()) {
                    ACache mCache = ACache.get(this);
                    AppValue.token = bean.getData().getToken();
                    // 518400 equals 6 × 86400, a shorter lifetime than the 120-day values used for
                    // the server and credentials.
                    mCache.put("token", AppValue.token, 518400);
                    // Saves "account:password" as one string, e.g. "13800000000:secret1".
                    ShareOption.writerString("LOGIN_STATE", usr + ":" + pwd, LoginAppActivity.this);
                    // Queued rather than handled at once, so the AppValue fields set below are
                    // already filled when OrderActivity starts.
                    handler.sendEmptyMessage(UserLoginHandler);
                    AppValue.IP = bean.getData().getIp();
                    AppValue.DBreny =bean.getData().getUser().getUserName();
                    if (bean.getMessage().equals("用户名或密码错误")) {
                        ToastUtils.showToast(this, "用户名或密码错误");
                    }
                    AppValue.online = true;
                } else {
                    // The server's own message is shown, then the form is restored so the user can
                    // retry.
                    ToastUtils.showToast(this, bean.getMessage());
                    handler.sendEmptyMessage(LoginPage_Handler);
                }
            }
            // Returning false lets the Handler also pass the message to its own handleMessage.
            return false;
        }));
    }

    /**
     * Routes the message codes on the main thread; any code it does not know is ignored.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UserLoginHandler:
                    Intent intent = new Intent(LoginAppActivity.this, OrderActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case LoginPage_Handler:
                    loginPage.setVisibility(View.VISIBLE);
                    formlogin_layout1.setVisibility(View.GONE);

                    break;
                case CLOSE_ACTIVITY:
                    // 关闭本Activity
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reveals the password while the checkbox is ticked and masks it otherwise.
     */
    private void passwordStatus() {
        if (psdStatus.isChecked()) {
            edipwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            edipwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method resets the cursor, so it is moved back to the end of
        // the text.
        CharSequence charSequence = edipwd.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * Builds, shows and returns an untitled dialog with a transparent background, 0.3 dim, and a
     * size equal to the activity's visible display area.
     */
    public Dialog dalog() {

        Rect frame = new Rect();
        // The visible frame leaves out system bars, so the dialog covers only the part the
        // activity can draw in.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);


        Inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Requested before show, because Android refuses window features once the dialog's content
        // exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Size is applied after show, so it replaces whatever size the window was given when it
        // was first displayed.
        lp.width = frame.width();
        lp.height = frame.height();
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Turns each entry of messageList into a map with the keys the popup's click listener reads
     * back; an empty list gives an empty result.
     */
    public List<Map<String, Object>> getDataMm() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("userName", messageList.get(i).getUserName());
            map.put("lastMessage", messageList.get(i).getLastMessage());
            map.put("userip", messageList.get(i).getUserip());
            list.add(map);
        }

        return list;
    }

}
