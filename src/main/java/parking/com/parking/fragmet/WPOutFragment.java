/*
 * Lists the lane devices in a spinner, the same way the entry screen does, and tapping the select
 * card posts the chosen device id to the manual gate-opening endpoint. A success toast or the
 * server's message is shown for the result. A swipe-down reloads the device list after a 1.5
 * second delay. Replies come back through Handlers that are skipped once the fragment is detached,
 * and the loading dialog is dismissed before that check.
 */
package parking.com.parking.fragmet;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import parking.com.parking.beas.SDkzBean;
import parking.com.parking.beas.TdszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

public class WPOutFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    private Spinner spinner_td;
    private CardView borrow_but,card_xztd;
    private ArrayAdapter<String> adapter;
    private List<String> deviceNames;
    private String selectedDeviceId="";
    private TdszBean bean;
    SwipeRefreshAndMoreLoadLayout mSwipe_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_cc_fragmet, null);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This spinner id differs from the entry screen's, so a lookup through the activity
        // reaches this layout's spinner.
        spinner_td=getActivity().findViewById(R.id.spinner_tds);
        borrow_but = getActivity().findViewById(R.id.borrow_but);
        card_xztd=getActivity().findViewById(R.id.card_xztd);
        mSwipe_container=getActivity().findViewById(R.id.swipe_container);
        borrow_but.setOnClickListener(this);
        card_xztd.setOnClickListener(this);


        inivew();
    }


    /**
     * 初始化
     */
    private void inivew() {

        loadData();
        // Registering the listener after starting loadData is fine, because the reply is delivered
        // later through the Handler.
        mSwipe_container.setOnRefreshListener(this);
        // 下拉和上拉加载颜色
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
    }
    @Override
    public void onClick(View v) {
        // Only card_xztd starts a request; every other id falls through to default.
        switch (v.getId()){
            case R.id.card_xztd:
                loadDataWP();
                break;
            default:
                break;

        }
    }

    /**
     * 加载数据
     */
    private void  loadData(){
        // Same device list request as the entry screen. Each reply replaces bean; a good one also
        // replaces the adapter and the selection listener, which keeps the lanes it shows.
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_TDGL, "", new Handler(msg -> {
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
                    final List<TdszBean.DataBean.ListBean> lanes = bean.getData().getList();
                    deviceNames = new ArrayList<>();
                    // The loop still reads through bean, which at this point is the same reply as
                    // lanes.
                    for (int i = 0; i <bean.getData().getList().size(); i++) {
                        deviceNames.add(bean.getData().getList().get(i).getName());
                    }
                    adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,  deviceNames);
                    adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                    spinner_td.setAdapter(adapter);
                    spinner_td.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                               // The position indexes the shown lanes because the names were added
                               // in that same order.
                               selectedDeviceId = lanes.get(position).getDeviceId();

                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });

                }

            }
            return false;
        }));
    }


    /**
     * 手动开闸
     */
    private void  loadDataWP(){
        Utils.showLoad(getActivity());
        // With no selection yet, the body is "deviceId=" with an empty value.
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_SDKZ, "deviceId="+selectedDeviceId, new Handler(msg -> {
            // The dialog is closed first, so it is dismissed even when the fragment has left.
            Utils.exitLoad();
            if (!isAdded()) {
                return false;
            }
            String post=msg.getData().getString("post");
            SDkzBean bean= Json.toObject(post,SDkzBean.class);
            if(bean==null){
                Toast.makeText(getActivity(), "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            }else {
                if(!bean.isSuccess()){
                    Toast.makeText(getActivity(),bean.getMessage(),Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtils.showToast(getActivity(),"手动开闸成功");
                }

            }
            return false;
        }));
    }
    @Override
    public void onRefresh() {
        // onRefresh is called on the UI thread, so this Handler posts back to it. Each pull
        // schedules one more reload 1500 ms later, and if the fragment has left by then,
        // loadData's own isAdded check drops the reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                loadData();
                // The refresh indicator stops as soon as the request is sent, not when the reply
                // arrives, so the new list can appear afterwards.
                mSwipe_container. setRefreshing(false);
            }
        }, 1500);
    }
}
