/*
 * Collects a name and a phone number, rejects either when empty, and posts both URL-encoded as
 * name and code to the server. The button handler validates, loadData shows a loading indicator
 * and sends the request, and the Handler callback hides the indicator and reads the reply. On a
 * reported success it sets AppValue.fish to 1 and closes, so a list screen that checks that flag
 * in onResume can reload.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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

@KActivity(R.layout.item_gtsz_add)
public class GTszaddActivity extends AppCompatActivity {
    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.edi_phone)
    private EditText edi_phone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Populates the annotated fields, so it has to run before any handler reads editTextname
        // or edi_phone.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // Only an exactly empty string is rejected; whitespace-only input is sent as is. The name
        // is checked before the phone, so only one toast shows per tap.
        if("".equals(editTextname.getText().toString())){ToastUtils.showToast(this,"请输入人员姓名");}
        else if("".equals(edi_phone.getText().toString())){ToastUtils.showToast(this,"请输入人员电话");}
        else {loadData(editTextname.getText().toString(),edi_phone.getText().toString());}
    }

    private void loadData(String name,String code){
        Utils.showLoad(this);
        // The Handler is created on the main thread, so the callback runs there, where toasts and
        // finish are allowed.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_GTSZADD, "name=" + Utils.encode(name) + "&code=" + Utils.encode(code), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Utils.exitLoad();
                String strInfo = msg.getData().getString("post");//得到网络返回的字符串数据
                AddOk bean = Json.toObject(strInfo,AddOk.class);
                // A null bean is reported as a server or network failure; the user can correct the
                // input and tap again.
                if (bean == null){Toast.makeText(GTszaddActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();}
                else {
                    if(bean.isSuccess()==false){
                        Toast.makeText(GTszaddActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();
                    }else {
                        // This must be set before finish so the flag is already 1 when the
                        // previous screen resumes.
                        AppValue.fish=1;
                        finish();
                    }
                }
                return false;
            }
        }));
    }

}
