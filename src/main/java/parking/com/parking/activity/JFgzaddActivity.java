/*
 * Collects a billing rule (name, maximum charge, free minutes, vehicle type and one of four charge
 * modes) and posts it as a form-encoded string to the rule-adding endpoint. onCreate fills the two
 * 24-row grids, and the picker dialogs set tradeType and qclxtype and switch which parameter cards
 * are visible. The save handler then checks the fields shared by all modes and dispatches on
 * tradeType to one of four submit methods. Each of them builds keyValue, sends it with
 * Client.sendPost and, on success, sets AppValue.fish to 1 and closes the screen.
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
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import parking.com.parking.adapter.GzBzsfAdapter;
import parking.com.parking.adapter.GzSdsfAdapter;
import parking.com.parking.adapter.SsgtAdapter;
import parking.com.parking.beas.AddOk;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

/**
 * =======================
 * 页面：添加计费规则
 * =======================
 */
@KActivity(R.layout.item_jfgzadd)
public class JFgzaddActivity extends AppCompatActivity {
    @KBind(R.id.checkbox) private CheckBox checkbox;// 是否超过最大收费按最大收费 0 否 1 是
    @KBind(R.id.checkbox_one) private CheckBox checkbox_one;// 按次收费类别 1
    @KBind(R.id.checkbox_two) private CheckBox checkbox_two;// 按次收费类别 2
    @KBind(R.id.checkbox_three) private CheckBox checkbox_three;// 按次收费类别 3
    @KBind(R.id.editTextname) private EditText editTextname;//  规则名称
    @KBind(R.id.editTextxs) private EditText editTextxs;//  最大收费
    @KBind(R.id.editTextfz) private EditText editTextfz;//  免费分钟
    @KBind(R.id.edi_dtime) private EditText edi_dtime;//按次收费的 num 参数
    @KBind(R.id.grad_sdsf) private GridView mgrad_sdsf;//分时段收费的表格
    @KBind(R.id.grad_bzsf) private GridView mgrad_bzsf;//标准收费的表格
    @KBind(R.id.card_bzsf) private CardView mcard_bzsf;//标准收费布局
    @KBind(R.id.card_acsf) private CardView mcard_acsf;// 按次收费布局
    @KBind(R.id.card_sdsf) private CardView mcard_sdsf;// 按时段收费布局
    @KBind(R.id.card_csname) private CardView mcard_csname;// 参数标题布局
    @KBind(R.id.text_csname) private TextView mtext_csname;//参数设置的标题
    @KBind(R.id.linear_acsf) private LinearLayout linear_acsf;//按次收费的布局
    @KBind(R.id.edi_money) private EditText edi_money;//收费金额
    @KBind(R.id.text_type) private TextView mtext_type;//选择的收费类型
    @KBind(R.id.text_qclx) private TextView text_qclx;//车辆类型
    /**
     * Shared scratch list that onCreate, the dialogs and the submit methods all reassign. The
     * dialog click handlers read this field when a row is tapped, so it must still hold that
     * dialog's rows at that moment.
     */
    List<Map<String,Object>> list;
    /**
     * Standard-charge grid adapter; loadData reads the per-hour prices back from its getList().
     */
    GzBzsfAdapter adapter;
    /**
     * Time-segment grid adapter; loadDataAnSd reads the per-segment prices back from its
     * getList().
     */
    GzSdsfAdapter adapters;
    /**
     * -1 until a mode is picked in dalogcanshu, then 1 to 4 from types; it selects the submit
     * method and is appended to several parameter names.
     */
    private int tradeType = -1;//收费类型
    /**
     * -1 until a row is picked in dalogqclx, then 0 to 3 from typesqc; it is posted as carType.
     */
    private int qclxtype = -1;//车辆类型
    /**
     * 0 while the checkbox is unchecked, as it starts, and 1 while it is checked. It is posted as
     * isExceedPrice.
     */
    private int checktype = 0;//是否超过最大值
    /**
     * -1 when no per-use category box is checked, otherwise 1, 2 or 3; it is posted as detailType.
     */
    private int checktype_num = -1;//按次收费类别

    /**
     * Charge-mode picker, kept so the row click and close handlers can dismiss it.
     */
    private Dialog dialog1;
    /**
     * Vehicle-type picker, kept for the same reason as dialog1.
     */
    private Dialog dialog2;
    /**
     * Assigned in dalog(), so the picker methods can only inflate their layout after calling
     * dalog().
     */
    private LayoutInflater inflater;
    /**
     * Form body of the last submit, rebuilt in full by each submit method.
     */
    String keyValue = "";//参数
    String edi = "";

