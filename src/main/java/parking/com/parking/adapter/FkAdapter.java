/*
 * Lists card entries with name, plate, a main or secondary label and a status icon, plus delete
 * and enable/disable buttons on each row. Delete posts the entry's gid to the server and removes
 * the row from the local list right away. The toggle button carries its row position as a tag and
 * is passed to the Callback supplied by the owner, which does the toggling. Tapping the row stores
 * the item in AppValue.fkzbean and opens FKxqActitivy.
 */
package parking.com.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import parking.com.parking.R;
import parking.com.parking.activity.FKxqActitivy;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.FKsjBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

public class FkAdapter extends BaseAdapter implements View.OnClickListener {
    Context mContext;
    private List<FKsjBean.DataBean.ListBean> list;
    private Callback mCallback;
    String types;
    private boolean isOK =true;
    public FkAdapter(Context context, List<FKsjBean.DataBean.ListBean> list,Callback callback){
        this.mContext=context;
        this.list=list;
        mCallback=callback;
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
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_fakacontent,null);
            mholder.text_name= convertView.findViewById(R.id.text_name);
            mholder.text_cp=convertView.findViewById( R.id.text_cp);
            mholder.text_type=convertView.findViewById(R.id.text_type);
            mholder.btnDelete=convertView.findViewById(R.id.btnDelete);
            mholder.btnUnRead=convertView.findViewById(R.id.btnUnRead);
            mholder.imag_status=convertView.findViewById( R.id.imag_status);
            mholder.relat_menu=convertView.findViewById( R.id.relat_menu);
            convertView.setTag(mholder);
        }else {
            mholder=(viewHolder) convertView.getTag();
        }
        types=list.get(position).getStatus();
        mholder.text_name.setText(list.get(position).getName());
        mholder.text_cp.setText(list.get(position).getPlate());
        // An empty or null parentId marks a main card (主卡), and any other value a secondary card
        // (副卡).
        if(String.valueOf(list.get(position).getParentId()).equals("")||list.get(position).getParentId()==null){
            mholder.text_type.setText("主卡");
        }else {
            mholder.text_type.setText("副卡");
        }
        // The row leaves the list as soon as the request is sent, whatever the reply; a server
        // failure only shows a toast and the row stays gone.
        mholder.btnDelete.setOnClickListener(v ->{
                loadsDle(list.get(position).getGid());
                list.remove(position);
                notifyDataSetChanged();
        });
        // Status "0" shows the qiy icon and a 禁用 button, and "1" shows jiny and 启用. Any other
        // status leaves whatever the reused view last showed.
        if(list.get(position).getStatus().equals("0")){
            mholder.imag_status.setImageResource(R.drawable.qiy);
            mholder.btnUnRead.setText("禁用");
        }else if(list.get(position).getStatus().equals("1")){
            mholder.imag_status.setImageResource(R.drawable.jiny);
            mholder.btnUnRead.setText("启用");
        }
        // The adapter itself is the listener, and the position tag lets the callback find which
        // row's button was pressed through v.getTag().
        mholder.btnUnRead.setOnClickListener(this);
        mholder.btnUnRead.setTag(position);
        mholder.relat_menu.setOnClickListener(v ->{
            AppValue.fkzbean=list.get(position);
            mContext.startActivity(new Intent(mContext,FKxqActitivy.class));
        });
        return convertView;
    }
    /**
     * Only clicks from btnUnRead are passed on, since that is the only view this adapter registers
     * itself on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnUnRead:
                mCallback.click(v);
                break;
        }
    }
    /**
     * Implemented by the list's owner to handle the enable/disable button; it gets the clicked
     * view and its position tag.
     */
    public interface Callback {
        public void click(View v);
    }
    private final class viewHolder{
        private TextView text_name;
        private TextView text_cp;
        private TextView text_type;
        private Button btnDelete,btnUnRead;
        private ImageView imag_status;
        private RelativeLayout relat_menu;
    }
    /**
     * Posts the gid and reports the result only with a toast; the list was already changed by the
     * caller.
     */
    private void loadsDle(String gid) {
        String url=AppValue.FWqIpDk+NetParmet.USR_FKLBDELETE;
        String param="id="+gid;
        Client.sendPost(url, param, new Handler((msg) -> {
            String json = msg.getData().getString("post");
            DeleteOK bean = Json.toObject(json,DeleteOK.class);
            if (bean == null) {
                ToastUtils.showToast(mContext,"服务器异常或无网络连接!请稍后再试!");
            } else {
                if (!bean.isSuccess()){
                    ToastUtils.showToast(mContext,bean.getMessage());
                }else {
                    ToastUtils.showToast(mContext,"删除成功!");
                }
            }
            return false;
        }));
    }

}
