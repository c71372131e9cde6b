/*
 * Shows a pull-to-refresh list of commodity posts. It reloads the first 20 from the server each
 * time the fragment resumes and on every pull-down. The fragment and its adapter share one list,
 * so a reload clears and refills that list in place before notifying the adapter. Tapping a row
 * opens its detail screen with the PublicMessage under "bean". The left title icon is turned into
 * a search button.
 */
package com.branebex.chatpet.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.newadd.adapter.YouQuanListAdapter;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.ui.base.EasyFragment;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class YouQuanFragment extends EasyFragment {

    private PullToRefreshListView mPullToRefreshListView;
    YouQuanListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<PublicMessage> list = new ArrayList<>();

    /**
     * Builds the views here; loading happens in onResume, which runs afterwards, so the list view
     * and adapter already exist when the response arrives.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean initUI) {

        TextView textView =findViewById(R.id.tv_title_center);
        textView.setText("友圈");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getGoodList();
    }

    private void initView() {
        // The title bar's left icon is reused as a search button that opens SearchActivity with
        // type "1".
        ImageView imageView =findViewById(R.id.iv_title_left);
        imageView.setImageResource(R.mipmap.icon_sousuo);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击放大镜进入搜索页面
                Intent intent=new Intent(getContext(),SearchActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        mPullToRefreshListView = findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled; there is no pull-up to load more.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter=new YouQuanListAdapter(getContext(),list);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getGoodList();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表进入调转到详情页面
                Intent intent=new Intent(getActivity(), GoodDetailsActivity.class);
                Bundle bundle=new Bundle();
                // Row positions from this list view are one higher than indices in list, so
                // position 1 opens list.get(0).
                bundle.putSerializable("bean",list.get(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_youquan ;
    }

    /**
     * Asks for type "1", isCommodity "1" and pageSize 20 with no page number, so every call
     * requests the same first page. Called from onResume and from pull-to-refresh, each time with
     * a progress dialog.
     */
    public void getGoodList() {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.requireSelfStatus(MyApplication.getContext()).accessToken);
        params.put("type","1");
        params.put("pageSize",String.valueOf(20));
        params.put("isCommodity","1");

        HttpUtils.get().url(CoreManager.requireConfig(MyApplication.getContext()).GoodList)
                .params(params)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {

                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        // Stops the refresh indicator and closes the progress dialog before the
                        // detach check, so neither stays up after a failure or a detach.
                        mPullToRefreshListView.onRefreshComplete();
                        DialogHelper.dismissProgressDialog();
                        // A null context means the fragment is detached, so the response is
                        // dropped before anything needs a context.
                        if(getContext()==null){
                            return;
                        }
                        if (Result.checkSuccess(requireContext(), result)) {
                            List<PublicMessage> data = result.getData();
                            // A null or empty reply leaves the previous rows on screen instead of
                            // clearing them.
                            if (data != null && data.size() > 0) {
                                list.clear();
                                list.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Like onResponse, this ends the refresh and closes the dialog first, so
                        // neither stays on screen after a network failure.
                        mPullToRefreshListView.onRefreshComplete();
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getContext());
                    }
                });
    }
}
