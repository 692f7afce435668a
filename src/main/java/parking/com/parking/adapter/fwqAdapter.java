package parking.com.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Saved-server list of the login screen's popup. Each map holds "userName" (server name),
 * "lastMessage" (port) and "userip" (IP); a row shows the name on the first line and "ip:port" on
 * the second (framework layout simple_list_item_2). The adapter keeps the caller's list instance,
 * so the caller can clear or refill it and call notifyDataSetChanged().
 */
public class fwqAdapter extends BaseAdapter {
    Context mContext;
    private List<Map<String, Object>> list;

    public fwqAdapter(Context mContext, List<Map<String, Object>> list) {
        this.mContext = mContext;
        this.list = list;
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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        viewHolder mholder;
        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
            mholder.text_name = (TextView) convertView.findViewById(android.R.id.text1);
            mholder.text_address = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }
        Map<String, Object> map = list.get(i);
        mholder.text_name.setText(map.get("userName").toString());
        mholder.text_address.setText(map.get("userip") + ":" + map.get("lastMessage"));
        return convertView;
    }


    public class viewHolder {
        private TextView text_name;
        private TextView text_address;
    }
}
