/*
 * Binds JFgzBean list entries to rows that show each entry's name and type name, with a checkbox
 * for picking several entries. Tapping a row places that entry in AppValue.jfgzzbean and starts
 * JfgzxqActivity. Checkbox taps flip the entry's isCheck flag and add or remove its gid in the
 * comma-separated string AppValue.JFlbId, so the flag and the string change together. The public
 * flage field is read on each bind and chooses whether checkboxes appear.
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
import parking.com.parking.activity.JfgzxqActivity;
import parking.com.parking.beas.JFgzBean;
import parking.com.parking.utlis.AppValue;

public class JfgzlbAdapter extends BaseAdapter {

    Context mContext;
    private List<JFgzBean.DataBean.ListBean> list ;
    /**
     * True hides the checkboxes of rows bound afterwards; false shows them.
     */
    public boolean flage = true;
    public boolean flages = true;
    public Map<Integer, String> selected;

    public JfgzlbAdapter(Context mContext,List<JFgzBean.DataBean.ListBean> list){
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
        // Positions double as ids, so an id does not follow its entry when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        viewHolder mholder;
        // A new row is inflated only when there is no recycled view; otherwise the holder cached
        // in the tag is reused.
        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jfgzcontent, null);
            mholder.text_name = convertView.findViewById(R.id.text_name);
            mholder.text_content = convertView.findViewById(R.id.text_content);
            mholder.relat_content= convertView.findViewById(R.id.relat_content);
            mholder.checkbox= convertView.findViewById(R.id.checkbox);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }
        mholder.text_name.setText(list.get(i).getName());
        mholder.text_content.setText(list.get(i).getTypeName());
        // Set anew on every bind with this call's position, so a recycled row opens the entry it
        // now shows.
        mholder.relat_content.setOnClickListener((View v)->{
            // JfgzxqActivity gets the entry through this shared field, so it is assigned before
            // startActivity.
            AppValue.jfgzzbean = list.get(i);
            mContext.startActivity(new Intent(mContext, JfgzxqActivity.class));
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
        // The entry's isCheck flag decides the state shown, keeping recycled checkboxes in line
        // with their current entry.
        mholder.checkbox.setChecked(list.get(i).isCheck);
        mholder.checkbox.setOnClickListener((View v)->{
            if(list.get(i).isCheck){
                // Removal splits JFlbId and rejoins every part not equal to the gid: "2,5,8" minus
                // "5" gives "2,8". A gid present twice is dropped both times.
                String[] trackIds = AppValue.JFlbId.split(",");
                AppValue.JFlbId = "";
                for (int j = 0; j < trackIds.length; j++) {
                    if(!trackIds[j].equals(list.get(i).getGid())){
                        if(AppValue.JFlbId != null && !AppValue.JFlbId.equals("")){
                            AppValue.JFlbId += ",";
                        }
                        AppValue.JFlbId += trackIds[j];
                    }
                }
                list.get(i).isCheck =false;
            }else {
                // Adding puts a comma first only if the string already holds ids, so "" plus "5"
                // gives "5", and "2,8" plus "5" gives "2,8,5".
                if(AppValue.JFlbId != null && !AppValue.JFlbId.equals("")){
                    AppValue.JFlbId += ",";
                }
                AppValue.JFlbId += (list.get(i).getGid());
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
