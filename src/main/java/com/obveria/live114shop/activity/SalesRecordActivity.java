/*
 * Shows the sales records for one order, fetched once when the screen opens. The order id, time
 * type, begin time and end time come from the launching intent and go to
 * AppAction.postOrderInformation. The success callback parses the returned object into SaleEntity
 * items and appends them to the list the SalesAdapter shares. A progress dialog covers the
 * request, and the back arrow in the title bar closes the screen.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.adapter.SalesAdapter;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.entity.SaleEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesRecordActivity extends CommonActivity<O2oApplication> implements
        View.OnClickListener {
    private ListView sales_record_listview;
    private Context context = this;
    private TextView top_title;
    private ImageView top_back;
    private List<SaleEntity> salesList = new ArrayList<SaleEntity>();
    private SalesAdapter salesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除ActionBar
        setContentView(R.layout.activity_salesrecord);
        initView();
        setListener();
        initInfo();
    }

    private void initView() {
        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("销售记录");
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        sales_record_listview = (ListView) findViewById(R.id.sales_record_listview);
        salesAdapter= new SalesAdapter(context, salesList);
        // The adapter holds salesList itself, so results appear by appending to that list and
        // calling notifyDataSetChanged.
        sales_record_listview.setAdapter(salesAdapter);
    }

    private void setListener() {
        top_back.setOnClickListener(this);
    }

    private void initInfo() {
        // The dialog is shown before posting and dismissed in the finish callback, and also in the
        // failure callback.
        showProgressDialog(R.string.loading);
        AppAction.getInstance().postOrderInformation(context, getIntent().getStringExtra("order_id"),
                getIntent().getStringExtra("time_type"), getIntent().getStringExtra("begin_time"),
                getIntent().getStringExtra("end_time"), new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // Records are appended rather than replaced; initInfo runs only once, from
                        // onCreate, so the list starts empty.
                        salesList.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(),SaleEntity.class));
                        salesAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        ToastOnly.show(context, e, Toast.LENGTH_LONG);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponesefinish() {
                        dismissProgressDialog();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;

            default:
                break;
        }
    }
}
