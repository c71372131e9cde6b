/*
 * The main screen shows the goods feed fragment and turns a set of entry views into launches of
 * other screens. All entries share one onClick, which maps the view id to an activity class and
 * adds extras only for the real-name screen. Nothing is built unless the user is logged in.
 */
package com.branebex.chatpet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branebex.chatpet.R;
import com.branebex.chatpet.newadd.MyBuyActivity;
import com.branebex.chatpet.newadd.MyFaBuActivity;
import com.branebex.chatpet.newadd.MySellingActivity;
import com.branebex.chatpet.newadd.PetServiceActivity_239;
import com.branebex.chatpet.newadd.TongXunLuActivity;
import com.branebex.chatpet.newadd.YouQuanFragment;
import com.branebex.chatpet.newadd.addressmanager.ActivityAddressManagement01215;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.circle.range.SendShuoshuoSPActivity;
import com.branebex.chatpet.ui.me.ShiMingRenZhengActivity;
import com.branebex.chatpet.ui.me.redpacket.UpdatePayPasswordActivity;

/**
 * The launcher: the goods feed, and an entry to each of the other screens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!coreManager.isLogin()) {
            return; // BaseActivity has sent the user to the login screen
        }
        setContentView(R.layout.activity_main);
        setTitle(R.string.main_title);
        // Every id here is also handled in onClick; an id missing from the switch would open the
        // pet-service screen through the default branch.
        int[] entries = {R.id.main_publish, R.id.main_sold, R.id.main_bought, R.id.main_published,
                R.id.main_address, R.id.main_real_name, R.id.main_pay_password, R.id.main_address_book,
                R.id.main_pet_service};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        // On recreation the fragment manager restores the feed, so adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content_fl, new YouQuanFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
            case R.id.main_publish:
                target = SendShuoshuoSPActivity.class;
                break;
            case R.id.main_sold:
                target = MySellingActivity.class;
                break;
            case R.id.main_bought:
                target = MyBuyActivity.class;
                break;
            case R.id.main_published:
                target = MyFaBuActivity.class;
                break;
            case R.id.main_address:
                target = ActivityAddressManagement01215.class;
                break;
            case R.id.main_real_name:
                target = ShiMingRenZhengActivity.class;
                break;
            case R.id.main_pay_password:
                target = UpdatePayPasswordActivity.class;
                break;
            case R.id.main_address_book:
                target = TongXunLuActivity.class;
                break;
            // main_pet_service and any id not listed above end up here.
            default:
                target = PetServiceActivity_239.class;
                break;
        }
        Intent intent = new Intent(this, target);
        // Only the real-name screen receives the current user's area code and phone, under "quhao"
        // and "phone".
        if (target == ShiMingRenZhengActivity.class) {
            intent.putExtra("quhao", coreManager.getSelf().getAreaCode());
            intent.putExtra("phone", coreManager.getSelf().getPhone());
        }
        startActivity(intent);
    }
}
