/*
 * Shows saved servers as two-line rows from maps whose keys match BenDBean's field names: userName
 * on top, userip and lastMessage joined by a colon underneath.
 */
package parking.com.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 登录界面的服务器列表：第一行服务器名称，第二行 ip:端口
 */
public class fwqAdapter extends NameListAdapter<Map<String, Object>> {

    public fwqAdapter(Context mContext, List<Map<String, Object>> list) {
        super(mContext, list);
    }

    @Override
    String nameOf(Map<String, Object> item) {
        return item.get("userName").toString();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        }
        Map<String, Object> map = list.get(i);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(nameOf(map));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(map.get("userip") + ":" + map.get("lastMessage"));
        return convertView;
    }
}
