/*
 * Base for the one-line list adapters: subclasses only supply nameOf, and getView puts that text
 * into android.R.id.text1, reusing a recycled row when one is passed in.
 */
package parking.com.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 选择对话框的行：每行显示一条数据的名称，列表按传入的顺序显示。
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
    Context mContext;
    List<T> list;

    /**
     * Package-private, so only adapters in this package can subclass it; the list is held by
     * reference, so later changes to it appear after notifyDataSetChanged.
     */
    NameListAdapter(Context mContext, List<T> list) {
        this.mContext = mContext;
        this.list = list;
    }

    abstract String nameOf(T item);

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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(nameOf(list.get(i)));
        return convertView;
    }
}
