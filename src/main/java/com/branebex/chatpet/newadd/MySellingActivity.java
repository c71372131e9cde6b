/*
 * Shows what the user has sold, split into five status tabs. The position of a tab id in TAB_IDS
 * is the type passed to the fragment. showTab both recolors the tabs and swaps the fragment in the
 * container.
 */
package com.branebex.chatpet.newadd;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.BaseActivity;

/**
 * 我卖出的: five status tabs, each showing MySellingFragment.newInstance(tab).
 */
public class MySellingActivity extends BaseActivity {
    private static final int[] TAB_IDS = {R.id.my_selling_tab0, R.id.my_selling_tab1, R.id.my_selling_tab2,
            R.id.my_selling_tab3, R.id.my_selling_tab4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.my_selling_activity);
        setTitle("我卖出的");
        for (int i = 0; i < TAB_IDS.length; i++) {
            // The index is copied to a final local so each listener keeps its own tab number.
            final int type = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(type);
                }
            });
        }
        // After recreation the fragment manager restores the showing fragment, so tab 0 is forced
        // only on first start.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    private void showTab(int type) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == type ? Color.parseColor("#FF7043") : Color.parseColor("#333333"));
        }
        // replace drops the previous tab's fragment; tapping the current tab builds a fresh one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.my_selling_container, MySellingFragment.newInstance(type))
                .commit();
    }
}
