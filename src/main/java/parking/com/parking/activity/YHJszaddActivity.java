/*
 * Creates a new coupon setting. The user types a name and an amount and picks a type from a
 * full-window picker, built by dalog and then dalogcanshu, which stores the type code in
 * tradeType. The confirm button validates the three inputs, adds the unit for the chosen type to
 * the amount and passes everything to loadData, which posts it with no record id. On a successful
 * reply it sets AppValue.fish to 1 and closes the screen; on a failure the filled-in form stays
 * open.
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
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_yhjsz_add)
public class YHJszaddActivity extends AppCompatActivity {
    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.text_type)
    private TextView mtext_type;
    @KBind(R.id.edi_phone)
    private EditText edi_phone;
    /**
     * -1 until a type is picked; 0, 1 and 2 stand for by amount, by count and by time, and only
     * the picker's item click changes it.
     */
    private int tradeType=-1;
    private Dialog dialog1;
    /**
     * Parallel to types and paired by index in getData.
     */
    String[] name={"按金额","按次","按时间"};
    int[] types={0,1, 2};
    List<Map<String,Object>> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);

        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }
    /**
     * Amount plus unit, sent as the count parameter.
     */
    String hzcs;
    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // Checks run in the order name, type, amount. Only the first failing one is reported, and
        // no request is sent.
        if ("".equals(editTextname.getText().toString())) {
            ToastUtils.showToast(YHJszaddActivity.this, "请输入优惠券名称");
        } else if (tradeType==-1){
            ToastUtils.showToast(YHJszaddActivity.this, "请选择车辆类型");
        }else  if ("".equals(edi_phone.getText().toString())) {
            ToastUtils.showToast(YHJszaddActivity.this, "请输入抵扣额度");
        }else {
            // The unit is always added here, so "3" with tradeType 2 is sent as "3小时". The checks
            // above ensure the amount is non-empty and tradeType is not -1.
            if (tradeType == 0){
                hzcs = edi_phone.getText().toString()+"元";
            }else if (tradeType==1){
                hzcs = edi_phone.getText().toString()+"次";
            }else if (tradeType==2){
                hzcs = edi_phone.getText().toString()+"小时";
            }
            loadData( tradeType,editTextname.getText().toString(), hzcs);
        }
    }
    private void loadData(  int type, String name, String discountName) {
        Utils.showLoad(this);
        // The Handler is built on the UI thread, so the reply callback can update views and finish
        // the activity. The JSON body is read from the bundle key "post".
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_YHJLBADD, "type=" + type  + "&name=" + Utils.encode(name) + "&count=" + Utils.encode(discountName), new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null parse result means the reply could not be read and shows a generic network
            // message. An unsuccessful reply shows the server's message instead.
            if (bean == null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else if (!bean.isSuccess()) {
                Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppValue.fish = 1;
                finish();
            }
            return false;
        }));
    }
    @KListener(R.id.Relative_sflx)
    private void Relative_sflxOnClick() {
        dalogcanshu();

    }
    public Dialog dalog() {
        // 创建Dialog对象
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Sets the inflater field that dalogcanshu uses right after calling dalog.
        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 去掉Dialog的标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = frame.width();
        p.height = frame.height();
        dialog.getWindow().setAttributes(p);     //设置生效
        return dialog;
    }
    private LayoutInflater inflater;
    public void dalogcanshu(){
        // A fresh dialog on every open; dialog1 always refers to the one on screen.
        dialog1 = dalog();
        // 加载页面布局文件
        View view = inflater.inflate(R.layout.item_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialog1.getWindow().setContentView(view);
        list = getData();
        SsgtAdapter adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(view1 -> dialog1.dismiss());
        text_name.setText("请选择优惠券类型");
        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            mtext_type.setText(list.get(position).get("name").toString());
            // Unboxes the Integer stored by getData.
            tradeType = (int) list.get(position).get("type");
            dialog1.dismiss();
        });
    }
    /**
     * One map per label with the keys "name" and "type", indexed the same as name and types.
     */
    public List<Map<String,Object>> getData(){
        List<Map<String,Object>> list= new ArrayList<>();

        for(int i=0;i<name.length;i++){
            Map<String,Object> map= new HashMap<>();
            map.put("name",name[i]);
            map.put("type",types[i]);
            list.add(map);
        }
        return list;
    }
}
