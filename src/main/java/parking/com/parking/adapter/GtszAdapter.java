/*
 * Binds GtszlbBean list entries to rows that show a one-based row number, the entry's name and its
 * code, with a checkbox for multi-selection. Tapping a row stores the entry in AppValue.gtszbean
 * and then starts GTszBjActivity. Tapping a checkbox flips the entry's isCheck flag and adds or
 * removes the entry's gid in the comma-separated string AppValue.GTlbId, so the flag and the
 * string change together. The public flage field is read on every bind and decides whether the
 * checkboxes are shown.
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
import parking.com.parking.activity.GTszBjActivity;
import parking.com.parking.beas.GtszlbBean;
import parking.com.parking.utlis.AppValue;

public class GtszAdapter extends BaseAdapter {

    Context mContext;
    viewHolder mholder;
    private List<GtszlbBean.DataBean.ListBean> list ;
    /**
     * When true, getView hides every row's checkbox; when false, it shows them. It is read on each
     * bind, so a change appears on rows bound after it.
     */
    public boolean flage = true;
    public boolean flages = true;
    public Map<Integer, String> selected;

    public GtszAdapter(Context mContext,List<GtszlbBean.DataBean.ListBean> list){
        this.mContext = mContext;
        this.list = list;
        selected = new HashMap<Integer, String>();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it identifies a row only while the list stays
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A row is inflated only when no recycled view is offered. Recycled views carry their
        // holder in the tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gtszcontent, null);
            mholder.text_name = convertView.findViewById(R.id.text_name);
            mholder.text_content = convertView.findViewById(R.id.text_content);
            mholder.textxhao = convertView.findViewById(R.id.textxhao);
            mholder.relat_content= convertView.findViewById(R.id.relat_content);
            mholder.checkbox= convertView.findViewById(R.id.checkbox);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }
        // Row numbers are one-based: position 0 shows "1".
        mholder.text_name.setText(""+(i+1));
        mholder.text_content.setText(list.get(i).getName());
        mholder.textxhao.setText(list.get(i).getCode());
        // The listener is replaced on each bind and captures this call's position, so a recycled
        // view opens the entry it currently shows.
        mholder.relat_content.setOnClickListener((View v)->{
            // The chosen entry goes through the shared AppValue field, not through the Intent, so
            // it must be assigned before the activity starts.
            AppValue.gtszbean = list.get(i);
            mContext.startActivity(new Intent(mContext, GTszBjActivity.class));
        });
        if(flage) {
            mholder.checkbox.setVisibility(View.GONE);
        }else{
            mholder.checkbox.setVisibility(View.VISIBLE);
        }
        if (selected.containsKey(i)) {
            mholder.checkbox.setChecked(true);
        } else {
            mholder.checkbox.setChecked(false);
        }
        // The entry's own isCheck flag sets the state shown, so a recycled checkbox does not keep
        // the previous row's tick.
        mholder.checkbox.setChecked(list.get(i).isCheck);
        mholder.checkbox.setOnClickListener((View v)->{
            // Unchecking rebuilds GTlbId without this entry's gid. For "3,7,9" and gid "7", the
            // loop keeps "3" and "9" and puts a comma before each kept id after the first, giving
            // "3,9".
            if(list.get(i).isCheck){
                String[] trackIds = AppValue.GTlbId.split(",");
                AppValue.GTlbId = "";
                for (int j = 0; j < trackIds.length; j++) {
                    if(!trackIds[j].equals(list.get(i).getGid())){
                        if(AppValue.GTlbId != null && !AppValue.GTlbId.equals("")){
                            AppValue.GTlbId += ",";
                        }
                        AppValue.GTlbId += trackIds[j];
                    }
                }
                list.get(i).isCheck =false;
            }else {
                // Checking appends the gid, adding a comma only when the string is non-empty: ""
                // becomes "7", and "3,9" becomes "3,9,7".
                if(AppValue.GTlbId != null && !AppValue.GTlbId.equals("")){
                    AppValue.GTlbId += ",";
                }
                AppValue.GTlbId += (list.get(i).getGid());
                list.get(i).isCheck =true;
            }
        });
        return convertView;
    }

    public class viewHolder {
        private TextView text_name;
        private TextView text_content;
        private TextView textxhao;
        private RelativeLayout relat_content;
        private CheckBox checkbox;
    }
}
