/*
 * Collects a new staff member's name, phone, account, password, role and remark, checks the
 * required fields, and posts them as a URL-encoded form to the server's add-user endpoint. The
 * spinner listener keeps Guardid in step with the chosen role label, and loadData reads it when
 * building the request. On a successful reply it sets the shared AppValue.fish flag to 1 and
 * closes; otherwise it shows the server message or a generic error and stays open.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.AddOk;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_tygl_add)
public class RYgladdActivity extends AppCompatActivity {

    //定义集合用来存放选择项内容
    private static final String[] name = {"财务", "中央收费员", "岗亭收费员"};
    /**
     * These view fields are filled by BindClass.bind in onCreate, so they are null until that call
     * has run.
     */
    @KBind(R.id.spinner_td)
    private Spinner spinner_td;
    @KBind(R.id.edi_phone)
    private EditText edi_phone;
    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.editTextPwd)
    private EditText editTextPwd;
    @KBind(R.id.edi_zh)
    private EditText edi_zh;
    @KBind(R.id.edit_bz)
    private EditText edit_bz;
    //声明一个下拉列表的数组适配器
    private ArrayAdapter<String> adapter;

    private String Guard = "";
    /**
     * Guardid is the role id sent as roleId; it starts at 1, matching the first spinner label
     * shown by default, and the listener overwrites it on each selection.
     */
    private int Guardid =1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inivew uses the bound spinner_td, so binding has to happen before it.
        BindClass.bind(this);

        // Both the back button and the title text just close the screen without sending anything.
        findViewById(R.id.back_but).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.title_text).setOnClickListener(v -> {
            finish();
        });
        inivew();
    }

    private void inivew() {

        // The adapter shows the name array in order, so spinner positions 0 to 2 follow the array.
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, name);
        //设置显示样式
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        //将适配器添加到下拉列表上
        spinner_td.setAdapter(adapter);
        //加到监听器，对事件进行处理
        spinner_td.setOnItemSelectedListener(new SpinnerSelectedListener());
    }

    /**
     * Checks name, phone, account and password in that order and prompts for the first empty one;
     * only when all four are non-empty does it send. The remark may stay empty, and
     * whitespace-only input counts as filled because only the empty string is rejected.
     */
    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        if ("".equals(editTextname.getText().toString())) {
            ToastUtils.showToast(this, "请输入人员姓名");
        } else if ("".equals(edi_phone.getText().toString())) {
            ToastUtils.showToast(this, "请输入联系电话");
        } else if ("".equals(edi_zh.getText().toString())) {
            ToastUtils.showToast(this, "请输入分配账户");
        } else if ("".equals(editTextPwd.getText().toString())) {
            ToastUtils.showToast(this, "请输入登录密码");
        }  else {
            loadData();
        }
    }


    private void loadData() {
        Utils.showLoad(this);
        // Each user-entered value is URL-encoded so an & or = inside it cannot split the form; for
        // example the name "ab cd" becomes userName=ab+cd. roleId is an int and is appended
        // unencoded.
        String Keyview = "userName=" + encode(editTextname.getText().toString()) +
                "&userPhone=" + encode(edi_phone.getText().toString()) +
                "&account=" + encode(edi_zh.getText().toString()) +
                "&passWord=" + encode(editTextPwd.getText().toString()) +
                    "&roleId=" + Guardid +
                    "&remark="+encode(edit_bz.getText().toString());
        // The reply arrives through this Handler callback, with the response body under the key
        // "post" in the message data; the loading indicator is closed first so it goes away on
        // every outcome.
        Client.sendPost(AppValue.FWqIpDk+ NetParmet.USR_TJRY, Keyview, new Handler(msg -> {

            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null parse result is treated as a server failure.
            if (bean == null) {
                ToastUtils.showToast(this, "服务器异常!请稍后再试!");
            } else {
                if (!bean.isSuccess()) {
                    ToastUtils.showToast(this, bean.getMessage());
                } else {
                    // The shared static flag is set before finishing so the add can be noticed
                    // outside this screen.
                    AppValue.fish = 1;
                    finish();
                }
            }
            // Returning false lets Handler go on to its own handleMessage, which this Handler does
            // not override.
            return false;
        }));
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch is not expected to run;
     * rethrowing unchecked spares callers a try block.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 使用数组形式操作
     */
    private class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The role is taken from the label rather than the position; the three labels map to
            // ids 1, 10 and 11 in array order, and any other label leaves Guardid unchanged.
            Guard = spinner_td.getSelectedItem().toString();
            if (Guard.equals("财务")) {
                Guardid = 1;
            } else if (Guard.equals("中央收费员")) {
                Guardid = 10;
            }else if (Guard.equals("岗亭收费员")) {
                Guardid = 11;
            }

        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
