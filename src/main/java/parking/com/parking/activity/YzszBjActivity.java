/*
 * Edits an existing monthly-rent setting. The record in AppValue.yzszbean fills the car type,
 * month count and amount fields, and the user can pick a new car type from a full-window list
 * dialog. The submit button checks the form and posts gid, carType, month and money to the server.
 * The car type is held as an int code from 0 to 3 in tradeType: it is first set by matching the
 * record's type name, and later by the dialog. The reply arrives in a Handler callback, which
 * either shows the server's message or sets AppValue.fish and closes the screen.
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
import parking.com.parking.beas.YZszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_yzsz_add)
public class YzszBjActivity extends AppCompatActivity{
    private Dialog dialog1;
    private LayoutInflater inflater;
    /**
     * Selected car type code, 0 to 3; -1 means none is chosen, and borrow_butOnClick will not send
     * while it stays -1.
     */
    private int tradeType = -1;
    List<Map<String, Object>> list;
    @KBind(R.id.title_text)
    private TextView mtitle_text;
    @KBind(R.id.edi_phone)
    private EditText edi_phone;
    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.textxx)
    private TextView mtextxx;
    @KBind(R.id.text_type)
    private TextView mtext_type;
    /**
     * Record being edited, taken from AppValue.yzszbean; its gid names the row in the update
     * request.
     */
    private YZszBean.DataBean.ListBean bean;
    /**
     * Parallel to types: entry i is shown in the picker and stands for code types[i], so 小车 maps
     * to 1; iniview matches these same names.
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
        // Tapping the title closes the screen, the same as the back button.
        findViewById(R.id.title_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mtitle_text.setText("修改");
        mtextxx.setText("确认修改");
        // Runs after BindClass.bind so that the annotated fields already hold their views.
        iniview();
    }
    private void iniview() {
        // With no shared record there is nothing to edit, so the screen closes before any field is
        // read.
        if (AppValue.yzszbean != null){
            bean = AppValue.yzszbean;
        }else {
            finish();
            return;
        }
        mtext_type.setText(bean.getCarTypeName());
        editTextname.setText(bean.getMonth());
        edi_phone.setText(bean.getMoney());
        // Maps the stored type name back to its code. A name outside the four listed leaves
        // tradeType at -1, so saving waits for a pick from the dialog.
        if (bean.getCarTypeName().equals("摩托车")){
            tradeType = 0;
        }else if  (bean.getCarTypeName().equals("小车")){
            tradeType = 1;
        }else if  (bean.getCarTypeName().equals("中车")){
            tradeType = 2;
        }else if  (bean.getCarTypeName().equals("大车")){
            tradeType = 3;
        }
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // Checks run in order and show one toast for the first missing value; the request is sent
        // only when type, month count and amount are all present.
        if (tradeType == -1){
            ToastUtils.showToast(this,"请选择车辆类型");
        }else if ("".equals(editTextname.getText().toString())){
            ToastUtils.showToast(this,"请输入缴费的月数");
        }else if ("".equals(edi_phone.getText().toString())){
            ToastUtils.showToast(this,"请输入月租金额");
        }else {
            loadData(tradeType,editTextname.getText().toString(),edi_phone.getText().toString());
        }

    }
    private void loadData(int tradeType, String month, String money) {
        Utils.showLoad(this);
        // Builds a form-encoded body such as gid=7&carType=1&month=3&money=200, with the values
        // appended as typed.
        final StringBuffer sb = new StringBuffer();
        sb.append("gid=" + bean.getGid());
        sb.append("&carType=" + tradeType);
        sb.append("&month=" + month);
        sb.append("&money=" + money);
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_YZLBXG, sb.toString(),
                new Handler(new Handler.Callback() {
                    public boolean handleMessage(final Message msg) {
                        Utils.exitLoad();
                        String json = msg.getData().getString("post");
                        // A null parse result is reported to the user as a server or network
                        // failure.
                        AddOk  bean =Json.toObject(json, AddOk.class);
                        if (bean==null){
                            Toast.makeText(YzszBjActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
                        }else {
                            if (!bean.isSuccess()){
                                Toast.makeText(YzszBjActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();
                            }else {
                                // On success the shared AppValue.fish flag is set to 1 before the
                                // screen closes; a failed reply shows the server message and
                                // leaves the form open for another try.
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
     * Creates and shows an empty, untitled dialog sized to the activity's visible window area,
     * with a 0.3 dim behind it. It also assigns the inflater field, which dalogcanshu uses right
     * after this call.
     */
    public Dialog dalog() {

        Rect frame = new Rect();
        YzszBjActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature must be requested before show, since the dialog's window decor is
        // built at that point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The visible frame leaves out system bars, so the dialog covers only the area the
        // activity can draw in.
        layoutParams.width = frame.width();
        layoutParams.height = frame.height();
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    //车辆类型选择框
    public void dalogcanshu() {
        // dalog must run first because it assigns inflater, which the next line uses.
        dialog1 = dalog();
        //为弹出框(dialog)指定布局
        final View dialogView = inflater.inflate(R.layout.item_dialog, null);
        TextView text_name = dialogView.findViewById(R.id.tv_blocok);
        TextView texdt_q = dialogView.findViewById(R.id.texdt_q);
        ListView lv_unitlist = dialogView.findViewById(R.id.lv_unitlist);

        dialog1.getWindow().setContentView(dialogView);
        // The list is kept in a field so that the item-click handler reads the same maps the
        // adapter displays.
        list = getData();
        SsgtAdapter adapter = new SsgtAdapter(YzszBjActivity.this, list);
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
                // getData stored the type as a boxed Integer, so this cast unboxes it; tapping row
                // 2 shows 中车 and sets tradeType to 2.
                tradeType = (int) list.get(position).get("type");
                dialog1.dismiss();
            }
        });

    }

    //车辆类型数据
    public List<Map<String, Object>> getData() {
        // Builds one map per name with keys name and type, four entries in array order; name and
        // types must stay the same length.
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
