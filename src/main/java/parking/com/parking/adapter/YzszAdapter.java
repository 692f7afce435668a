/*
 * Binds a list of plan records to rows that show a name, a month count and an amount, with an
 * optional checkbox on each row. Each bind reads the public flage field to show or hide the
 * checkboxes. A checkbox tap flips the record's isCheck flag and keeps the comma-separated id text
 * in AppValue.YZszId in step with it. A tap on the row body stores the record in AppValue.yzszbean
 * before starting YzszxqActivity.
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
import parking.com.parking.activity.YzszxqActivity;
import parking.com.parking.beas.YZszBean;
import parking.com.parking.utlis.AppValue;

public class YzszAdapter extends BaseAdapter {
    Context mContext;
    private List<YZszBean.DataBean.ListBean> list;
    public Map<Integer, String> selected;
    /**
     * When true, getView hides every row's checkbox; when false, it shows them. A change affects
     * only rows bound afterwards.
     */
    public boolean flage=true;
    public boolean flages=true;
    public YzszAdapter(Context mContext, List<YZszBean.DataBean.ListBean> list) {
        this.mContext=mContext;
        this.list=list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder mholder;
        // A recycled row already carries its holder as a tag, so the view lookups run only once
        // per inflated row.
        if (convertView==null){
            mholder=new viewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_yzszcontent,null);
            mholder.text_name=convertView.findViewById(R.id.text_name);
            mholder.text_content=convertView.findViewById(R.id.text_content);
            mholder.textxhao=convertView.findViewById(R.id.textxhao);
            mholder.relat_content=convertView.findViewById(R.id.relat_content);
            mholder.checkbox=convertView.findViewById(R.id.checkbox);
            convertView.setTag(mholder);
        }else {
            mholder=(viewHolder) convertView.getTag();
        }
        mholder.text_name.setText(list.get(position).getCarTypeName());
        mholder.text_content.setText(list.get(position).getMonth()+"个月");
        mholder.textxhao.setText(list.get(position).getMoney()+"元");

        // The listener is replaced on every bind, so a recycled row opens the record at its
        // current position rather than the one it was first inflated for.
        mholder.relat_content.setOnClickListener(v -> {
            AppValue.yzszbean=list.get(position);
            mContext.startActivity(new Intent(mContext, YzszxqActivity.class));
        });
        if (flage==true){
            mholder.checkbox.setVisibility(View.GONE);
        }else {
            mholder.checkbox.setVisibility(View.VISIBLE);
        }
        if (selected.containsKey(position)) {
            mholder.checkbox.setChecked(true);
        } else {
            mholder.checkbox.setChecked(false);
        }
        // The checkbox ends up matching the record's isCheck flag, which is the value the click
        // handler below reads and flips.
        mholder.checkbox.setChecked(list.get(position).isCheck);
        mholder.checkbox.setOnClickListener(v -> {
            if (list.get(position).isCheck){
                // Unchecking rebuilds the id text without this record's gid. With YZszId "a,b,c"
                // and gid "b", the split gives a, b and c, and the loop writes back "a,c". Every
                // copy equal to the gid is dropped.
                String[] trackIds = AppValue.YZszId.split(",");
                AppValue.YZszId="";
                for (int i = 0; i < trackIds.length; i++) {
                    //插入数据到数组中去掉指定的item数据
                    if (!trackIds[i].equals(list.get(position).getGid())){
                        // A comma is added only before the second and later ids, so the result
                        // never starts with a separator.
                        if(AppValue.YZszId!=null&&!AppValue.YZszId.equals("")){
                            AppValue.YZszId+=",";
                        }
                        AppValue.YZszId+=(trackIds[i]);
                    }
                }
                list.get(position).isCheck=false;
            }else {
                // Checking appends the gid, with a comma only when ids are already present: ""
                // becomes "b", and "a,c" becomes "a,c,b".
                if(AppValue.YZszId!=null&&!AppValue.YZszId.equals("")){
                    AppValue.YZszId+=",";
                }
                AppValue.YZszId+=list.get(position).getGid();
                list.get(position).isCheck =true;
            }
        });
        return convertView;
    }
    public class viewHolder{
        private TextView text_name;//车型名称
        private TextView text_content;//月租时长 单位 月
        private TextView textxhao;//金额
        private RelativeLayout relat_content;
         private CheckBox checkbox;
    }
}