    /**
     * Parallel to types: row i of the mode picker shows dialogtitle[i] and yields types[i].
     */
    String[] dialogtitle ={"标准收费","按次收费","预收费","按时段收费"};
    int[] types  ={1,2,3,4};

    /**
     * Parallel to typesqc in the same way, for the vehicle-type picker.
     */
    String[] nameqc ={"摩托车","小车","中车","大车"};
    int[] typesqc  ={0,1,2,3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @KBind fields and wires the @KListener methods; every later use of those
        // fields depends on this running first.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener((View v) -> finish());
        findViewById(R.id.title_text).setOnClickListener((View v) -> finish());

        // 设置键盘弹出时不自动推送屏幕布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // 标准收费的表格
        list = getData1();
        adapter = new GzBzsfAdapter(this, list);
        mgrad_bzsf.setAdapter(adapter);
        // 相当于给GridView的每个子视图添加了监听事件
        mgrad_bzsf.setOnItemClickListener((AdapterView<?> parent, View itemView, int position, long id) -> {

            EditText edi_time = itemView.findViewById(R.id.edi_time);
            edi = edi_time.getText().toString().trim();

        });
        // 按时段收费的表格
        list = getData2();
        adapters = new GzSdsfAdapter(this,list);
        mgrad_sdsf.setAdapter(adapters);
        // 相当于给GridView的每个子视图添加了监听事件
        mgrad_sdsf.setOnItemClickListener((AdapterView<?> parent, View itemView, int position, long id) -> {

            EditText edi_time = itemView.findViewById(R.id.edi_time);
            edi = edi_time.getText().toString().trim();

        });

    }
    /**
     * 保存规则
     */
  @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
      // 收费名字
      if ("".equals(editTextname.getText().toString())){
          ToastUtils.showToast(this,"请输入收费名称");
      }else if ("".equals(editTextxs.getText().toString())){
          // 最大收费
          ToastUtils.showToast(this,"请输入收费金额");
      }else if ("".equals(editTextfz.getText().toString())){
          // 免费分钟
          ToastUtils.showToast(this,"请输入免费分钟");
      }else if (tradeType == -1){
          ToastUtils.showToast(this,"请选择中央收费类型");
      }
      else if (tradeType == 1){
          loadData();
      }else if (tradeType == 2){
          if ("".equals(edi_money.getText().toString())){
              ToastUtils.showToast(this, "请输入收费金额");
          }else {
              // Per-use mode also needs exactly one category box, which the checkbox handlers keep
              // as a single value.
              if (checktype_num == -1 ){
                  ToastUtils.showToast(this, "请选择按次收费类别");
              } else {
                  loadDataAncsf();
              }
          }
      }else if (tradeType == 3){
          if ("".equals(edi_money.getText().toString())){
              ToastUtils.showToast(this, "请输入收费金额");
          }else {
              loadDataYsf();
          }

      }else if (tradeType == 4){
          loadDataAnSd();

      }
    }

    /**
     * Posts a standard-charge rule. The hours 1 to 24 come from getData4 and the per-hour prices
     * from the grid adapter. Both are comma-joined in row order, so the two lists line up by
     * position.
     */
    private void loadData() {
        Utils.showLoad(this);
        String num = "";
        list = getData4();
        for(int i=0;i<list.size();i++){
            String Str =list.get(i).get("name").toString();
            // A comma is added only once the string is non-empty. This gives "1,2,3" for names,
            // but an empty first value would leave nothing to place a comma after.
            if (num.equals("")){

            }else {
                num +=",";
            }
            num+=Str;
        }
        String price = "";

        list = adapter.getList();
        for(int i=0;i<list.size();i++){
            String pri =list.get(i).get("type").toString();
            // As with num, an empty leading price is not kept as a position: with values "", "5"
            // the result is "5" and not ",5".
            if (price.equals("")){

            }else {
                price +=",";
            }
            price+=pri;
            // Logs the running joined string after each row, so the last line shows the full price
            // list.
            System.out.println("value"+i+"="+price);
        }
        // Parameter names carry the type number. With tradeType 1 and an untouched grid this gives
        // num1=1,2,…,24&price1=0,1,…,23, followed by the form fields, the name URL-encoded.
        keyValue = "num"+ tradeType+ "=" + num
                + "&price" + tradeType +"="+ price
                + "&name=" + Utils.encode(editTextname.getText().toString())
                + "&maxMoney=" + editTextxs.getText().toString()
                + "&exceedTime=" + editTextfz.getText().toString()
                + "&isExceedPrice=" + checktype
                + "&carType=" + qclxtype
                + "&type=" + tradeType;

        // The reply arrives on the handler as the "post" string in the message data. A null parse
        // is reported as no connection or a server error, and a false success shows the server's
        // message. On success AppValue.fish is set to 1 before finish(). Returning false means the
        // callback does not claim the message.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZADD, keyValue, new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            if (bean == null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    Toast.makeText(this,bean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showToast(this, "添加成功");
                    AppValue.fish = 1;
                    finish();
                }
            }
            return false;
        }));

    }

    //  最多收费选择
    @KListener(R.id.checkbox)
    private void checkboxOnClick() {
        // Mirrors the checkbox state into checktype, which every submit method posts as
        // isExceedPrice.
        if (checkbox.isChecked()) {
            checktype = 1;
        } else {
            checktype = 0;
        }
    }

    //  收费类别
    @KListener(R.id.Relative_sflx)
    private void Relative_sflxOnClick() {
        dalogcanshu();
    }
    //  收费类别车辆类型
    @KListener(R.id.Relative_qclx)
    private void Relative_qclxOnClick() {
        dalogqclx();
    }
    /**
     * Builds and shows an untitled dialog with a transparent background that is sized to the
     * activity's visible display frame, and sets inflater as a side effect. requestWindowFeature
     * runs before show(), as the platform requires. The layout attributes are read and applied
     * after show(), so the size set here is the one the dialog keeps.
     */
    public Dialog dalog(){
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater = LayoutInflater.from(this);

        /* 创建自定义Dialog对象 */
        Dialog aDialog = new Dialog(this);
        aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); /* 去掉Dialog 默认的边框 */
        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDialog.show();
        // A dim of 0.3 leaves the screen behind the full-window dialog partly visible.
        aDialog.getWindow().setDimAmount(0.3f);
        /* 设置Dialog 大小跟随窗口大小 */
        WindowManager.LayoutParams lp = aDialog.getWindow().getAttributes();
        lp.width = frame.width();
        lp.height = frame.height();
        aDialog.getWindow().setAttributes(lp);
        return aDialog;

    }



    /**
     * 车辆类型
     */
    public void dalogqclx() {
        // dalog() must run before inflater is used on the next line.
        dialog2 = dalog();
        View view = inflater.inflate(R.layout.item_dialog, null);// 得到加载view
        final TextView text_name = view.findViewById(R.id.tv_blocok);
        final TextView texdt_q = view.findViewById(R.id.texdt_q);
        final ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialog2.getWindow().setContentView(view);
        // The row click handler below reads the list field at tap time, so it resolves the tapped
        // position against these four vehicle rows.
        list = getDataqclx();
        SsgtAdapter adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener((View v) -> {
            dialog2.dismiss();
        });
        text_name.setText("选择汽车类型");

        // 点击列表监听事件
        lv_unitlist.setOnItemClickListener((AdapterView<?> parent, View itemView, int position, long id) -> {
            text_qclx.setText(list.get(position).get("name").toString());
            // The map holds an autoboxed int from typesqc, so the Integer cast matches what
            // getDataqclx stored.
            qclxtype = (Integer) list.get(position).get("type");
            dialog2.dismiss();
        });
    }

    /**
     * 收费类型
     */
    public void dalogcanshu() {
        // Same dialog construction as dalogqclx, but with the four charge modes. Picking a row
        // stores the mode and shows only the cards that mode uses.
        dialog1= dalog();
        View view = inflater.inflate(R.layout.item_dialog, null);// 得到加载view
        final TextView text_name = view.findViewById(R.id.tv_blocok);
        final TextView texdt_q = view.findViewById(R.id.texdt_q);
        final ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialog1.getWindow().setContentView(view);
        list = getData();
        SsgtAdapter adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener((View v) -> {
            dialog1.dismiss();
        });
        text_name.setText("选择收费类型");

        // 点击列表监听事件
        lv_unitlist.setOnItemClickListener((AdapterView<?> parent, View itemView, int position, long id) -> {
            mtext_type.setText(list.get(position).get("name").toString());
             // Cast back from the int boxed by getData. This value is then compared against 1 to 4
             // below and drives borrow_butOnClick.
             tradeType = (Integer) list.get(position).get("type");
            dialog1.dismiss();
            if (tradeType == 1){
                mcard_bzsf.setVisibility(View.VISIBLE);
                mcard_acsf.setVisibility(View.GONE);
                mcard_sdsf.setVisibility(View.GONE);
                mcard_csname.setVisibility(View.VISIBLE);
                mtext_csname.setText("标准收费参数设置");
            }else if (tradeType == 2){
                mcard_bzsf.setVisibility(View.GONE);
                mcard_acsf.setVisibility(View.VISIBLE);
                mcard_sdsf.setVisibility(View.GONE);
                mcard_csname.setVisibility(View.VISIBLE);
                // Type 2 sets linear_acsf visible again, because picking type 3 earlier may have
                // hidden it.
                linear_acsf.setVisibility(View.VISIBLE);
                mtext_csname.setText("按次收费参数设置");
            }else if (tradeType == 3){
                mcard_bzsf.setVisibility(View.GONE);
                mcard_acsf.setVisibility(View.VISIBLE);
                mcard_sdsf.setVisibility(View.GONE);
                mcard_csname.setVisibility(View.VISIBLE);
                // Prepaid shares the per-use card with type 2 but hides linear_acsf; its submit
                // sends only the price from edi_money.
                linear_acsf.setVisibility(View.GONE);
                mtext_csname.setText("预收费参数设置");
            }else if (tradeType == 4){
                mcard_bzsf.setVisibility(View.GONE);
                mcard_acsf.setVisibility(View.GONE);
                mcard_sdsf.setVisibility(View.VISIBLE);
                mcard_csname.setVisibility(View.VISIBLE);
                mtext_csname.setText("按时段收费参数设置");
            }
        });
    }
    /**
     * Pairs dialogtitle[i] with types[i]. The loop runs over dialogtitle.length, so types must be
     * at least as long.
     */
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for(int i=0;i<dialogtitle.length;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", dialogtitle[i]);
            map.put("type", types[i]);
            list.add(map);
        }
        return list;
    }
    /**
     * Builds 24 hour rows for the standard grid. Zero padding applies while i < 9: i = 8 gives
     * "09小时" and i = 9 gives "10小时". Each type starts as the string of i, "0" to "23", and
     * loadData later reads it as that hour's price.
     */
    public List<Map<String, Object>> getData1() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for(int i=0;i<24;i++){
            Map<String, Object> map = new HashMap<String, Object>();
              if (i<9){
                  map.put("name", "0"+(i+1)+"小时");
              }else {
                  map.put("name", (i+1)+"小时");
              }

            map.put("type", ""+i);
            list.add(map);
        }
        return list;
    }
    /**
     * Builds 24 one-hour segments. loadDataAnSd rebuilds this list when submitting, so the times
     * sent are always these fixed values and not anything held by the grid.
     */
    public List<Map<String, Object>> getData2() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for(int i=0;i<24;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            if (i<9){
                // For i < 9 both times are padded: i = 8 gives "08:00" to "09:00".
                map.put("starttime", "0"+i+":"+"00");
                map.put("stoptime", "0"+(i+1)+":"+"00");
            }else {
                map.put("starttime", i+":"+"00");
                map.put("stoptime", (i+1)+":"+"00");
            }
            // i = 9 takes the else branch, which gives "9:00" to "10:00"; this line then re-pads
            // the start to "09:00". The last row, i = 23, gives "23:00" to "24:00".
            if (i == 9){
                map.put("starttime", "0"+i+":"+"00");
            }
            // Each segment's type starts as "10", and loadDataAnSd reads it as the segment price.
            map.put("type", "10");
            list.add(map);
        }
        return list;
    }
    public List<Map<String, Object>> getDataqclx() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for(int i=0;i<nameqc.length;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", nameqc[i]);
            map.put("type", typesqc[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * Only the name values are read, as integers 1 to 24 that become the num list in loadData; the
     * type strings are not used there.
     */
    public List<Map<String, Object>> getData4() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for(int i=0;i<24;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", i+1);
            map.put("type", ""+i);
            list.add(map);
        }
        return list;
    }
    /**
     * 按次收费类别 1
     */
    @KListener(R.id.checkbox_one)
    private void checkbox_oneOnClick() {
        if (checkbox_one.isChecked()) {
            checktype_num = 1;
            checkbox_three.setClickable(false);
            checkbox_two.setClickable(false);
            checkbox_one.setClickable(true);
        } else {
            checktype_num = -1;
            checkbox_three.setClickable(true);
            checkbox_two.setClickable(true);
            checkbox_one.setClickable(true);
        }
    }

    /**
     * 按次收费类别 2
     */
    @KListener(R.id.checkbox_two)
    private void checkbox_twoOnClick() {
        if (checkbox_two.isChecked()) {
            checktype_num = 2;
            checkbox_three.setClickable(false);
            checkbox_two.setClickable(true);
            checkbox_one.setClickable(false);
        } else {
            checktype_num = -1;
            checkbox_three.setClickable(true);
            checkbox_two.setClickable(true);
            checkbox_one.setClickable(true);
        }
    }

    /**
     * 按次收费类别 3
     */
    @KListener(R.id.checkbox_three)
    private void checkbox_threeOnClick() {
        if (checkbox_three.isChecked()) {
            checktype_num = 3;
            checkbox_three.setClickable(true);
            checkbox_two.setClickable(false);
            checkbox_one.setClickable(false);
        } else {
            checktype_num = -1;
            checkbox_three.setClickable(true);
            checkbox_two.setClickable(true);
            checkbox_one.setClickable(true);
        }
    }

    /**
     * Posts a per-use rule with num2 from edi_dtime, price2 from edi_money and detailType from
     * checktype_num. edi_dtime is not validated before this, so num2 may be sent empty. Only the
     * name is URL-encoded; the other values go in exactly as typed.
     */
    private void loadDataAncsf() {// 提交按次收费规则
        Utils.showLoad(this);
        keyValue = "name=" + Utils.encode(editTextname.getText().toString())
                + "&maxMoney=" + editTextxs.getText().toString()
                + "&exceedTime=" + editTextfz.getText().toString()
                + "&isExceedPrice=" + checktype
                + "&carType=" + qclxtype
                + "&type=" + tradeType
                + "&num" + tradeType +"="+edi_dtime.getText().toString()
                + "&price" + tradeType +"="+edi_money.getText().toString()
                + "&detailType="+checktype_num;

        // Handles the reply the same way as loadData, dismissing the loading indicator first.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZADD, keyValue, new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            if (bean== null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    Toast.makeText(this,bean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showToast(this, "添加成功");
                    AppValue.fish = 1;
                    finish();
                }
            }
            return false;
        }));

    }
    /**
     * Posts a prepaid rule whose mode-specific part is only price3 from edi_money. Unlike the
     * other submit methods, it neither shows nor dismisses the loading indicator.
     */
    private void loadDataYsf() {// 提交预收费规则
        keyValue = "name=" + Utils.encode(editTextname.getText().toString())
                + "&maxMoney=" + editTextxs.getText().toString()
                + "&exceedTime=" + editTextfz.getText().toString()
                + "&isExceedPrice=" + checktype
                + "&carType=" + qclxtype
                + "&type=" + tradeType
                + "&price" + tradeType +"="+edi_money.getText().toString();

        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZADD, keyValue, new Handler(msg -> {
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            if (bean== null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    Toast.makeText(this,bean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showToast(this, "添加成功");
                    AppValue.fish = 1;
                    finish();
                }
            }
            return false;
        }));

    }

    /**
     * Posts a time-segment rule as three comma-joined lists that line up by row: starttime4,
     * endtime4 and price4. If the adapter rows still hold their initial type, this gives
     * starttime4=00:00,01:00,…,23:00&endtime4=01:00,…,24:00&price4=10,10,…,10.
     */
    private void loadDataAnSd() {// 提交按时段收费规则
        Utils.showLoad(this);
        String starttime = "";
        String stoptime = "";
        // The times come from a fresh getData2 list, not from the adapter, so only the prices
        // reflect what was entered in the grid.
        list = getData2();
        for(int i=0;i<list.size();i++){
            String Str =list.get(i).get("starttime").toString();
            if (starttime.equals("")){

            }else {
                starttime +=",";
            }
            starttime+=Str;
            String Stop =list.get(i).get("stoptime").toString();
            if (stoptime.equals("")){

            }else {
                stoptime +=",";
            }
            stoptime+=Stop;
        }
        String price = "";

        // Prices are joined with the same comma rule as in loadData, so an empty leading value is
        // dropped and is not kept as a position.
        list = adapters.getList();
        for(int i=0;i<list.size();i++){
            String pri =list.get(i).get("type").toString();
            if (price.equals("")){

            }else {
                price +=",";
            }
            price+=pri;
            System.out.println("value"+i+"="+price);
        }


        keyValue = "starttime" + tradeType +"="+starttime
                + "&endtime" + tradeType +"="+stoptime
                + "&price" + tradeType +"="+ price
                + "&name=" + Utils.encode(editTextname.getText().toString())
                + "&maxMoney=" + editTextxs.getText().toString()
                + "&exceedTime=" + editTextfz.getText().toString()
                + "&isExceedPrice=" + checktype
                + "&carType=" + qclxtype
                + "&type=" + tradeType;

        // Handles the reply the same way as loadData: a null parse, a false success and a success
        // each lead to the same toasts, and a success also sets AppValue.fish and finishes the
        // activity.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZADD, keyValue, new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            if (bean== null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    Toast.makeText(this,bean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showToast(this, "添加成功");
                    AppValue.fish = 1;
                    finish();
                }
            }
            return false;
        }));

    }

}
