/*
 * Links a toggle button to an EditText so that the field switches between plain and masked text on
 * each toggle. Nothing is applied until the first toggle, so the field keeps whatever mode it
 * already had.
 */
package com.branebex.chatpet.helper;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

public class PasswordHelper {

    /**
     * The eye button shows the password while it is checked and hides it otherwise.
     */
    public static void bindPasswordEye(final EditText editText, ToggleButton eye) {
        if (editText == null || eye == null) {
            return;
        }
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the characters as typed;
                // PasswordTransformationMethod masks them.
                editText.setTransformationMethod(isChecked
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Changing the transformation moves the cursor, so it is put back at the end of
                // the text.
                editText.setSelection(editText.getText().length());
            }
        });
    }
}
