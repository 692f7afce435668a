/*
 * Shows the detail of one parking record on a read-only screen. onCreate binds the annotated views
 * and makes both the back button and the title close the screen. It then calls inivew, which
 * copies fields from the record held in AppValue.fxjlbean into the views. The record's status
 * string decides how much is filled: "1" reveals the linear_rczp container and fills entry and
 * exit data, while "0" fills entry data only.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;

import parking.com.parking.R;
import parking.com.parking.beas.FXJLBean;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_sfjlxq)
public class FxjlxqActivity extends AppCompatActivity {
    @KBind(R.id.linear_rczp)
    private LinearLayout linear_rczp;
    @KBind(R.id.imag_xp)
    private ImageView imag_xp;
    @KBind(R.id.start_time)
    private TextView start_time;
    @KBind(R.id.text_rcname)
    private TextView text_rcname;
    @KBind(R.id.text_ssgt)
    private TextView text_ssgt;
    @KBind(R.id.text_cctd)
    private TextView text_cctd;
    @KBind(R.id.text_type)
    private TextView text_type;
    @KBind(R.id.stop_time)
    private TextView stop_time;
    @KBind(R.id.text_ccgt)
    private TextView text_ccgt;
    @KBind(R.id.imag_rctp)
    private ImageView imag_rctp;
    @KBind(R.id.text_cphm)
    private TextView text_cphm;
    /**
     * The record being displayed, taken from AppValue.fxjlbean rather than from the Intent.
     */
    private  FXJLBean.DataBean bean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before inivew, since it fills the @KBind fields that inivew writes to.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
        inivew();

    }
    private void inivew() {
        // Overwrites bean only when the shared value is set; otherwise bean keeps its previous
        // value.
        if(AppValue.fxjlbean!=null){
            bean=AppValue.fxjlbean;
        }
        // The plate number is set for every status, including values other than "1" and "0", which
        // get nothing else.
        text_cphm.setText(bean.getCardNo());
       // equals is called on the status, so the status must be non-null. "1" is the only case that
       // makes linear_rczp visible and fills the exit image, gate, lane and time.
       if(bean.getStatus().equals("1")){
            linear_rczp.setVisibility(View.VISIBLE);
            // Each field is checked for null on its own, so a missing value leaves that view's
            // layout default instead of throwing on toString.
            if(bean.getInImgUrl()!=null) {
                Utils.loadImage(imag_xp, bean.getInImgUrl().toString());
            }
           if(bean.getOutImgUrl()!=null) {
               Utils.loadImage(imag_rctp, bean.getOutImgUrl().toString());
           }
           if(bean.getInPavilionName()!=null) {
               text_ssgt.setText(bean.getInPavilionName().toString());
           }
           if(bean.getOutPavilionName()!=null) {
               text_ccgt.setText(bean.getOutPavilionName().toString());
           }

           if(bean.getStopName()!=null) {
               text_type.setText(bean.getStopName().toString());
           }
           if(bean.getInPassName()!=null) {
               text_rcname.setText(bean.getInPassName().toString());
           }
           if(bean.getOutPassName()!=null) {
               text_cctd.setText(bean.getOutPassName().toString());
           }
           if(bean.getInDate()!=null) {
               start_time.setText(bean.getInDate().toString());
           }

           if(bean.getOutDate()!=null) {
               stop_time.setText(bean.getOutDate().toString());
           }
        }else if(bean.getStatus().equals("0")) {
           if(bean.getInImgUrl()!=null) {
               Utils.loadImage(imag_xp, bean.getInImgUrl().toString());
           }
           if(bean.getInPavilionName()!=null) {
               text_ssgt.setText(bean.getInPavilionName().toString());
           }
           if(bean.getStopName()!=null) {
               text_type.setText(bean.getStopName().toString());
           }
           if(bean.getInPassName()!=null) {
               text_rcname.setText(bean.getInPassName().toString());
           }
           if(bean.getInDate()!=null) {
               start_time.setText(bean.getInDate().toString());
           }
        }
    }

}
