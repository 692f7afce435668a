/*
 * Shows editable rows backed by a list of maps: each row displays the map's "name" value and an
 * EditText seeded from its "type" value. Edits flow back through a TextWatcher, which finds the
 * row from the position stored in the EditText's tag and puts the new text under "type". As a
 * result, getList returns the maps with the user's changes.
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

public class GzBzsfAdapter extends BaseAdapter {
    Context mContext;
    private List<Map<String, Object>> data ;

    /**
     * Returns the same list the adapter edits in place, including text typed into the rows.
     */
    public List<Map<String, Object>> getList(){
        return data;
    }
    public GzBzsfAdapter(Context mContext, List<Map<String, Object>> data){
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
        viewHolder mholder;
            if (convertView == null) {
                mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jfbzsfcontent, null);
            mholder.text_nametime = convertView.findViewById(R.id.text_nametime);
            mholder.edi_time = convertView.findViewById(R.id.edi_time);
            // One watcher is attached per inflated view and stays with it while the view is
            // recycled. It reads the tag at the moment of change instead of holding a fixed
            // position.
            mholder.edi_time.addTextChangedListener(new MyTextWatcher(mholder));
            mholder.edi_time .setTag(i);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
                // The tag is updated before the setText call below, because setText fires the
                // watcher. With the old tag, the new row's value would be written into the map of
                // the row shown before.
                mholder.edi_time .setTag(i);
        }
        // Each map needs non-null "name" and "type" entries, since both are read with toString.
        mholder.text_nametime.setText(data.get(i).get("name").toString());
        mholder.edi_time.setText(data.get(i).get("type").toString());
        return convertView;

    }
    class MyTextWatcher implements TextWatcher {
        private GzBzsfAdapter.viewHolder mHolder;
        public MyTextWatcher(GzBzsfAdapter.viewHolder holder) {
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
            // Empty text is not written back, so clearing the field leaves the map's previous
            // "type" value in place.
            if (s != null && !"".equals(s.toString())) {
                int position = (int)mHolder.edi_time.getTag();//得到当前改变了的EditText的位置
                // write the edited value back into this row's data
                data .get(position)
                        .put("type", s.toString());
            }
        }
    }

    public class viewHolder {
        private TextView text_nametime;
        private EditText edi_time;
    }
}
