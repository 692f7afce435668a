/*
 * Edits an existing billing rule: the rule is read from AppValue.jfgzzbean into the form, the user
 * changes fields and picks a charge type and vehicle type from full-screen list dialogs, and the
 * result is posted as a form-encoded string to the USR_JFGZXG endpoint. tradeType decides which
 * parameter card is visible and which of four load methods builds the request body. checktype,
 * qclxtype and checktype_num start from the bean and then follow the widgets. The shared list
 * field is reassigned by many methods, so each use reads whatever was stored last. A successful
 * save sets AppValue.fish to 1 and closes the screen.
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
import parking.com.parking.beas.JFgzBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_jfgzadd)
public class JfgzBjActivity extends AppCompatActivity {
    /**
     * The KBind fields are only used after onCreate has called BindClass.bind(this).
     */
    @KBind(R.id.card_bzsf)
    private CardView mcard_bzsf;
    @KBind(R.id.edi_dtime)
    private EditText edi_dtime;

    @KBind(R.id.edi_money)
    private EditText edi_money;
    @KBind(R.id.checkbox_one)
    private CheckBox checkbox_one;
    @KBind(R.id.checkbox_three)
    private CheckBox checkbox_three;
    @KBind(R.id.checkbox_two)
    private CheckBox checkbox_two;
    @KBind(R.id.card_acsf)
    private CardView mcard_acsf;
    @KBind(R.id.linear_acsf)
    private LinearLayout linear_acsf;
    @KBind(R.id.card_sdsf)
    private CardView mcard_sdsf;
    @KBind(R.id.grad_sdsf)
    private GridView mgrad_sdsf;
    @KBind(R.id.checkbox)
    private CheckBox checkbox;
    /**
     * Shared scratch list, reassigned by onCreate, both dialogs, loadData and loadDataAnSd; dialog
     * row listeners read it when a row is tapped.
     */
    List<Map<String, Object>> list;
    @KBind(R.id.grad_bzsf)
    private GridView mgrad_bzsf;
    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.editTextxs)
    private EditText editTextxs;
    @KBind(R.id.editTextfz)
    private EditText editTextfz;
    @KBind(R.id.text_qclx)
    private TextView text_qclx;
    /**
     * loadData reads this adapter's getList to collect one price per hourly row.
     */
    GzBzsfAdapter adapter;
    /**
     * loadDataAnSd reads this adapter's getList to collect one price per time-slot row.
     */
    GzSdsfAdapter adapters;
    private LayoutInflater inflater;
    private Dialog dialog1;
    private Dialog dialog2;
    @KBind(R.id.title_text)
    private TextView title_text;


    /**
     * -1 until iniview or the type dialog sets it to 1 to 4; submitting while it is -1 only shows
     * a prompt.
     */
    private int tradeType = -1;
    private JFgzBean.DataBean.ListBean bean;
    /**
     * Vehicle type 0 to 3; if the bean's carType is none of these it stays -1 and is sent as -1.
     */
    private int qclxtype = -1;
    /**
     * isExceedPrice value, 0 or 1, taken from the bean and then from the checkbox.
     */
    private int checktype = -1;
    /**
     * Per-visit category 1 to 3 from the three checkboxes; -1 blocks a type 2 submit.
     */
    private int checktype_num = -1;
    @KBind(R.id.text_csname)
    private TextView mtext_csname;
    @KBind(R.id.card_csname)
    private CardView mcard_csname;
    @KBind(R.id.text_xg)
    private TextView text_xg;
    @KBind(R.id.text_type)
    private TextView mtext_type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Both the back button and the title close the screen without saving.
        findViewById(R.id.back_but).setOnClickListener(view -> finish());
        findViewById(R.id.title_text).setOnClickListener(view -> finish());
        // The soft keyboard neither resizes nor pans the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        title_text.setText("修改");
        text_xg.setText("确认修改");
        list = getData1();
        adapter = new GzBzsfAdapter(this, list);
        mgrad_bzsf.setAdapter(adapter);
        // Copies the text of the tapped cell's edi_time field into edi.
        mgrad_bzsf.setOnItemClickListener((parent, view, position, id) -> {
            EditText editText = view.findViewById(R.id.edi_time);
            edi = editText.getText().toString().trim();
        });
        // list now holds the time-slot rows; the hourly adapter was already created from the
        // earlier list.
        list = getData2();
        adapters = new GzSdsfAdapter(this, list);
        mgrad_sdsf.setAdapter(adapters);
        mgrad_sdsf.setOnItemClickListener((parent, view, position, id) -> {
            EditText editText = view.findViewById(R.id.edi_time);
            edi = editText.getText().toString().trim();
        });
        // Runs last so the grids exist before iniview picks which card to show.
        iniview();
    }

    /**
     * Request body, rebuilt in full by whichever load method runs on submit.
     */
    String keyValue = "";
    String edi = "";

    /**
     * bean comes only from AppValue.jfgzzbean, and every line below reads it, so without it the
     * screen closes. Runs after the grids are built, so the cards it shows already
     * have adapters.
     */
    private void iniview() {
        if (AppValue.jfgzzbean != null) {
            bean = AppValue.jfgzzbean;
        } else {
            finish();
            return;
        }
        editTextname.setText(bean.getName());
        editTextxs.setText(bean.getMaxMoney());
        editTextfz.setText(bean.getExceedTime());
        // Only "0" and "1" are handled; any other value leaves checktype at -1 and the checkbox as
        // the layout has it.
        if (bean.getIsExceedPrice().equals("0")) {
            checktype = 0;
            checkbox.setChecked(false);
        } else if (bean.getIsExceedPrice().equals("1")) {
            checktype = 1;
            checkbox.setChecked(true);
        }
        text_qclx.setText(bean.getCarTypeName());
        mtext_type.setText(bean.getTypeName());
        if (bean.getCarType().equals("0")) {
            qclxtype = 0;
        } else if (bean.getCarType().equals("1")) {
            qclxtype = 1;
        } else if (bean.getCarType().equals("2")) {
            qclxtype = 2;
        } else if (bean.getCarType().equals("3")) {
            qclxtype = 3;
        }
        // Types 2 and 3 both use card_acsf; only type 2 shows linear_acsf inside it. A type
        // outside 1 to 4 leaves tradeType at -1, and submitting then asks for a charge type.
        if (bean.getType().equals("1")) {
            tradeType = 1;
            mcard_bzsf.setVisibility(View.VISIBLE);
            mcard_acsf.setVisibility(View.GONE);
            mcard_sdsf.setVisibility(View.GONE);
            mcard_csname.setVisibility(View.VISIBLE);
            mtext_csname.setText("标准收费参数设置");
        } else if (bean.getType().equals("2")) {
            tradeType = 2;
            mcard_bzsf.setVisibility(View.GONE);
            mcard_acsf.setVisibility(View.VISIBLE);
            mcard_sdsf.setVisibility(View.GONE);
            mcard_csname.setVisibility(View.VISIBLE);
            linear_acsf.setVisibility(View.VISIBLE);
            mtext_csname.setText("按次收费参数设置");
        } else if (bean.getType().equals("3")) {
            tradeType = 3;
            mcard_bzsf.setVisibility(View.GONE);
            mcard_acsf.setVisibility(View.VISIBLE);
            mcard_sdsf.setVisibility(View.GONE);
            mcard_csname.setVisibility(View.VISIBLE);

            linear_acsf.setVisibility(View.GONE);

            mtext_csname.setText("预收费参数设置");
        } else if (bean.getType().equals("4")) {
            tradeType = 4;
            mcard_bzsf.setVisibility(View.GONE);
            mcard_acsf.setVisibility(View.GONE);
            mcard_sdsf.setVisibility(View.VISIBLE);
            mcard_csname.setVisibility(View.VISIBLE);
            mtext_csname.setText("按时段收费参数设置");
        }
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // Checks run in order and stop at the first failure. A field counts as empty only when its
        // untrimmed text is "", so spaces pass. Types 1 and 4 need no extra fields; type 2 also
        // needs edi_money and a category; type 3 needs edi_money.
        if ("".equals(editTextname.getText().toString())) {
            ToastUtils.showToast(this, "请输入收费名称");
        } else if ("".equals(editTextxs.getText().toString())) {
            ToastUtils.showToast(this, "请输入收费金额");
        } else if ("".equals(editTextfz.getText().toString())) {
            ToastUtils.showToast(this, "请输入免费分钟");
        } else if (tradeType == -1) {
            ToastUtils.showToast(this, "请选择中央收费类型");
        } else if (tradeType == 1) {
            loadData();
        } else if (tradeType == 2) {
            if ("".equals(edi_money.getText().toString())) {
                ToastUtils.showToast(this, "请输入收费金额");
            } else if (checktype_num == -1) {
                ToastUtils.showToast(this, "请选择按次收费类别");
            } else {
                loadDataAncsf();
            }

        } else if (tradeType == 3) {
            if ("".equals(edi_money.getText().toString())) {
                ToastUtils.showToast(this, "请输入收费金额");
            } else {
                loadDataYsf();
            }
        } else if (tradeType == 4) {
            loadDataAnSd();
        }


    }

    /**
     * num is always "1,2,...,24" from getData4. price joins each hourly row's "type" value in row
     * order. With tradeType 1 the body reads gid=..&num1=1,...,24&price1=p0,...,p23&name=... Only
     * the name is passed through Utils.encode.
     */
    private void loadData() {
        Utils.showLoad(this);
        String num = "";
        list = getData4();
        for (int i = 0; i < list.size(); i++) {
            String Str = list.get(i).get("name").toString();
            if (!num.equals("")) {
                num += ",";
            }
            num += Str;
        }
        String price = "";
        list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            String pri = list.get(i).get("type").toString();
            if (!price.equals("")) {
                price += ",";
            }
            price += pri;
            // Prints the price string after each row is appended, so the last line holds the full
            // value.
            System.out.println("value" + i + "=" + price);
        }
        keyValue = "gid=" + bean.getGid() + "&num" + tradeType + "=" + num + "&price" + tradeType + "=" + price + "&name=" + Utils.encode(editTextname.getText().toString()) + "&maxMoney=" + editTextxs.getText().toString() +
                "&exceedTime=" + editTextfz.getText().toString() + "&isExceedPrice=" + checktype + "&carType=" + qclxtype + "&type=" + tradeType;
        // The reply arrives through a Handler created on the calling UI thread, with the body
        // under the "post" key. A null parse shows the network toast, success false shows the
        // server message, and success closes the screen. Inside the callback, bean is the AddOk
        // reply and hides the rule field.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZXG, keyValue,
                new Handler(msg -> {
                    Utils.exitLoad();
                    String json = msg.getData().getString("post");
                    AddOk bean = Json.toObject(json, AddOk.class);
                    if (bean == null) {
                        Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                    } else if (!bean.isSuccess()) {
                        Toast.makeText(this, bean.getMessage(),Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(this, "修改成功");
                        AppValue.fish = 1;
                        finish();
                    }
                    // Returning false lets the Handler still run its own handleMessage after this
                    // callback.
                    return false;
                }));


    }


    @KListener(R.id.checkbox)
    private void checkboxOnClick() {
        if (checkbox.isChecked()) {
            checktype = 1;
        } else {
            checktype = 0;
        }
    }

    @KListener(R.id.Relative_sflx)
    private void Relative_sflxOnClick() {
        dalogcanshu();
    }

    @KListener(R.id.Relative_qclx)
    private void Relative_qclxOnClick() {
        dalogqclx();
    }

    /**
     * Returns a shown, untitled dialog with a transparent background, sized to the window's
     * visible display frame. It also sets the inflater field, which callers use right after this
     * returns.
     */
    public Dialog dalog() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater = LayoutInflater.from(this);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f); //0.0f完全不暗，1.0f全暗

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = (frame.width()); // 宽度为屏幕宽度
        lp.height = (frame.height()); // 高度为屏幕高度
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Vehicle-type picker. Tapping a row sets text_qclx and qclxtype from the shared list, which
     * must still hold the getDataqclx rows.
     */
    public void dalogqclx() {
        dialog2 = dalog();
        View view = inflater.inflate(R.layout.item_dialog, null);
        TextView text_name, texdt_q;
        ListView lv_unitlist;
        text_name = view.findViewById(R.id.tv_blocok);
        texdt_q = view.findViewById(R.id.texdt_q);
        lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialog2.getWindow().setContentView(view);
        list = getDataqclx();
        SsgtAdapter adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);

        texdt_q.setOnClickListener(v -> dialog2.dismiss());


        text_name.setText("选择汽车类型");
        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            text_qclx.setText(list.get(position).get("name").toString());
            // The "type" entry is a boxed Integer from getDataqclx, so the cast unboxes it.
            qclxtype = (int) list.get(position).get("type");
            dialog2.dismiss();
        });


    }

    /**
     * Parallel arrays: title i goes with type i, and getData indexes types by the length of
     * dialogtitle.
     */
    String[] dialogtitle = {"标准收费", "按次收费", "预收费", "按时段收费"};
    int[] types = {1, 2, 3, 4};

    /**
     * Charge-type picker. A chosen row sets tradeType and shows the same cards as iniview does for
     * that type. Values already typed into other cards are kept.
     */
    public void dalogcanshu() {
        dialog1 = dalog();
        View view = inflater.inflate(R.layout.item_dialog, null);
        TextView text_name, texdt_q;
        ListView lv_unitlist;
        text_name = view.findViewById(R.id.tv_blocok);
        texdt_q = view.findViewById(R.id.texdt_q);
        lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialog1.getWindow().setContentView(view);
        list = getData();
        SsgtAdapter adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);

        texdt_q.setOnClickListener(v -> dialog1.dismiss());


        text_name.setText("选择收费类型");
        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            mtext_type.setText(list.get(position).get("name").toString());
            tradeType = (int) list.get(position).get("type");
            dialog1.dismiss();
            if (tradeType == 1) {
                mcard_bzsf.setVisibility(View.VISIBLE);
                mcard_acsf.setVisibility(View.GONE);
                mcard_sdsf.setVisibility(View.GONE);
                mcard_csname.setVisibility(View.VISIBLE);
                mtext_csname.setText("标准收费参数设置");
            } else if (tradeType == 2) {
                mcard_bzsf.setVisibility(View.GONE);
                mcard_acsf.setVisibility(View.VISIBLE);
                mcard_sdsf.setVisibility(View.GONE);
                mcard_csname.setVisibility(View.VISIBLE);
                linear_acsf.setVisibility(View.VISIBLE);
                mtext_csname.setText("按次收费参数设置");
            } else if (tradeType == 3) {
                mcard_bzsf.setVisibility(View.GONE);
                mcard_acsf.setVisibility(View.VISIBLE);
                mcard_sdsf.setVisibility(View.GONE);
                mcard_csname.setVisibility(View.VISIBLE);
                linear_acsf.setVisibility(View.GONE);
                mtext_csname.setText("预收费参数设置");
            } else if (tradeType == 4) {
                mcard_bzsf.setVisibility(View.GONE);
                mcard_acsf.setVisibility(View.GONE);
                mcard_sdsf.setVisibility(View.VISIBLE);
                mcard_csname.setVisibility(View.VISIBLE);
                mtext_csname.setText("按时段收费参数设置");
            }
        });


    }


    /**
     * Four rows, each holding a name and a boxed Integer type from 1 to 4.
     */
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < dialogtitle.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", dialogtitle[i]);
            map.put("type", types[i]);

            list.add(map);
        }
        return list;
    }

    /**
     * 24 hourly rows. Names are zero-padded to two digits: i=8 gives "09小时" and i=9 gives "10小时".
     * Types are the strings "0" to "23".
     */
    public List<Map<String, Object>> getData1() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            Map<String, Object> map = new HashMap<>();
            if (i < 9) {
                map.put("name", "0" + (i + 1) + "小时");
            } else {
                map.put("name", (i + 1) + "小时");
            }
            map.put("type", i + "");

            list.add(map);
        }
        return list;

    }

    /**
     * 24 one-hour slots: i=0 gives 00:00 to 01:00 and i=23 gives 23:00 to 24:00. Every row's type
     * starts as "10".
     */
    public List<Map<String, Object>> getData2() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            Map<String, Object> map = new HashMap<>();
            if (i < 9) {
                map.put("starttime", "0" + i + ":00");
                map.put("stoptime", "0" + (i + 1) + ":00");
            } else {
                map.put("starttime", i + ":00");
                map.put("stoptime", (i + 1) + ":00");
            }
            // When i is 9 the else branch gives "9:00", so the start time is padded again to
            // "09:00".
            if (i == 9) {
                map.put("starttime", "0" + i + ":00");
            }
            map.put("type", 10 + "");
            list.add(map);
        }
        return list;
    }

    String[] nameqc = {"摩托车", "小车", "中车", "大车"};
    int[] typesqc = {0, 1, 2, 3};

    /**
     * Four vehicle rows with Integer types 0 to 3, the same codes iniview reads from carType.
     */
    public List<Map<String, Object>> getDataqclx() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < nameqc.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", nameqc[i]);
            map.put("type", typesqc[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * Used only by loadData, which reads the Integer names 1 to 24; the type strings are not read.
     */
    public List<Map<String, Object>> getData4() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", i + 1);
            map.put("type", i + "");
            list.add(map);
        }
        return list;
    }

    /**
     * The three checkboxes act as a single choice. Checking one makes the other two unclickable.
     * Unchecking it makes all three clickable and resets checktype_num to -1. For example,
     * checking two gives checktype_num 2 until two is unchecked.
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
     * Called only when tradeType is 2, so the keys become num2, price2 and detailType. num2 takes
     * edi_dtime as typed, even when it is empty, because borrow_butOnClick does not check that
     * field.
     */
    private void loadDataAncsf() {
        Utils.showLoad(this);
        keyValue = "gid=" + bean.getGid() + "&name=" + Utils.encode(editTextname.getText().toString()) + "&maxMoney=" + editTextxs.getText().toString() +
                "&exceedTime=" + editTextfz.getText().toString() + "&isExceedPrice=" + checktype + "&carType=" + qclxtype + "&type=" + tradeType + "&num" + tradeType + "=" + edi_dtime.getText().toString() + "&price" + tradeType + "=" + edi_money.getText().toString() + "&detailType=" + checktype_num;
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZXG, keyValue,
                new Handler(msg -> {
                    Utils.exitLoad();
                    String json = msg.getData().getString("post");
                    AddOk bean = Json.toObject(json, AddOk.class);
                    if (bean == null) {
                        Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                    } else if (!bean.isSuccess()) {
                        Toast.makeText(this, bean.getMessage(),Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(this, "修改成功");
                        AppValue.fish = 1;
                        finish();
                    }

                    return false;
                }));


    }

    /**
     * Called only when tradeType is 3. It sends price3 from edi_money and no num value.
     */
    private void loadDataYsf() {
        Utils.showLoad(this);
        keyValue = "gid=" + bean.getGid() + "&name=" + Utils.encode(editTextname.getText().toString()) + "&maxMoney=" + editTextxs.getText().toString() +
                "&exceedTime=" + editTextfz.getText().toString() + "&isExceedPrice=" + checktype + "&carType=" + qclxtype + "&type=" + tradeType + "&price" + tradeType + "=" + edi_money.getText().toString();
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZXG, keyValue,
                new Handler(msg -> {
                    Utils.exitLoad();
                    String json = msg.getData().getString("post");
                    AddOk bean = Json.toObject(json, AddOk.class);
                    if (bean == null) {
                        Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                    } else if (!bean.isSuccess()) {
                        Toast.makeText(this, bean.getMessage(),Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(this, "修改成功");
                        AppValue.fish = 1;
                        finish();
                    }

                    return false;
                }));

    }

    /**
     * Start and end times come from a fresh getData2 and not from the adapter, so they are always
     * "00:00,...,23:00" and "01:00,...,24:00". Prices come from the adapter's rows in the same
     * order, under the keys starttime4, endtime4 and price4.
     */
    private void loadDataAnSd() {
        Utils.showLoad(this);
        String starttime = "";
        String stoptime = "";
        list = getData2();
        for (int i = 0; i < list.size(); i++) {
            String start = list.get(i).get("starttime").toString();
            if (!starttime.equals("")) {
                starttime += ",";
            }
            starttime += start;
            String stop = list.get(i).get("stoptime").toString();
            if (!stoptime.equals("")) {
                stoptime += ",";
            }
            stoptime += stop;
        }
        String price = "";
        list = adapters.getList();
        for (int i = 0; i < list.size(); i++) {
            String pri = list.get(i).get("type").toString();
            if (!price.equals("")) {
                price += ",";
            }
            price += pri;
            System.out.println("value" + i + "=" + price);
        }
        keyValue = "gid=" + bean.getGid() + "&starttime" + tradeType + "=" + starttime + "&endtime" + tradeType + "=" + stoptime + "&price" + tradeType + "=" + price + "&name=" + Utils.encode(editTextname.getText().toString()) + "&maxMoney=" + editTextxs.getText().toString() +
                "&exceedTime=" + editTextfz.getText().toString() + "&isExceedPrice=" + checktype + "&carType=" + qclxtype + "&type=" + tradeType;
        // The reply is handled the same way as in loadData: a null parse shows the network toast,
        // success false shows the server message, and success sets AppValue.fish and closes the
        // screen.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZXG, keyValue,
                new Handler(msg -> {
                    Utils.exitLoad();
                    String json = msg.getData().getString("post");
                    AddOk bean = Json.toObject(json, AddOk.class);
                    if (bean == null) {
                        Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                    } else if (!bean.isSuccess()) {
                        Toast.makeText(this, bean.getMessage(),Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(this, "修改成功");
                        AppValue.fish = 1;
                        finish();
                    }

                    return false;
                }));

    }


}
