/*
 * Shows a list of orders in two tabs, new orders and already handled orders, loaded from the
 * server through AppAction.postOrderList. The radio group picks the type code sent with the
 * request. Every load runs through a pull-down refresh: the list is cleared, initInfo posts the
 * request, and the success callback appends the returned orders to the list the adapter shares.
 * Tapping an order opens OrderDetailActivity for a result, and a result code of 1 from it starts
 * another refresh.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.adapter.OrderAdapter;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;
import com.obveria.live114shop.entity.OrderEntity;
import com.obveria.live114shop.entity.OrderListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderProcessingActivity extends CommonActivity<O2oApplication>
        implements RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private RadioGroup order_radio;
    private RadioButton already_order;
    private Context context = this;
    private PullToRefreshListView order_list_listview;
    private O2oApplicationSPF o2oApplicationSPF;
    private int page = 1;
    /** Numbers the list requests; an answer to any but the last one is dropped. */
    private int lastRequest;
    private List<OrderEntity> orderList = new ArrayList<OrderEntity>();
    private OrderListEntity orderListEntity;
    private OrderAdapter orderAdapter;
    /**
     * Type code sent to the server; the radio group switches it between NEW_ORDER and
     * ALREADY_ORDER, and it is also passed to the detail screen as color_type.
     */
    private String type = NEW_ORDER;
    private ListView listView;
    private RadioButton new_order;
    private static final String NEW_ORDER = "1";
    private static final String ALREADY_ORDER = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_processing_activity);
        o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
        initView();
        setListener();
        order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());

    }

    private void initView() {

        order_radio = (RadioGroup) findViewById(R.id.order_radio);
        new_order = (RadioButton) findViewById(R.id.new_order);
        // The buttons get the ids 0 and 1 so onCheckedChanged can switch on these plain values
        // instead of resource ids.
        new_order.setId(0);
        already_order = (RadioButton) findViewById(R.id.already_order);
        already_order.setId(1);
        order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
        listView = order_list_listview.getRefreshableView();
        // Scroll loading is off and pull-down refresh is on.
        order_list_listview.setScrollLoadEnabled(false);
        order_list_listview.setPullRefreshEnabled(true);
        order_list_listview.setOnRefreshListener(this);
        orderAdapter = new OrderAdapter(context, orderList);
        listView.setAdapter(orderAdapter);
        // The first tab is checked here, before setListener attaches the radio listener, so
        // onCheckedChanged does not fire; the first load comes from the doPullRefreshing call
        // below instead.
        new_order.setChecked(true);
        order_list_listview.doPullRefreshing(true, 100);
    }


    /**
     * 从服务器拿到数据填充
     */
    private void initInfo() {
        // Each call takes a new sequence number. If the user switches tabs quickly, request 1 goes
        // out for type 1 and request 2 for type 2; a late answer to request 1 then finds
        // lastRequest equal to 2 and is ignored.
        final int thisRequest = ++lastRequest;
        AppAction.getInstance().postOrderList(context, o2oApplicationSPF.readUserId(), type,
                new HttpResponseHandler() {

                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        if (thisRequest != lastRequest) {
                            return;
                        }
                        // Both refresh indicators are closed because the same handler serves
                        // pull-down and pull-up loads.
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        OrderListEntity orderListEntity = FastJsonUtils.parseObject(
                                baseJson.getObj(), OrderListEntity.class);
                        // A non-empty page is appended to the adapter's list; an empty one tells
                        // the view there is no more data.
                        if (!orderListEntity.getList().isEmpty()) {
                            orderList.addAll(orderListEntity.getList());
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            order_list_listview.setHasMoreData(false);
                        }
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        // On failure the indicators are closed, further loading is stopped and the
                        // message text e is shown.
                        order_list_listview.onPullDownRefreshComplete();
                        order_list_listview.onPullUpRefreshComplete();
                        order_list_listview.setHasMoreData(false);
                        ToastOnly.show(context, e, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onResponesefinish() {
                        // Runs after either outcome and stamps the refresh header with the current
                        // time.
                        order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
                    }
                });
    }


    /**
     * 监听
     */
    private void setListener() {
        order_radio.setOnCheckedChangeListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Id 0 is the new-order tab, and any other id selects already handled orders. Both paths
        // start a pull-down refresh so the list reloads with the new type.
        switch (checkedId) {
            case 0: {
                type = NEW_ORDER;
                order_list_listview.doPullRefreshing(true, 100);
            }
            break;
            default: {
                type = ALREADY_ORDER;
                order_list_listview.doPullRefreshing(true, 100);

            }
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The list is cleared and the adapter invalidated before posting, so the new answer
        // replaces the old orders instead of adding to them.
        orderList.clear();
        page = 1;
        orderAdapter.notifyDataSetInvalidated();
        initInfo();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        page++;
        initInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent i = new Intent(context,OrderDetailActivity.class);
        i.putExtra("color_type",type);
        // position is read against orderList, the list the adapter shows. The extras carry the
        // current type plus the chosen order's id, message URL and color type.
        i.putExtra("order_id",orderList.get(position).getOrder_id());
        i.putExtra("message_url",orderList.get(position).getMessage_url());
        i.putExtra("entity_color_type",orderList.get(position).getColor_type());
        startActivityForResult(i,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 from the detail screen reloads the list through a pull-down refresh,
        // whatever the request code; any other code leaves the list as it is.
        if (resultCode==1){
            order_list_listview.doPullRefreshing(true, 100);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
