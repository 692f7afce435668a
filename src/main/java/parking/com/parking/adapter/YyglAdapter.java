/*
 * Lists staff records (ryglBean ListBean items) in item_ryglcontent rows with user name, phone,
 * role name and a status icon, caching row views in a tagged viewHolder. A row tap stores the
 * record in AppValue.ryglbean and starts RYglxqActivity. When flage is false, each row shows a
 * checkbox. Its clicks keep the item's isCheck flag in step with two parallel comma-separated
 * strings: AppValue.TrackId holds user ids, and AppValue.QyjyId holds one status code per id at
 * the same index.
 */
package parking.com.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parking.com.parking.R;
import parking.com.parking.activity.RYglxqActivity;
import parking.com.parking.beas.ryglBean;
import parking.com.parking.utlis.AppValue;

public class YyglAdapter extends BaseAdapter {

	Context mContext;
	private List<ryglBean.DataBean.ListBean> list;

	public Map<Integer, String> selected;

	public YyglAdapter(Context mContext, List<ryglBean.DataBean.ListBean> list) {

		this.mContext = mContext;
		this.list = list;

		selected = new HashMap<Integer, String>();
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
		final viewHolder mholder;
		if (convertView == null) {
			mholder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_ryglcontent, null);
			mholder.text_name = convertView.findViewById(R.id.text_name);
			mholder.text_phone = convertView.findViewById(R.id.text_phone);
			mholder.text_gt = convertView.findViewById(R.id.text_gt);
			mholder.imag_status = convertView.findViewById(R.id.imag_status);
			mholder.rela_xq = convertView.findViewById(R.id.rela_xq);
			mholder.checkbox = convertView.findViewById(R.id.checkbox);
			convertView.setTag(mholder);
		} else {
			mholder = (viewHolder) convertView.getTag();
		}

		mholder.text_name.setText(list.get(position).getUserName());
		mholder.text_phone.setText(list.get(position).getUserPhone());
		mholder.text_gt.setText(list.get(position).getRoleName());
		
		mholder.rela_xq.setOnClickListener(v -> {
			AppValue.ryglbean = list.get(position);
			mContext.startActivity(new Intent(mContext, RYglxqActivity.class));

		});

		if (flage) {
			mholder.checkbox.setVisibility(View.GONE);
		} else {
			mholder.checkbox.setVisibility(View.VISIBLE);
		}
		if (selected.containsKey(position)) {
			mholder.checkbox.setChecked(true);
		} else {
			mholder.checkbox.setChecked(false);
		}
		// The item's isCheck flag is applied after the selected check, so it sets the final state
		// of this row's box.
		mholder.checkbox.setChecked(list.get(position).isCheck);
		mholder.checkbox.setOnClickListener(v -> {
			if (list.get(position).isCheck) {
				// Both strings are split before being reset, because the rebuild loops read the
				// old values.
				String[] trackIds = AppValue.TrackId.split(",");
				String[] qyjy = AppValue.QyjyId.split(",");
				AppValue.TrackId = "";
				AppValue.QyjyId = "";
				for (int i = 0; i < trackIds.length; i++) {
					// Keeps every id except this user's, so TrackId 'u1,u2,u3' with u2 removed
					// becomes 'u1,u3'.
					if (!trackIds[i].equals(list.get(position).getUserId())) {
						if (AppValue.TrackId != null
								&& !AppValue.TrackId.equals("")) {
							AppValue.TrackId  = AppValue.TrackId +  ",";
						}
						AppValue.TrackId  = AppValue.TrackId +  trackIds[i];
					}
				}
				// Drops the QyjyId entries paired with this user's id, keeping both lists in step.
				for (int i = 0; i < qyjy.length; i++) {
					// Index i walks QyjyId but tests the old TrackId part at the same index. With
					// TrackId 'u1,u2' and QyjyId '2,1', removing u1 leaves QyjyId '1'.
					if (!trackIds[i].equals(list.get(position).getUserId())) {
						if (AppValue.QyjyId != null
								&& !AppValue.QyjyId.equals("")) {
							AppValue.QyjyId += ",";
						}
						AppValue.QyjyId += qyjy[i];
					}
				}
				list.get(position).isCheck = false;
			} else {
				if (AppValue.TrackId != null && !AppValue.TrackId.equals("")) {
					AppValue.TrackId += ",";
				}
				AppValue.TrackId += list.get(position).getUserId();
				if (AppValue.QyjyId != null && !AppValue.QyjyId.equals("")) {
					AppValue.QyjyId += ",";
				}
				// Records the opposite of the row's status code: status '1' appends '2', and any
				// other status appends '1'.
				AppValue.QyjyId +=list.get(position).getStatus().equals("1")?"2":"1";
				list.get(position).isCheck = true;
			}
		});
		
		// Only statuses '1' and '2' set an icon; any other value leaves the image view as it was.
		if(list.get(position).getStatus().equals("1")){//启用
			mholder.imag_status.setImageResource(R.drawable.qiy);
		}else if(list.get(position).getStatus().equals("2")){//禁用
			mholder.imag_status.setImageResource(R.drawable.jiny);
		}
		

		return convertView;
	}

	public class viewHolder {
		private TextView text_name, text_phone, text_gt;
		private ImageView imag_status;
		private CheckBox checkbox;
		private RelativeLayout rela_xq;
	}

	/**
	 * True by default, which hides the checkboxes; false shows them on the next bind.
	 */
	public boolean flage = true;
	public boolean flages = true;
}
