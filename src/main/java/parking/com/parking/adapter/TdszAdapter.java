/*
 * Shows channel settings (ListBean items) in item_tdszcontent rows with the name, pass type name
 * and pass mode name, reusing rows through a tagged viewHolder. A row tap stores the item in
 * AppValue.tdszbean and starts TDszxqActivity. When flage is false, each row shows a checkbox. Its
 * clicks keep the item's isCheck flag and the comma-separated gid list in AppValue.TDszId in step,
 * so the chosen ids can be read from that string.
 */
package parking.com.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parking.com.parking.R;
import parking.com.parking.activity.TDszxqActivity;
import parking.com.parking.beas.TdszBean;
import parking.com.parking.utlis.AppValue;

/****
 * 通道设置
 */
public class TdszAdapter extends BaseAdapter {

	Context mContext;
	private List<TdszBean.DataBean.ListBean> list;

	public Map<Integer, String> selected;

	public TdszAdapter(Context mContext, List<TdszBean.DataBean.ListBean> list) {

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
					R.layout.item_tdszcontent, null);
			mholder.text_name = convertView.findViewById(R.id.text_name);
			mholder.text_content = convertView.findViewById(R.id.text_content);
			mholder.textxhao = convertView.findViewById(R.id.textxhao);
			mholder.relat_content = convertView.findViewById(R.id.relat_content);
			mholder.checkbox = convertView.findViewById(R.id.checkbox);

			convertView.setTag(mholder);
		} else {
			mholder = (viewHolder) convertView.getTag();
		}

		mholder.text_name.setText(list.get(position).getName());
		mholder.text_content.setText(list.get(position).getPassTypeName());
		mholder.textxhao.setText(list.get(position).getPassModeName());

		mholder.relat_content.setOnClickListener(v -> {
			AppValue.tdszbean = list.get(position);
			mContext.startActivity(new Intent(mContext, TDszxqActivity.class));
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
		// The item's own isCheck flag is applied last and wins, so a recycled row shows this
		// item's state rather than the previous one's.
		mholder.checkbox.setChecked(list.get(position).isCheck);
		mholder.checkbox.setOnClickListener(v -> {
			// isCheck still holds the state from before this click. Removal splits TDszId and
			// rebuilds it without any part equal to this gid; for example, 'a,b,c' with gid 'b'
			// becomes 'a,c'.
			if (list.get(position).isCheck) {
				String[] trackIds = AppValue.TDszId.split(",");
				AppValue.TDszId = "";
				for (int i = 0; i < trackIds.length; i++) {
					if (!trackIds[i].equals(list.get(position).getGid())) {
						if (AppValue.TDszId != null
								&& !AppValue.TDszId.equals("")) {
							AppValue.TDszId += ",";
						}
						AppValue.TDszId += trackIds[i];
					}
				}
				list.get(position).isCheck = false;
			} else {

				// A comma goes in only when the string already has content, so '' becomes 'a' and
				// then 'a' becomes 'a,b'.
				if (AppValue.TDszId != null && !AppValue.TDszId.equals("")) {
					AppValue.TDszId += ",";
				}
				AppValue.TDszId += list.get(position).getGid();
				list.get(position).isCheck = true;
			}
		});

		return convertView;
	}

	public class viewHolder {
		private TextView text_name, text_content, textxhao;
		private RelativeLayout relat_content;
		private CheckBox checkbox;
	}

	/**
	 * True, the default, hides every row's checkbox and false shows them; it is read on each bind,
	 * so a change appears once the rows are bound again.
	 */
	public boolean flage = true;
	public boolean flages = true;
}
