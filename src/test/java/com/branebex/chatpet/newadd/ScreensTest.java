/*
 * Opens 通讯录 and 宠物服务 from the main screen's buttons, building each from the intent the main screen
 * started. The first is closed with the system back and the second with its ll_back view; each
 * must then be finishing.
 */
package com.branebex.chatpet.newadd;

import static com.branebex.chatpet.TestSupport.login;
import static com.branebex.chatpet.TestSupport.nextStarted;
import static org.junit.Assert.assertTrue;

import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TestSupport support = new TestSupport();

    @Test // 通讯录 and 宠物服务 open from the main screen and close on back
    public void addressBookAndPetServiceCloseOnBack() throws Exception {
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_address_book).performClick();
        TongXunLuActivity book = Robolectric.buildActivity(TongXunLuActivity.class, nextStarted(main)).setup().get();
        // onBackPressed is called directly, and isFinishing then shows the activity asked to
        // close.
        book.onBackPressed();
        assertTrue(book.isFinishing());
        main.findViewById(R.id.main_pet_service).performClick();
        PetServiceActivity_239 pet = Robolectric.buildActivity(PetServiceActivity_239.class, nextStarted(main)).setup().get();
        pet.findViewById(R.id.ll_back).performClick();
        assertTrue(pet.isFinishing());
    }
}
