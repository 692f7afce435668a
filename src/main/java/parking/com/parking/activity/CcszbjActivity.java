/*
 * Edit form for one parking lot record taken from the shared AppValue.cwszbean. It fills the name,
 * total spaces, remaining spaces and charge type fields, lets the user pick another charge type
 * from a dialog list, checks that the text fields are not empty, and posts the changes to the
 * server. The numeric charge type lives in tradeType: inivew sets it from the stored type name, a
 * tap in the dialog overwrites it, and loadData sends it. A successful save sets AppValue.fish to
 * 1 and closes the screen.
 */
package parking.com.parking.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parking.com.parking.R;
import parking.com.parking.adapter.SsgtAdapter;
import parking.com.parking.beas.AddOk;
import parking.com.parking.beas.CWglBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

/**
 * desc:停车场管理 编辑
 */
@KActivity(R.layout.item_ccsz_bj)
public class CcszbjActivity extends AppCompatActivity {


    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.edi_phone)
    private EditText edi_phone;//总车位
    @KBind(R.id.edi_sy)
    private EditText edi_sy;//剩余车位

    @KBind(R.id.text_type)
    private TextView mtext_type;


    /**
     * 数据
     */
    private CWglBean.DataBean.ListBean bean;

    private LayoutInflater inflater;
    private Dialog dialog1;
    /**
     * Stays -1 when the stored type name matches none of the three entries in name, and is then
     * sent as ruleType=-1 unless the user picks a type.
     */
    private int tradeType = -1;

    List<Map<String, Object>> list;
    /**
     * name and types are parallel arrays: getData pairs name[i] with types[i], so "标准收费" maps to
     * 2. The loop runs over name.length, so types needs at least as many entries.
     */
    String[] name = {"按时段收费", "标准收费", "按次收费"};
    int[] types = {1, 2, 3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener((v) -> finish());
        findViewById(R.id.title_text).setOnClickListener((v) -> {
            finish();
        });
        inivew();
    }

    //数据展示
    private void inivew() {
        // Needs AppValue.cwszbean set before this screen opens. Otherwise the screen closes.
        if (AppValue.cwszbean != null) {
            bean = AppValue.cwszbean;
        } else {
            finish();
            return;
        }
        editTextname.setText(bean.getName());
        edi_phone.setText(bean.getTotalCount());
        edi_sy.setText(bean.getOverCount());
        mtext_type.setText(bean.getRuleTypeName());
        // Exact string matches against the same labels held in name, so the mapping matches the
        // dialog list.
        if (bean.getRuleTypeName().equals("按时段收费")) {
            tradeType = 1;
        } else if (bean.getRuleTypeName().equals("标准收费")) {
            tradeType = 2;
        } else if (bean.getRuleTypeName().equals("按次收费")) {
            tradeType = 3;
        }
    }


    //收费类型
    @KListener(R.id.Relative_sflx)
    private void Relative_sflxOnClick() {
        dalogcanshu();
    }

    //提交按钮
    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // Checks only for an exactly empty string, so a field holding spaces passes. Only the
        // first empty field is reported.
        if ("".equals(editTextname.getText().toString())) {
            ToastUtils.showToast(this, "请输入人员姓名");
        } else if ("".equals(edi_phone.getText().toString())) {
            ToastUtils.showToast(this, "请输入总停车位");
        } else if ("".equals(edi_sy.getText().toString())) {
            ToastUtils.showToast(this, "请输入剩余车位");
        } else {
            loadData();
        }

    }


    //提交后台
    private void loadData() {
        Utils.showLoad(this);
        // The body is form-encoded. The three text fields pass through Utils.encode, and gid,
        // tradeType and the shown type label are appended as they are.
        String kaview = "gid=" + bean.getGid() +
                "&name=" + Utils.encode(editTextname.getText().toString()) +
                "&totalCount=" + Utils.encode(edi_phone.getText().toString()) +
                "&overCount=" + Utils.encode(edi_sy.getText().toString()) +
                "&ruleType=" + tradeType +
                "&ruleTypeName=" + mtext_type.getText();
        // The reply arrives through this Handler callback, which reads the response text under the
        // "post" key.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCSZlbXG, kaview, new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            // This local bean hides the field of the same name only inside the callback.
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null parse result covers both an unreachable server and a body that Json cannot
            // turn into AddOk.
            if (bean == null) {
                Toast.makeText(CcszbjActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                return false;
            } else if (!bean.isSuccess()) {
                Toast.makeText(CcszbjActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                ToastUtils.showToast(this, "修改");
                // Set only on a successful save, just before the screen closes.
                AppValue.fish = 1;
                finish();
                return false;
            }
        }));
    }


    /**
     * 调整视图的大小，位置等属性方法
     */
    public Dialog dalog() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // inflater is first assigned here. dalogcanshu uses it right after calling dalog, so that
        // order is required.
        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // A transparent background, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = frame.width();
        lp.height = frame.height();
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }


    public void dalogcanshu() {
        // A new dialog is built on every tap, and dialog1 always points at the latest one.
        dialog1 = dalog();
        View view = inflater.inflate(R.layout.item_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        // The content view is set after dalog has already shown the window.
        dialog1.getWindow().setContentView(view);
        // The list field is replaced on each open, and the item click below indexes into this same
        // list.
        list = getData();
        SsgtAdapter adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialog1.dismiss());
        text_name.setText("选择中央收费类型");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            // For example, tapping position 2 shows "按次收费" and sets tradeType to 3. The cast
            // unboxes the Integer that getData stored.
            mtext_type.setText(list.get(position).get("name").toString());
            tradeType = (int) list.get(position).get("type");
            dialog1.dismiss();
        });
    }

    /**
     * 设置数据
     */
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<>();

        for (int i = 0; i < name.length; i++) {
            Map<String, Object> map = new HashMap<>();

            map.put("name", name[i]);
            map.put("type", types[i]);

            list.add(map);
        }
        return list;
    }

}
