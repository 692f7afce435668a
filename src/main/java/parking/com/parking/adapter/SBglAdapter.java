/*
 * Binds SebBean list entries to rows that show each entry's name, IP and port, plus a checkbox for
 * multi-selection. A row tap stores the entry in AppValue.sbglbean and then starts SBglxqActivity.
 * A checkbox tap toggles the entry's isCheck flag and adds or removes the entry's gid in the
 * comma-separated string AppValue.SBlbId, keeping the two in step. The public flage field is read
 * on every bind and decides whether checkboxes are visible.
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
import parking.com.parking.activity.SBglxqActivity;
import parking.com.parking.beas.SebBean;
import parking.com.parking.utlis.AppValue;

public class SBglAdapter extends BaseAdapter {

    Context mContext;
    private List<SebBean.DataBean.ListBean> list ;
    /**
     * Checkbox visibility switch: true hides them and false shows them, taking effect as rows are
     * next bound.
     */
    public boolean flage = true;
    public boolean flages = true;
    public Map<Integer, String> selected;

    public SBglAdapter(Context mContext, List<SebBean.DataBean.ListBean> list){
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
        // The position serves as the id, so ids shift whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        viewHolder mholder;
        // Inflation and view lookups happen once per row view; recycled views bring their holder
        // back through the tag.
        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sbglcontent, null);
            mholder.text_name = convertView.findViewById(R.id.text_name);
            mholder.text_content = convertView.findViewById(R.id.text_content);
            mholder.textxhao = convertView.findViewById(R.id.textxhao);
            mholder.relat_content= convertView.findViewById(R.id.relat_content);
            mholder.checkbox= convertView.findViewById(R.id.checkbox);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }
        // Name, IP and port fill the three text views, overwriting whatever a recycled row showed.
        mholder.text_name.setText(list.get(i).getName());
        mholder.text_content.setText(list.get(i).getIp());
        mholder.textxhao.setText(list.get(i).getPort());
        // Rebuilt on every bind so the captured position matches the entry shown. The entry is
        // passed only through AppValue.sbglbean, which is assigned before the activity starts.
        mholder.relat_content.setOnClickListener((View v)->{
            AppValue.sbglbean = list.get(i);
            mContext.startActivity(new Intent(mContext, SBglxqActivity.class));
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
        // The box mirrors the entry's isCheck flag, so ticks stay with entries, not with recycled
        // views.
        mholder.checkbox.setChecked(list.get(i).isCheck);
        mholder.checkbox.setOnClickListener((View v)->{
            if(list.get(i).isCheck){
                // Unchecking rebuilds SBlbId from the parts that differ from this gid: "1,4,6"
                // with gid "4" becomes "1,6", and a comma goes only between kept ids.
                String[] trackIds = AppValue.SBlbId.split(",");
                AppValue.SBlbId = "";
                for (int j = 0; j < trackIds.length; j++) {
                    if(!trackIds[j].equals(list.get(i).getGid())){
                        if(AppValue.SBlbId != null && !AppValue.SBlbId.equals("")){
                            AppValue.SBlbId += ",";
                        }
                        AppValue.SBlbId += trackIds[j];
                    }
                }
                list.get(i).isCheck =false;
            }else {
                // Checking appends the gid, preceded by a comma unless SBlbId is empty: "1,6"
                // becomes "1,6,4".
                if(AppValue.SBlbId != null && !AppValue.SBlbId.equals("")){
                    AppValue.SBlbId += ",";
                }
                AppValue.SBlbId += (list.get(i).getGid());
                // isCheck is set after the string changes, so the next tap on this entry takes the
                // removal branch.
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
