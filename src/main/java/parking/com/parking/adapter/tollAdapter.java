/*
 * Binds pass records to rows that show the plate, the pass name, a booth name, a photo and a time.
 * The record's status text decides whether entry-side or exit-side data fills the row. Status "0"
 * uses the entry photo, the entry booth, createdate and the accent plate color. Status "1" uses
 * the exit photo, the exit booth, outDate and the pass plate color. A tap on the detail area
 * stores the record in AppValue.zcclbean and then starts SFxqActivity.
 */
package parking.com.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import parking.com.parking.R;
import parking.com.parking.activity.SFxqActivity;
import parking.com.parking.beas.DHclBean;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

public class tollAdapter extends BaseAdapter {
    Context mContext;
    private List<DHclBean.DataBean> list;
    public tollAdapter(Context mContext, List<DHclBean.DataBean> list) {
        this.mContext=mContext;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder mholder;
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // kept in its tag.
        if (convertView==null){
            mholder=new viewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_tollcontent,null);
            mholder.text_chepai=convertView.findViewById(R.id.text_chepai);
            mholder.text_rforc=convertView.findViewById(R.id.text_rforc);
            mholder.text_ssgt=convertView.findViewById(R.id.text_ssgt);
            mholder.relat_xq=convertView.findViewById(R.id.relat_xq);
            mholder.imag_cl=convertView.findViewById(R.id.imag_cl);
            mholder.text_time=convertView.findViewById(R.id.text_time);
            convertView.setTag(mholder);
        }else {
            mholder=(viewHolder) convertView.getTag();
        }
        mholder.text_chepai.setText(list.get(position).getCardNo());
        mholder.text_rforc.setText(list.get(position).getPassName());
        // 复用的行先清空照片和时间，没有照片或时间的记录不显示上一条的
        mholder.imag_cl.setImageDrawable(null);
        mholder.text_time.setText("");
        // For any status other than "0" or "1", neither branch runs. On that bind only the plate
        // text and pass name are set, and the photo and time stay cleared.
        if (list.get(position).getStatus().equals("0")){
            // No image is loaded when the entry URL is null; the row shows none.
            if (list.get(position).getInImgUrl()!=null){
                Utils.loadImage(mholder.imag_cl,list.get(position).getInImgUrl().toString());
            }
            if (list.get(position).getInPavilionName()!=null){
                mholder.text_ssgt.setText(list.get(position).getInPavilionName().toString());
            }else {
                // A record with no entry booth name shows the fixed no-booth label instead of an
                // empty field.
                mholder.text_ssgt.setText("无收费岗亭");
            }
            // Entry rows show createdate; this record type has no separate entry date getter in
            // use here.
            mholder.text_time.setText(list.get(position).getCreatedate());
            // The plate color depends on status, so entry and exit rows look different. Both
            // colors are read from app resources on each bind.
            mholder.text_chepai.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }else if (list.get(position).getStatus().equals("1")){
            if (list.get(position).getOutImgUrl()!=null){
                Utils.loadImage(mholder.imag_cl,list.get(position).getOutImgUrl().toString());
            }
            if (list.get(position).getOutPavilionName()!=null){
                mholder.text_ssgt.setText(list.get(position).getOutPavilionName().toString());
            }else {
                // The exit side uses the same fixed label when no exit booth name is set.
                mholder.text_ssgt.setText("无收费岗亭");
            }
            // The time text is set only when outDate is non-null; otherwise it stays empty.
            if (list.get(position).getOutDate()!=null){
                mholder.text_time.setText(list.get(position).getOutDate().toString());
            }
            mholder.text_chepai.setTextColor(mContext.getResources().getColor(R.color.app_color_pass_color));
        }

        // The listener is set on every bind, so a recycled row opens the record at its current
        // position.
        mholder.relat_xq.setOnClickListener(v -> {
            AppValue.zcclbean=list.get(position);
            mContext.startActivity(new Intent(mContext, SFxqActivity.class));
        });
        return convertView;
    }
    /**
     * Holds the row's views so getView can fill them without searching the layout again.
     */
    public class viewHolder{
        private TextView text_chepai;
        private TextView text_rforc;//入场或出场
        private TextView text_ssgt;//所属岗亭
        private RelativeLayout relat_xq;
        private ImageView imag_cl;
        private TextView text_time;//时间
    }
}
