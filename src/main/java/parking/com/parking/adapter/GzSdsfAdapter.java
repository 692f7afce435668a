/*
 * Lists time periods from a list of maps. Each row shows the "starttime" and "stoptime" values as
 * text and the "type" value in an EditText. A TextWatcher attached once per inflated row writes
 * edits back under "type" into the map of the row named by the EditText's tag, so getList returns
 * the edited maps.
 */
package parking.com.parking.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import parking.com.parking.R;

/**
 * 时段设置 BaseAdapter
 */

public class GzSdsfAdapter extends BaseAdapter {
    Context mContext;
    private List<Map<String, Object>> data ;

    /**
     * Hands out the live list, which afterTextChanged updates in place.
     */
    public List<Map<String, Object>> getList(){
                return data;
            }
    public GzSdsfAdapter(Context mContext, List<Map<String, Object>> data){
        this.mContext = mContext;
        this.data = data;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GzSdsfAdapter.viewHolder mholder;
            // Views are inflated and wired only when nothing is recycled; recycled views keep
            // their holder and watcher, reached through the tag.
            if (convertView == null) {
                mholder = new GzSdsfAdapter.viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jfsdsfcontent, null);
            mholder.textstart = convertView.findViewById(R.id.textstart);
            mholder.textstop = convertView.findViewById(R.id.textstop);
            mholder.edi_time = convertView.findViewById(R.id.edi_time);
            mholder.edi_time.addTextChangedListener(new GzSdsfAdapter.MyTextWatcher(mholder));
            mholder.edi_time .setTag(i);
            convertView.setTag(mholder);
        } else {
            mholder = (GzSdsfAdapter.viewHolder) convertView.getTag();
                // Retagging must come before the setText calls, since setText triggers
                // afterTextChanged, which writes to whatever position the tag holds at that
                // moment.
                mholder.edi_time .setTag(i);
        }
        // "starttime", "stoptime" and "type" must all be present and non-null in each map, as each
        // is read through toString.
        mholder.textstart.setText(data.get(i).get("starttime").toString());
        mholder.textstop.setText(data.get(i).get("stoptime").toString());
        mholder.edi_time.setText(data.get(i).get("type").toString());
        return convertView;

    }
    class MyTextWatcher implements TextWatcher {
        private GzSdsfAdapter.viewHolder mHolder;
        public MyTextWatcher(GzSdsfAdapter.viewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text is stored; deleting all the text keeps the last stored "type".
            if (s != null && !"".equals(s.toString())) {
                int position = (int)mHolder.edi_time.getTag();//得到当前改变了的EditText的位置
                // write the edited value back into this row's data
                data .get(position)
                        .put("type", s.toString());
            }
        }
    }
    public class viewHolder {
        private EditText edi_starttime;
        private EditText edi_stoptime;
        private EditText edi_time;
        private TextView textstart;
        private TextView textstop;
    }
}
