/*
 * Creates a new monthly-rent setting. The user picks a car type from a full-window list dialog,
 * then enters a month count and an amount, and the submit button checks these and posts carType,
 * month and money to the server. The chosen type is held in tradeType as an int code from 0 to 3.
 * It starts at -1, so nothing is sent until a type is picked. A Handler callback handles the
 * reply: it shows the server's message on failure, or sets AppValue.fish and closes the screen on
 * success.
 */
package parking.com.parking.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_yzsz_add)
public class YzszaddActivity extends AppCompatActivity{
    private Dialog dialog1;
    private LayoutInflater inflater;
    /**
     * Stays -1 until a row is tapped in the type dialog; borrow_butOnClick will not send while it
     * is -1.
     */
    private int tradeType = -1;
    List<Map<String, Object>> list;
    @KBind(R.id.edi_phone)
    private EditText edi_phone;
    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.text_type)
    private TextView mtext_type;
    /**
     * Entry i is displayed in the picker and stands for code types[i]; getData pairs the two
     * arrays by index.
     */
    String[] name = {"摩托车", "小车", "中车", "大车"};
    int[] types = {0, 1, 2, 3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the title closes the screen, like the back button does.
        findViewById(R.id.title_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard opens
        // over the input fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // Checking stops at the first missing value and shows one toast for it; the request goes
        // out only when all three values are set.
        if (tradeType == -1) {
            ToastUtils.showToast(this, "请选择车辆类型");
        } else if ("".equals(editTextname.getText().toString())) {
            ToastUtils.showToast(this, "请输入缴费的月数");
        } else if ("".equals(edi_phone.getText().toString())) {
            ToastUtils.showToast(this, "请输入月租金额");
        } else {
            loadData(tradeType, editTextname.getText().toString(), edi_phone.getText().toString());
        }


    }

    private void loadData(int tradeType, String month, String money) {
        Utils.showLoad(this);
        final StringBuffer sb = new StringBuffer();
        // Unlike the edit screen, no gid is sent; a body looks like carType=0&month=6&money=150,
        // with the values appended as typed.
        sb.append("carType=" + tradeType);
        sb.append("&month=" + month);
        sb.append("&money=" + money);
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_YZLBADD, sb.toString(),
                new Handler(new Handler.Callback() {
                    public boolean handleMessage(final Message msg) {
                        Utils.exitLoad();
                        String json = msg.getData().getString("post");
                        AddOk bean = Json.toObject(json, AddOk.class);
                        // A reply that does not parse into AddOk is reported to the user as a
                        // server or network failure.
                        if (bean == null) {
                            Toast.makeText(YzszaddActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!bean.isSuccess()) {
                                Toast.makeText(YzszaddActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Success sets the shared AppValue.fish flag to 1 and then closes
                                // the screen; a failed reply shows the server message and keeps
                                // the form open.
                                AppValue.fish = 1;
                                finish();
                            }
                        }
                        // Returning false lets the Handler's own handleMessage run as well.
                        return false;
                    }
                }));
    }

    @KListener(R.id.Relative_sflx)
    private void Relative_sflxOnClick() {
        dalogcanshu();
    }


    /**
     * Shows an untitled, transparent-backed dialog the size of the activity's visible frame,
     * dimmed at 0.3. It also sets the inflater field that dalogcanshu needs next.
     */
    public Dialog dalog() {

        Rect frame = new Rect();
        YzszaddActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before show, because the window decor is created when the dialog is first
        // shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = frame.width();
        layoutParams.height = frame.height();
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    //车辆类型选择框
    public void dalogcanshu() {
        // dalog has to run first, since it assigns the inflater used on the next line.
        dialog1 = dalog();
        //为弹出框(dialog)指定布局
        final View dialogView = inflater.inflate(R.layout.item_dialog, null);
        TextView text_name = dialogView.findViewById(R.id.tv_blocok);
        TextView texdt_q = dialogView.findViewById(R.id.texdt_q);
        ListView lv_unitlist = dialogView.findViewById(R.id.lv_unitlist);
        dialog1.getWindow().setContentView(dialogView);
        // Kept in the field so that the click handler indexes the same list the adapter shows.
        list = getData();
        SsgtAdapter adapter = new SsgtAdapter(YzszaddActivity.this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();

            }
        });
        text_name.setText("请选择车辆类型");
        lv_unitlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mtext_type.setText(list.get(position).get("name").toString());
                // The boxed Integer from getData is unboxed here; tapping row 0 shows 摩托车 and sets
                // tradeType to 0.
                tradeType = (int) list.get(position).get("type");
                dialog1.dismiss();
            }
        });
    }


    //车辆类型数据
    public List<Map<String, Object>> getData() {
        // Builds four maps in array order, each holding a display name and its int code under keys
        // name and type.
        List<Map<String, Object>> enitys = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < name.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name[i]);
            map.put("type", types[i]);
            enitys.add(map);
        }
        return enitys;
    }


}
