/*
 * Loads the lane device list from the server, fills a spinner with the device names and records
 * the device id of the selected entry; tapping the card posts that id to a second endpoint. Both
 * requests go through Client.sendPost with a Handler whose message carries the reply text under
 * "post". Each reply is parsed into a bean, and a missing bean or an unsuccessful one is reported
 * as a toast. selectedDeviceId starts empty, so a tap before any item has been selected sends an
 * empty deviceId.
 */
package parking.com.parking.fragmet;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import parking.com.parking.R;
import parking.com.parking.beas.TdszBean;
import parking.com.parking.beas.WPCOK;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

public class WPEnterFragment extends Fragment {
    private Spinner spinner_td;
    private CardView card_jcxztd;
    private ArrayAdapter<String> adapter;
    private List<String> deviceNames;
    private String selectedDeviceId="";
    private TdszBean bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_jc_fragmet, null);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are found through the activity's hierarchy, which holds this fragment's
        // inflated layout by the time onActivityCreated runs.
        spinner_td=getActivity().findViewById(R.id.spinner_td);
        card_jcxztd=getActivity().findViewById(R.id.card_jcxztd);
        inivew();
        card_jcxztd.setOnClickListener(v->{
            AppValue.fish=1;
            loadDataWP();
        });
    }
    /**
     * 初始化
     */
    private void inivew() {

        loadData();
    }
    /**
     * 加载数据
     */
    private void  loadData(){
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_TDGL, "", new Handler(msg -> {
            // The reply can arrive after the fragment has been detached, when getActivity may be
            // null, so the toasts and views are not touched then.
            if (!isAdded()) {
                return false;   // 界面已经离开
            }
            String post=msg.getData().getString("post");
            bean= Json.toObject(post,TdszBean.class);
            if(bean==null){
                Toast.makeText(getActivity(), "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            }else {
                if(!bean.isSuccess()){
                    Toast.makeText(getActivity(),bean.getMessage(),Toast.LENGTH_SHORT).show();
                }else {
                    deviceNames = new ArrayList<>();
                    // Names are added in the same order as the list, so a spinner position is also
                    // an index into bean's list.
                    for (int i = 0; i <bean.getData().getList().size(); i++) {
                        deviceNames.add(bean.getData().getList().get(i).getName());
                    }
                    adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,  deviceNames);
                    adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                    spinner_td.setAdapter(adapter);
                    spinner_td.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // This reads the bean field when the selection happens. It matches the
                            // spinner because loadData runs only once here, so bean is still the
                            // reply that built the adapter.
                            selectedDeviceId = bean.getData().getList().get(position).getDeviceId();

                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });

                }

            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a Handler built from a callback.
            return false;
        }));
    }

    /**
     * 向所选设备发送 noCarNoOpen 请求
     */
    private void  loadDataWP(){
        Utils.showLoad(getActivity());
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_WPCKZ, "deviceId="+selectedDeviceId, new Handler(msg -> {
            // The loading dialog is closed before the isAdded check, so it is dismissed even when
            // the fragment has already left.
            Utils.exitLoad();
            if (!isAdded()) {
                return false;
            }
            String post=msg.getData().getString("post");
            WPCOK bean= Json.toObject(post,WPCOK.class);
            if(bean==null){
                Toast.makeText(getActivity(), "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            }else {
                // A successful reply shows nothing here; only failures produce a toast.
                if(!bean.isSuccess()){
                    Toast.makeText(getActivity(),bean.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
            return false;
        }));
    }
}
