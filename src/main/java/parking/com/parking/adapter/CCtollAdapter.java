/*
 * Lists FXJLBean.DataBean records, inflating one row per record and keeping its five views in a
 * tag holder so reused rows skip findViewById. Only the card number text is filled from the data.
 */
package parking.com.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import parking.com.parking.R;
import parking.com.parking.beas.FXJLBean;

public class CCtollAdapter extends BaseAdapter {
    Context mContext;
    private List<FXJLBean.DataBean> list;
    public CCtollAdapter(Context context, List<FXJLBean.DataBean> list){
        this.mContext=context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder mholder;
        if(convertView==null){
            mholder=new viewHolder();
            // Inflating with a null parent means the row's root layout parameters from the XML are
            // not applied.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_tollcontent,null);
            mholder.text_chepai= convertView.findViewById(R.id.text_chepai);
            mholder.text_rforc=convertView.findViewById( R.id.text_rforc);
            mholder.text_ssgt=convertView.findViewById(R.id.text_ssgt);
            mholder.relat_xq=convertView.findViewById(R.id.relat_xq);
            // The holder also keeps the other labels, the container and the image, but getView
            // never writes to them, so they show the layout's defaults.
            mholder.imag_cl=convertView.findViewById(R.id.imag_cl);
            convertView.setTag(mholder);
        }else {
            mholder=(viewHolder) convertView.getTag();
        }
        // Reused rows get this text set again on every call, so a recycled view never keeps
        // another record's card number.
        mholder.text_chepai.setText(list.get(position).getCardNo());
        return convertView;
    }
    public class viewHolder{
       private TextView text_chepai;
        private TextView text_rforc;
        private TextView text_ssgt;
        private RelativeLayout relat_xq;
        private ImageView imag_cl;
    }
}
