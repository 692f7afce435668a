/*
 * Edits an existing staff member handed over through the static AppValue.ryglbean. inivew fills
 * the form and spinner from that record, or closes the screen at once if it is null. On submit all
 * five fields must be non-empty; the values plus the record's userId are then posted as a
 * URL-encoded form to the update endpoint, with the role id taken from Guardid, which the spinner
 * listener maintains. A successful reply sets AppValue.fish to 1, shows a confirmation and closes.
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
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.AddOk;
import parking.com.parking.beas.ryglBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_tygl_xg)
public class RYglbjActivity extends AppCompatActivity {

    @KBind(R.id.spinner_td)
    private Spinner spinner_td;
    //定义集合用来存放选择项内容
    private static final String[] name={"财务", "中央收费员", "岗亭收费员"};
    //声明一个下拉列表的数组适配器
    private ArrayAdapter<String> adapter;

    @KBind(R.id.editname)
    private EditText editname;
    @KBind(R.id.edi_phone)
    private EditText edi_phone;
    @KBind(R.id.edi_dlzh)
    private EditText edi_dlzh;
    @KBind(R.id.editTextPwd)
    private EditText editTextPwd;
    @KBind(R.id.editbzxx)
    private EditText editbzxx;

    /**
     * Holds the record being edited; its userId names the user in the update request, and it is
     * set only when AppValue.ryglbean is non-null.
     */
    private ryglBean.DataBean.ListBean bean;

    private String Guard="";
    /**
     * Starts at 1 to match the first label, then follows each spinner selection, including the one
     * made from the stored role.
     */
    private int Guardid=1;

    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);

        findViewById(R.id.back_but).setOnClickListener(v -> {finish();});
        findViewById(R.id.title_text).setOnClickListener(v -> {finish();});
        inivew();
    }

    private void inivew() {

        adapter=new ArrayAdapter<String>(this,R.layout.spinner_item,name);
        //设置显示样式
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        //将适配器添加到下拉列表上
        spinner_td.setAdapter(adapter);
        //加到监听器，对事件进行处理
        spinner_td.setOnItemSelectedListener(new SpinnerSelectedListener());
        if(AppValue.ryglbean!=null){
            bean=AppValue.ryglbean;
        } else { finish(); return; }
        editname.setText(bean.getUserName());
        edi_phone.setText(bean.getUserPhone());
        edi_dlzh.setText(bean.getAccount());
        // The stored password is shown in the field and sent back as-is unless the user edits it.
        editTextPwd.setText(bean.getPassWord());
        editbzxx.setText(bean.getRemark());
        // Looks up the record's role name in the label array to select the matching entry; for
        // example the third label gives index 2, which the listener turns into Guardid 11.
        spinner_td.setSelection(Arrays.asList(name).indexOf(bean.getRoleName()));
    }

    /**
     * Unlike the add screen, the remark is required too; the first empty field in the order name,
     * phone, account, password, remark gets a prompt and nothing is sent.
     */
    @KListener(R.id.borrow_but)
    private void borrowOnClick() {
        if ("".equals(editname.getText().toString())) {
            ToastUtils.showToast(this, "请输入人员姓名");
        } else if ("".equals(edi_phone.getText().toString())) {
            ToastUtils.showToast(this, "请输入联系电话");
        } else if ("".equals(edi_dlzh.getText().toString())) {
            ToastUtils.showToast(this, "请输入分配账户");
        } else if ("".equals(editTextPwd.getText().toString())) {
            ToastUtils.showToast(this, "请输入登录密码");
        } else if ("".equals(editbzxx.getText().toString())) {
            ToastUtils.showToast(this, "请输入备注信息");
        }   else {
            loadxg();
        }
    }

    private void loadxg() {
        Utils.showLoad(this);
        // userId comes straight from the stored record, while every user-entered value is
        // URL-encoded so a stray & or = cannot break the form.
        String Keyview = "userId=" + bean.getUserId() +
                "&userName=" + encode(editname.getText().toString()) +
                "&userPhone=" + encode(edi_phone.getText().toString()) +
                "&account=" + encode(edi_dlzh.getText().toString()) +
                "&passWord=" + encode(editTextPwd.getText().toString()) +
                "&roleId=" + Guardid +
                "&remark="+encode(editbzxx.getText().toString());
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_QYJY, Keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            // This local bean is the parsed reply and shadows the field of the same name inside
            // the callback.
            AddOk bean = Json.toObject(json, AddOk.class);
            if (bean == null) {
                // A null parse result is reported as a server or network failure and the screen
                // stays open for another try.
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The shared static flag is set before the confirmation and finish, marking
                    // that an update succeeded.
                    AppValue.fish = 1;
                    ToastUtils.showToast(this, "修改成功");
                    finish();
                }
            }
            return false;
        }));
    }

    /**
     * UTF-8 is always available on the Java platform, so the catch only rethrows unchecked to
     * spare callers a try block.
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

            // The label, not the position, decides the role: the three labels map to ids 1, 10 and
            // 11 in array order, and any other label keeps the previous Guardid.
            Guard = spinner_td.getSelectedItem().toString();
            if (Guard.equals("财务")){
                Guardid=1;
            }else if (Guard.equals("中央收费员")){
                Guardid=10;
            }else if (Guard.equals("岗亭收费员")){
                Guardid=11;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
