/*
 * Shows the pet service layout and finishes when the ll_back row is tapped, with the activity
 * itself acting as the click listener.
 */
package com.branebex.chatpet.newadd;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.branebex.chatpet.R;
import com.branebex.chatpet.newadd.adapter.PetListAdapter_239;
import com.branebex.chatpet.newadd.bean.Merchandise;

import java.util.ArrayList;
import java.util.List;

public class PetServiceActivity_239 extends Activity implements View.OnClickListener{

    private static final String TAG = "PetMedicineActivity_239";

    private Context mContext;
    private PetListAdapter_239 mAdapter;
    private List<Merchandise> mDataList = new ArrayList<>();

    private String currentPage;
    private String totalPage;
    private boolean isLoading = false;

    private Observer<List<Merchandise>> observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_service_activity_239);
        mContext = this;
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }
}
