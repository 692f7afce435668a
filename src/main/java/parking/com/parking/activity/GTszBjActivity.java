/*
 * Lets the user edit the name and code of one list row and send the change to the server. The row
 * comes from AppValue.gtszbean, and its values prefill the two fields. A submit with both fields
 * filled posts the update. A successful response sets AppValue.fish to 1, so the list screen
 * reloads when it resumes, and then closes this screen.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.AddOk;
import parking.com.parking.beas.GtszlbBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

/**
 * 编辑并提交名称和编号
 */
@KActivity(R.layout.item_gtsz_bj)
public class GTszBjActivity  extends AppCompatActivity {
    @KBind(R.id.editTextname)
    private EditText editTextname;

    @KBind(R.id.edi_phone)
    private EditText edi_phone;

    /**
     * Row being edited; its gid identifies which record the update request changes.
     */
    private GtszlbBean.DataBean.ListBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BindClass.bind(this);

        //---返回---
        findViewById(R.id.back_but).setOnClickListener(
                v -> GTszBjActivity.this.finish()
        );
        //标题
        findViewById(R.id.title_text).setOnClickListener(
                v -> GTszBjActivity.this.finish()
        );
        iniview();
    }

    private void iniview(){
        // With no row to edit, the screen closes at once, before any field is filled.
        if (AppValue.gtszbean!=null) {
            bean = AppValue.gtszbean;
        }else {
            finish();
            return;
        }
        editTextname.setText(bean.getName());
        edi_phone.setText(bean.getCode());
    }

    //确定
    @KListener(R.id.borrow)
    private void borrowOnClick() {
        // Only exactly empty text is rejected; text made only of spaces still goes through.
        if("".equals(editTextname.getText().toString())){
            ToastUtils.showToast(this,"请输入人员姓名");
        }else if("".equals(edi_phone.getText().toString())){
            ToastUtils.showToast(this,"请输入联系电话");
        }
        else {
            loadxg();
        }
    }

    //修改接口
    private void loadxg(){
        // The loading dialog shown here is closed first thing in the response callback, whatever
        // the result.
        Utils.showLoad(GTszBjActivity.this);
        // Form body, e.g. "gid=5&name=A&code=12"; the typed values are URL-encoded.
        String  Keyview="gid="+bean.getGid()+"&name="+Utils.encode(editTextname.getText().toString())+"&code="+Utils.encode(edi_phone.getText().toString());
        // The Handler is built on the UI thread, so toasts and finish() in the callback run there.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_XGgt, Keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json=msg.getData().getString("post");
            //解析json
            AddOk bean =  Json.toObject(json ,AddOk.class);
            //这里是解析，一般获取data和list
            if(bean==null){
                Toast.makeText(this,"服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            }else {
                if (!bean.isSuccess() ){
                    Toast.makeText(this,bean.getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    // Read by the list screen's onResume, which reloads page 1 once and resets the
                    // flag.
                    AppValue.fish=1;
                    ToastUtils.showToast(GTszBjActivity.this,"修改成功");
                    finish();
                }
            }
            return false;
        }));
    }


}
