/*
 * Binds each entry/exit record in a FXJLBean.DataBean list to an item_tollcontent row for a
 * ListView. A row is inflated only when no recycled view is given, and its views are cached in a
 * viewHolder kept in the row's tag. Each bind first resets the reused fields, then fills in the
 * plate. By the record's status it then fills the entry or exit image, booth name, pass name and
 * time. Tapping a row puts its record into the static AppValue.fxjlbean and then starts
 * FxjlxqActivity, so the record is in place before that activity opens.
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
import parking.com.parking.activity.FxjlxqActivity;
import parking.com.parking.beas.FXJLBean;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

/****
 * 进出记录
 */
public class SFjlAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Kept by reference; getCount and every bind read it directly, so changes to the caller's list
	 * show on the next refresh.
	 */
	private List<FXJLBean.DataBean> list;
	
	public class viewHolder
	{
		private TextView text_chepai,text_rforc,text_ssgt,text_time;
		private RelativeLayout relat_xq;
		private ImageView imag_cl;
	}

	public SFjlAdapter(Context mContext, List<FXJLBean.DataBean> list)
	{
		this.mContext = mContext;
		this.list = list;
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
		// The position doubles as the id, so ids follow the index and do not stay stable when
		// items are added or removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder mholder = null;
		if (convertView == null) {
			mholder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_tollcontent, null);
			mholder.text_chepai = convertView.findViewById(R.id.text_chepai);
			mholder.text_rforc = convertView.findViewById(R.id.text_rforc);
			mholder.text_ssgt = convertView.findViewById(R.id.text_ssgt);
			mholder.relat_xq = convertView.findViewById(R.id.relat_xq);
			mholder.imag_cl = convertView.findViewById(R.id.imag_cl);
			mholder.text_time = convertView.findViewById(R.id.text_time);
			
			// The holder stored here is read back with getTag the next time this row is recycled,
			// which skips the findViewById lookups.
			convertView.setTag(mholder);
		}else {
			mholder = (viewHolder) convertView.getTag();
		}
		//车牌
		mholder.text_chepai.setText(list.get(position).getCardNo());
		// 复用的行先清空：缺少的字段和其他状态不显示上一条记录的内容
		mholder.imag_cl.setImageDrawable(null);
		mholder.text_ssgt.setText("");
		mholder.text_rforc.setText("");
		mholder.text_time.setText("");
		
		// Status "0" binds the entry fields and "1" the exit fields; any other status shows the
		// plate alone.
		if(list.get(position).getStatus().equals("0")){//进
			
			// Each field is set only when it is non-null; a null leaves it empty.
			if(list.get(position).getInImgUrl()!=null)
				Utils.loadImage(mholder.imag_cl, list.get(position).getInImgUrl().toString());
			if(list.get(position).getInPavilionName()!=null)
				mholder.text_ssgt.setText(list.get(position).getInPavilionName().toString());
			if(list.get(position).getInPassName()!=null)
				mholder.text_rforc.setText(list.get(position).getInPassName().toString());
			if(list.get(position).getCreatedate()!=null)
				mholder.text_time.setText(list.get(position).getCreatedate().toString());
			
			// The plate colour marks direction: the accent colour for entries,
			// app_color_pass_color for exits.
			mholder.text_chepai.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
	
		}else if(list.get(position).getStatus().equals("1")){//出
			
			if(list.get(position).getOutImgUrl()!=null)
				Utils.loadImage(mholder.imag_cl, list.get(position).getOutImgUrl().toString());
			if(list.get(position).getOutPavilionName()!=null)
				mholder.text_ssgt.setText(list.get(position).getOutPavilionName().toString());
			if(list.get(position).getOutDate()!=null)
				mholder.text_time.setText(list.get(position).getOutDate().toString());
			if(list.get(position).getOutPassName()!=null)
				mholder.text_rforc.setText(list.get(position).getOutPassName().toString());
			
			mholder.text_chepai.setTextColor(mContext.getResources().getColor(R.color.app_color_pass_color));
		}
		// Set on every bind rather than only at inflation, so a recycled row opens the record now
		// at this position, not the one it first showed.
		mholder.relat_xq.setOnClickListener(v -> {
			AppValue.fxjlbean = list.get(position);
			mContext.startActivity(new Intent(mContext, FxjlxqActivity.class));
		});
		return convertView;
	}

}
