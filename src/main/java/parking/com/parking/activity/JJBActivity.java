/*
 * Lets an operator hand over a shift. On start it fetches the staff list from the server into a
 * spinner, and a tap on the card posts the chosen account together with an old and a new password.
 * Both requests go through Client.sendPost with a Handler callback, which reads the reply text
 * from the message bundle key "post" and parses it with Json.toObject. The spinner, its adapter,
 * the parsed reply in bean and the selected account in RYglID are shared by the two flows. The
 * handover therefore carries a real account only after the list has loaded and a selection was
 * reported.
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
import android.widget.TextView;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import java.util.ArrayList;
import java.util.List;

import parking.com.parking.R;
import parking.com.parking.beas.AddOk;
import parking.com.parking.beas.ryglBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(value = R.layout.item_jjb)
public class JJBActivity extends AppCompatActivity {
    @KBind(R.id.spinner)
    private Spinner spinner;
    @KBind(R.id.edi_cph)
    private TextView edi_cph;
    @KBind(R.id.editText)
    private EditText editText;
    @KBind(R.id.editText2)
    private EditText editText2;
    /**
     * Display strings in the form "userName:account", one per server entry and in the same order
     * as bean's list, so a spinner position indexes both.
     */
    private List<String> RYglLb;
    private ArrayAdapter<String> adapter;
    /**
     * Account sent with the handover; it stays "" until onItemSelected writes one.
     */
    private String RYglID = "";
    /**
     * Parsed staff-list reply; the selection listener looks each chosen position up in its list.
     */
    private ryglBean bean;//数据

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.title_text).setOnClickListener(v -> {
            finish();
        });
        // Shows the shared AppValue.DBreny value as is.
        edi_cph.setText(AppValue.DBreny);
        loadData();//人员管理加载数据
    }

    @KListener(value = R.id.card_jcxztd)
    private void card_jcxztdOnClick() {
        loadDataGHYH();//交班
    }

    private void loadData() {//人员管理加载数据
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_RYLB, ""
                , new Handler(msg -> {
                    String outOk = msg.getData().getString("post");
                    bean = Json.toObject(outOk, ryglBean.class);
                    //对json数据的错误处理
                    if (bean == null) {
                        Toast.makeText(JJBActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                    } else if (bean.isSuccess() == false) {
                        Toast.makeText(JJBActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        RYglLb = new ArrayList<String>();
                        // Example: entries A/acc1 and B/acc2 give the items "A:acc1" and "B:acc2",
                        // and picking position 1 sets RYglID to "acc2".
                        for (int i = 0; i < bean.getData().getList().size(); i++) {
                            RYglLb.add(bean.getData().getList().get(i).getUserName() + ":" + bean.getData().getList().get(i).getAccount());
                        }
                        adapter = new ArrayAdapter<String>(JJBActivity.this, R.layout.spinner_item, RYglLb);
                        // 下拉列表展开时的样式
                        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                        // 将下拉列表和适配器相关联
                        spinner.setAdapter(adapter);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                RYglID = bean.getData().getList().get(position).getAccount();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                    // Returning false lets the Handler's own handleMessage run as well, and a
                    // plain Handler does nothing there.
                    return false;
                }));
    }

    private void loadDataGHYH() {//交班，参数为旧密码、账号和新密码
        // The old password comes from editText and the new one from editText2. Account is the last
        // spinner selection, or the initial RYglID value if no selection was reported. Each value
        // is URL-encoded.
        String keyview = "oldPassword=" + Utils.encode(editText.getText().toString()) + "&account=" + Utils.encode(RYglID)
                + "&password=" + Utils.encode(editText2.getText().toString());
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JJB, keyview
                , new Handler(msg -> {
                    String outOk = msg.getData().getString("post");
                    AddOk bean = Json.toObject(outOk, AddOk.class);
                    //对json数据的错误处理
                    if (bean == null) {
                        Toast.makeText(JJBActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                    } else if (bean.isSuccess() == false) {
                        Toast.makeText(JJBActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(JJBActivity.this, "交接班成功");
                        // The screen closes only after a successful handover; on any failure both
                        // password fields keep their text, so the user can retry.
                        finish();
                    }
                    return false;
                }));
    }

}
