/*
 * Searches goods by the text typed in et_name and shows the results in a two-column grid. Tapping
 * tv_right rejects empty or whitespace-only text and otherwise calls getGoodList. Pull-to-refresh
 * calls getGoodList with the current text without that check. getGoodList sends the query with a
 * fixed page size, isCommodity 1 and a type of "1" or "0" chosen from the intent's type extra, and
 * on success refills mMessages, the list the adapter was built with. Tapping a grid cell opens
 * GoodDetailsActivity with that PublicMessage as the serializable "bean" extra.
 */
package com.branebex.chatpet.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.newadd.adapter.ShangQuanAdapter_01066;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 - @Description:商圈搜索
 */
public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    EditText et_name;
    TextView tv_right;
    SwipeRefreshLayout refreshLayout;
    private GridLayoutManager mLayoutManager;
    private RecyclerView gridView;
    ShangQuanAdapter_01066 adapter;
    /**
     * Read from the intent's "type" extra, so it is null when the extra is missing.
     */
    private String type;
    /**
     * Sent as pageSize with every search; getGoodList sends no page index alongside it.
     */
    private static int PAGER_SIZE = 15;
    /**
     * The adapter gets this same reference in initView, so results are copied into it in place
     * rather than assigned to the field.
     */
    private List<PublicMessage> mMessages = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right = findViewById(R.id.tv_right);
        et_name = findViewById(R.id.et_name);
        type = getIntent().getStringExtra("type");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        gridView = findViewById(R.id.theme_grre);
        // Must run after gridView is found, because it sets the layout manager and adapter on that
        // view.
        initView();
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty, and the same trimmed text is what gets searched.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtil.showToast(SearchActivity.this, "请输入搜索名称");
                    return;
                }else {
                    getGoodList(et_name.getText().toString().trim());
                }
            }
        });
    }
    public void initView() {
        adapter = new ShangQuanAdapter_01066(null, mContext, mMessages);
        adapter.setListener(new ShangQuanAdapter_01066.OnImtemClickListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
        adapter.setFadeTips(true);
        // Two cells per row.
        mLayoutManager = new GridLayoutManager(mContext, 2);
        gridView.setLayoutManager(mLayoutManager);
        gridView.setAdapter(adapter);
        gridView.setItemAnimator(new DefaultItemAnimator());
        // pos indexes mMessages, the list the adapter was built with, so the detail screen gets
        // the tapped PublicMessage as a Serializable under "bean".
        adapter.setListener(new ShangQuanAdapter_01066.OnImtemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(SearchActivity.this, GoodDetailsActivity.class);
                Bundle bundle =new Bundle();
                bundle.putSerializable("bean", mMessages.get(pos));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    public void getGoodList(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.requireSelfStatus(MyApplication.getContext()).accessToken);
        // Only the exact string "1" sends type "1"; null or any other value, such as "2", sends
        // "0".
        if ("1".equals(type)) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }
        params.put("pageSize", String.valueOf(PAGER_SIZE));
        params.put("isCommodity", "1");
        params.put("content", content);
        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getContext()).GoodList)
                .params(params)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        // The spinner stops before the result is checked, so it also ends for
                        // results that checkSuccess rejects.
                        refreshLayout.setRefreshing(false);
                        if (SearchActivity.this != null && Result.checkSuccess(SearchActivity.this, result)) {
                            List<PublicMessage> data = result.getData();
                            // An empty result clears the previous results; only a null result
                            // keeps them on screen.
                            if (data != null) {
                                mMessages.clear();
                                mMessages.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        refreshLayout.setRefreshing(false);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(SearchActivity.this);
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Shows the spinner and searches again with the current trimmed text, which may be empty
        // here.
        refreshLayout.setRefreshing(true);
        getGoodList(et_name.getText().toString().trim());
    }
}
