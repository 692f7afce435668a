/*
 * Lists CWglBean entries, each with its name, total count and remaining count, and supports a
 * selection mode. Tapping a row stores that item in AppValue.cwszbean and opens CcszxqActivity.
 * The public flage field shows or hides the checkboxes. Each checkbox flips its item's isCheck and
 * adds or removes the item's gid in the comma-separated AppValue.CWlbId string, which holds the
 * current selection for other screens.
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
import parking.com.parking.activity.CcszxqActivity;
import parking.com.parking.beas.CWglBean;
import parking.com.parking.utlis.AppValue;

public class CCszAdapter extends BaseAdapter {
    Context mContext;
    private List<CWglBean.DataBean.ListBean> list;
    /**
     * true hides every row's checkbox and false shows it; it is read on each getView, so a change
     * appears after the list redraws.
     */
    public  boolean flage=true;
    public boolean flages=true;
    /**
     * Keyed by row position; it is only read in getView, never filled by this class.
     */
    public Map<Integer,String> selected;
    public CCszAdapter(Context context, List<CWglBean.DataBean.ListBean> list){
        this.mContext=context;
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged.
        this.list=list;
        selected = new HashMap<Integer, String>(); //窗体加载之前这里一定要初始化不然会出现空指针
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
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_ccszcontent,null);
            mholder.text_name= convertView.findViewById(R.id.text_name);
            mholder.text_total=convertView.findViewById( R.id.text_total);
            mholder.text_surplus=convertView.findViewById(R.id.text_surplus);
            mholder.relat_content=convertView.findViewById(R.id.relat_content);
            mholder.checkbox=convertView.findViewById(R.id.checkbox);
            convertView.setTag(mholder);
        }else {
            mholder=(viewHolder) convertView.getTag();
        }
        mholder.text_name.setText(list.get(position).getName());
        mholder.text_total.setText("总车位:"+list.get(position).getTotalCount());
        mholder.text_surplus.setText("剩余:"+list.get(position).getOverCount());
        // Listeners are set again on every bind, so a reused row view points at its current
        // position and not at the one it was first built for.
        mholder.relat_content.setOnClickListener(v ->{
            AppValue.cwszbean=list.get(position);
            mContext.startActivity(new Intent(mContext,CcszxqActivity.class));
        });
        if(flage){
            mholder.checkbox.setVisibility(View.GONE);
        }else{
            mholder.checkbox.setVisibility(View.VISIBLE);
        }
        if(selected.containsKey(position)){
            mholder.checkbox.setChecked(true);
        }else {
            mholder.checkbox.setChecked(false);
        }
        // The item's isCheck is applied last, so it decides the state shown, not the selected map.
        mholder.checkbox.setChecked(list.get(position).isCheck);
        mholder.checkbox.setOnClickListener(v -> {
            // Unchecking rebuilds CWlbId without this gid. Example: "a,b,c" with gid b is split
            // into [a,b,c], reset to "", gets a, skips b, then gets ",c", giving "a,c".
            if(list.get(position).isCheck){
                String [] trackIds = AppValue.CWlbId.split(",");
                AppValue.CWlbId="";
                for (int i = 0; i < trackIds.length; i++) {
                    if(!trackIds[i].equals(list.get(position).getGid())){
                        if(AppValue.CWlbId!=null&&!AppValue.CWlbId.equals("")){
                            AppValue.CWlbId+=",";
                        }
                        AppValue.CWlbId+=trackIds[i];
                    }
                }
                list.get(position).isCheck=false;
            }else {
                // A comma goes in only when the string already has content, so "" plus g gives "g"
                // and "a" plus g gives "a,g".
                if(AppValue.CWlbId!=null&&!AppValue.CWlbId.equals("")){
                    AppValue.CWlbId+=",";
                }
                AppValue.CWlbId+=list.get(position).getGid();
                list.get(position).isCheck=true;
            }
        });
        return convertView;
    }
    public class viewHolder{
        private CheckBox checkbox;
       private TextView text_name;
        private TextView text_total;
        private TextView text_surplus;
        private RelativeLayout relat_content;
    }
}
