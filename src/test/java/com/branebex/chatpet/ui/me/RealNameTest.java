/*
 * Robolectric tests of the ShiMingRenZhengActivity screen run against the HTTP server that
 * TestSupport starts. open() logs in, reaches the screen from MainActivity, fills in name and ID
 * number and requests an SMS code. The tests then read the code the server generated through
 * reflection and attach card images by camera or album with the PublishTest helpers. After
 * submitting, they check the toast, UserSp and the user record returned by user/get. idCardRules
 * checks IDCard.IDCardValidate alone, with no screen.
 */
package com.branebex.chatpet.ui.me;

import static com.branebex.chatpet.TestSupport.nextStarted;
import static com.branebex.chatpet.TestSupport.waitFor;
import static com.branebex.chatpet.ui.circle.range.PublishTest.pick;
import static com.branebex.chatpet.ui.circle.range.PublishTest.png;
import static com.branebex.chatpet.ui.circle.range.PublishTest.served;
import static com.branebex.chatpet.ui.circle.range.PublishTest.shoot;
import static com.branebex.chatpet.ui.circle.range.PublishTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.sp.UserSp;
import com.branebex.chatpet.ui.MainActivity;
import com.branebex.chatpet.util.IDCard;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decoded pictures keep their pixels
public class RealNameTest {
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Reads a private field through reflection. getDeclaredField looks only at the runtime class
     * itself, so the field must be declared there and not in a superclass. Reflective failures are
     * rethrown unchecked so the helper can be used inside waitFor lambdas.
     */
    private static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The screen is built from the Intent that MainActivity started on the main_real_name click,
     * so it gets the same extras as in the app. The fixed ID number is the one idCardRules shows
     * to be valid.
     */
    private ActivityController<ShiMingRenZhengActivity> open(String name) throws Exception {
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_real_name).performClick();
        ActivityController<ShiMingRenZhengActivity> c =
                Robolectric.buildActivity(ShiMingRenZhengActivity.class, nextStarted(main)).setup();
        ShiMingRenZhengActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_xingming)).setText(name);
        ((EditText) a.findViewById(R.id.et_shenfenzheng)).setText("11010519491231002X");
        Thread.sleep(1000);
        Button send = a.findViewById(R.id.send_again_btn);
        send.performClick();
        // Returns only once the send button has turned disabled, which is the countdown state that
        // submitsRealName reads right after.
        waitFor(() -> !send.isEnabled());
        return c;
    }

    /**
     * The key is area code "86" plus the phone, matching how the server files codes per phone.
     * toString throws if no code was sent yet, so open() must run first.
     */
    private String sentCode() {
        return ((Map<?, ?>) get(support.server, "smsCodes")).get("8613800000001").toString();
    }

    /**
     * Relies on the logged-in account being user 100100. The server gives its own user every field
     * but the password, so name, idcard and both image URLs are visible here.
     */
    private static JSONObject self() throws Exception {
        return TestSupport.call("user/get", Map.of("access_token", TestSupport.token(), "userId", "100100"))
                .getJSONObject("data");
    }

    /** 实名认证: SMS code and countdown, front by camera, back by album, both uploaded; the server keeps all. */
    @Test
    public void submitsRealName() throws Exception {
        ActivityController<ShiMingRenZhengActivity> c = open("张三");
        Button send = c.get().findViewById(R.id.send_again_btn);
        assertEquals("60 S", send.getText().toString());
        // Sixty-one seconds of main-looper time run the whole countdown, after which the button is
        // enabled again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        // the screen made anew (closed by the system while the user read the SMS) takes the code all the same
        ShiMingRenZhengActivity a = c.recreate().get();
        ((EditText) a.findViewById(R.id.et_yanzhengma)).setText(sentCode());

        a.findViewById(R.id.ll1).performClick();
        // Item 0 of the picker dialog takes a photo. shoot returns the bytes of the picture it
        // supplies, so they can later be compared with what the server serves.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        byte[] front = shoot(a, 0xffaa0000);
        // Waits until the activity's imgZheng field is no longer empty, that is, until the upload
        // for the front has finished.
        waitFor(() -> !"".equals(get(a, "imgZheng")));
        shows(a.findViewById(R.id.img1), 0xffaa0000);
        File back = png("back.png", 0xff00aa00);
        a.findViewById(R.id.ll2).performClick();
        // Item 1 of the same dialog picks a file from the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(a, back);
        waitFor(() -> !"".equals(get(a, "imgFan")));
        shows(a.findViewById(R.id.img2), 0xff00aa00);
        Thread.sleep(1000);
        a.findViewById(R.id.login_btn).performClick();
        // A successful submit closes the screen, so the test waits for isFinishing before reading
        // the toast.
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        c.destroy();
        assertEquals("1", UserSp.getInstance(a).getSHIMING());
        JSONObject user = self();
        // The three values are joined into one string so that a failure shows all of them at once.
        assertEquals("张三/11010519491231002X/1", user.getString("name") + "/" + user.getString("idcard")
                + "/" + user.getString("idCardisAuth"));
        // served checks that each stored URL returns exactly the uploaded bytes: the camera bytes
        // for the front, the file bytes for the back.
        served(front, user.getString("idcardUrl"));
        served(Files.readAllBytes(back.toPath()), user.getString("idcardUrl2"));
    }

    /** IDCard: a good number passes; a wrong check digit, an impossible or a future birth date fail. */
    @Test
    public void idCardRules() throws Exception {
        // Only the first number is valid. The second differs only in the check digit (1 instead of
        // X). The third has birth date 19490230, a February 30. The fourth has birth date
        // 20991231, which lies in the future.
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        assertFalse(IDCard.IDCardValidate("110105194912310021"));
        assertFalse(IDCard.IDCardValidate("110105194902300020"));
        assertFalse(IDCard.IDCardValidate("110105209912310029"));
    }

    /** A wrong SMS code is refused by the server, the screen says so and nothing is stored. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        ActivityController<ShiMingRenZhengActivity> c = open("李四");
        ShiMingRenZhengActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_yanzhengma)).setText("000000".equals(sentCode()) ? "111111" : "000000");
        File card = png("card.png", 0xff0000aa);
        // Attaches the same album image to both sides, waiting until each side's field holds a
        // value before tapping the next one.
        for (String side : new String[]{"imgZheng", "imgFan"}) {
            a.findViewById("imgZheng".equals(side) ? R.id.ll1 : R.id.ll2).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            pick(a, card);
            waitFor(() -> !"".equals(get(a, side)));
        }
        Thread.sleep(1000);
        a.findViewById(R.id.login_btn).performClick();
        // The toast carries the server's refusal text. The screen must stay open.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        c.destroy();
        // name is still null and idCardisAuth still "0" as seeded, because user/update checks the
        // code before it writes any field.
        assertEquals("null/0", self().getString("name") + "/" + self().getString("idCardisAuth"));
    }
}
