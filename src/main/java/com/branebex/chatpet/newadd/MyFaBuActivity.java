/*
 * Lists the goods the current user has posted and lets them act on each one. The list field is the
 * same instance handed to MyFaBuAdapter, so every load clears and refills it in place and then
 * notifies the adapter. The list is fetched in onResume, so it reloads each time the screen comes
 * back, including after returning from the detail or edit screen. Polishing and price changes go
 * through caLiangJJ, which calls loadList again on success, so the shown rows always come from the
 * server and are never edited locally.
 */
package com.branebex.chatpet.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.newadd.adapter.MyFaBuAdapter;
import com.branebex.chatpet.newadd.utils.WinDialog;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.circle.range.SendShuoshuoSPActivity;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我发布的: the current user's goods posts; polish, lower the price, edit, details.
 */
public class MyFaBuActivity extends BaseActivity {
    /**
     * Shared with the adapter, and click positions index into it, so it must only change together
     * with notifyDataSetChanged.
     */
    private final List<PublicMessage> list = new ArrayList<>();
    private MyFaBuAdapter adapter;

    /**
     * If super.onCreate has already finished this activity, no views or adapter are created and
     * adapter stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.my_fa_bu_activity);
        setTitle("我发布的");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_fa_bu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyFaBuAdapter(this, coreManager, list);
        recyclerView.setAdapter(adapter);
        // Each callback receives an adapter position, which is read back from list.
        adapter.setmOnItemClickListener(new MyFaBuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                open(GoodDetailsActivity.class, list.get(position));
            }

            @Override
            public void onJiangJiaItemClick(View view, int position) {
                final PublicMessage item = list.get(position);
                // An empty first image is replaced with the string "1", so the dialog always
                // receives a non-empty value.
                String picurl = TextUtils.isEmpty(item.getFirstImageOriginal()) ? "1" : item.getFirstImageOriginal();
                WinDialog.showEditDialog(mContext, item.getBody().getText(), item.getMoneyNew(), item.getFreight(), picurl,
                        new WinDialog.OnEditDiaClick() {
                            @Override
                            public void onEditClick(String price, String freight) {
                                Map<String, String> params = new HashMap<>();
                                params.put("money", price);
                                params.put("freight", freight);
                                // The dialog's price and freight go in as money and freight with
                                // type "1"; caLiangJJ then adds the token and message id to this
                                // same map.
                                caLiangJJ(item, "1", params);
                            }
                        });
            }

            @Override
            public void onCaLiangItemClick(View view, int position) {
                // Polishing sends type "0" and no other fields; a fresh map is passed because
                // caLiangJJ writes into the map it gets.
                caLiangJJ(list.get(position), "0", new HashMap<String, String>());
            }

            @Override
            public void onEditItemClick(View view, int position) {
                open(SendShuoshuoSPActivity.class, list.get(position));
            }
        });
    }

    /**
     * This also runs right after onCreate, so the first load happens here. The adapter check skips
     * loading when onCreate returned early.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            loadList();
        }
    }

    /**
     * Passes the post as a Serializable extra named "bean".
     */
    private void open(Class<?> screen, PublicMessage item) {
        Intent intent = new Intent(mContext, screen);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", item);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fetches only the first 50 commodity posts (isCommodity "1") of the current user. A failed or
     * unsuccessful answer leaves the current rows as they are.
     */
    private void loadList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("isCommodity", "1");
        params.put("pageSize", "50");
        HttpUtils.get().url(coreManager.getConfig().GoodList)
                .params(params)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            list.clear();
                            list.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            // The empty view shows only after a successful load returns no rows.
                            findViewById(R.id.my_fa_bu_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /** type "0" polishes the post, "1" sets money and freight from params; reloads on success. */
    private void caLiangJJ(PublicMessage item, String type, Map<String, String> params) {
        // params belongs to the caller and is filled further here, so the map passed in ends up
        // holding the token, msgId and type as well.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("msgId", item.getMessageId());
        params.put("type", type);
        HttpUtils.get().url(coreManager.getConfig().CaLiangJJ)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, "操作成功");
                            // Reloads the list so the row shows the server's new price or polished
                            // state.
                            loadList();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
