/*
 * Manages the user's delivery addresses against the server. Every change (add, edit, delete, set
 * default) goes through request, which attaches the token and shows a progress dialog. When the
 * server reports success, request calls loadList to refetch the whole list, so the screen never
 * edits rows locally. The list field is shared with the adapter, whose callbacks pass positions
 * back as indexes into it. In select mode a tap on a row returns that address to the caller;
 * otherwise the tap does nothing.
 */
package com.branebex.chatpet.newadd.addressmanager;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branebex.chatpet.R;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.newadd.adapter.AddressManagementAdapter01215;
import com.branebex.chatpet.newadd.bean.AddressListBean;
import com.branebex.chatpet.ui.base.BaseActivity;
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
 * The user's delivery addresses: add, edit, delete, set default. Opened with "isSelect" = "1",
 * a tapped address goes back to the caller (result code 100, AddressListBean as "bean").
 */
public class ActivityAddressManagement01215 extends BaseActivity {
    /**
     * This is the same instance the adapter renders, and only loadList fills it.
     */
    private final List<AddressListBean> list = new ArrayList<>();
    private AddressManagementAdapter01215 adapter;
    /**
     * It is read once in onCreate from a string extra. Any value other than "1", or no extra at
     * all, leaves it false.
     */
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If super.onCreate has already finished the activity, nothing is built and no list is
        // loaded.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_address_management01215);
        setTitle("收货地址");
        isSelect = "1".equals(getIntent().getStringExtra("isSelect"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.address_management_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressManagementAdapter01215(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddressManagementAdapter01215.OnItemClickListener() {
            // The adapter hands these positions over as strings, which are parsed back into an
            // index into list; a string that is not a number throws NumberFormatException.
            @Override
            public void onItemClick(View view, String position) {
                setDefault(list.get(Integer.parseInt(position)));
            }

            @Override
            public void onItemClickAll(View view, int position) {
                // Outside select mode a row tap has no effect, while the row's buttons still work.
                if (isSelect) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", list.get(position));
                    intent.putExtras(bundle);
                    // The address goes back with result code 100 and the screen closes, so the
                    // caller receives it in onActivityResult.
                    setResult(100, intent);
                    finish();
                }
            }

            @Override
            public void onItemClick2(View view, String position) {
                showEditDialog(list.get(Integer.parseInt(position)));
            }

            @Override
            public void onItemClick3(View view, String position) {
                // The bean is captured before the dialog shows, so the delete targets this address
                // even if list reloads in between.
                final AddressListBean bean = list.get(Integer.parseInt(position));
                new AlertDialog.Builder(mContext)
                        .setMessage("确定删除该地址？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", (dialog, which) -> {
                            Map<String, String> params = new HashMap<>();
                            params.put("userAddressId", bean.getUserAddressId());
                            // Only the id is sent; request adds the token and reloads on success.
                            request(coreManager.getConfig().ADDRESS_DELETE, params);
                        })
                        .show();
            }
        });
        // A null bean turns the dialog into an empty add form.
        findViewById(R.id.address_management_add).setOnClickListener(v -> showEditDialog(null));
        // This is the only load outside request; later loads follow each successful change.
        loadList();
    }

    /**
     * On failure the old rows stay and only a network toast appears.
     */
    private void loadList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().ADDRESS_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<AddressListBean>(AddressListBean.class) {
                    @Override
                    public void onResponse(ArrayResult<AddressListBean> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            list.clear();
                            list.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            findViewById(R.id.address_management_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Only the id is sent. The default state shown afterwards comes from the reloaded server list.
     */
    private void setDefault(AddressListBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("userAddressId", bean.getUserAddressId());
        request(coreManager.getConfig().ADDRESS_DEFAULT, params);
    }

    /** The form for a new address (bean null) or for editing bean; every field is required. */
    private void showEditDialog(final AddressListBean bean) {
        // The form is built in code rather than from a layout, one EditText per field, stacked
        // vertically.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This converts 16dp to pixels: at density 2 pad is 32 px, so the sides get 32 px and the
        // top 16 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        final EditText etName = addField(layout, "收货人", InputType.TYPE_CLASS_TEXT);
        final EditText etPhone = addField(layout, "手机号", InputType.TYPE_CLASS_PHONE);
        final EditText etAddress = addField(layout, "详细地址", InputType.TYPE_CLASS_TEXT);
        // When editing, the fields start with the stored values; a new address starts blank.
        if (bean != null) {
            etName.setText(bean.getAddressNickName());
            etPhone.setText(bean.getAddressPhone());
            etAddress.setText(bean.getAddressAddress());
        }
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(bean == null ? "添加地址" : "编辑地址")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        dialog.show();
        // Set after show() so that a missing field keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            String address = etAddress.getText().toString().trim();
            // Values are trimmed first, so a field holding only spaces counts as empty and the
            // dialog stays open.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
                ToastUtil.showToast(mContext, "请填写完整的收货信息");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("addressNickName", name);
            params.put("addressPhone", phone);
            params.put("addressAddress", address);
            // Add and update share the three fields; only an update also carries userAddressId.
            if (bean == null) {
                request(coreManager.getConfig().ADDRESS_ADD, params);
            } else {
                params.put("userAddressId", bean.getUserAddressId());
                request(coreManager.getConfig().ADDRESS_UPDATE, params);
            }
            // The dialog closes as soon as the request is sent, not when it succeeds.
            dialog.dismiss();
        });
    }

    /**
     * Fields are appended in call order, so the form shows name, phone and address from top to
     * bottom.
     */
    private EditText addField(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        layout.addView(editText);
        return editText;
    }

    /** Sends one change and reloads the list when it succeeded. */
    private void request(String url, Map<String, String> params) {
        // The token is written into the caller's map here.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // The progress dialog is dismissed first on both the success and error
                        // paths.
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            loadList();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
