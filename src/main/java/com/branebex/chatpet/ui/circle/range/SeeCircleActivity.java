/*
 * Lets the user pick one of four visibility choices and, for the last two, a set of friends; the
 * friend list is shown only while one of those two is checked. The incoming type is clamped into
 * 0..3 to pick the radio button, and the incoming id list re-checks matching friends. confirm()
 * turns the checked button back into 1..4 and requires at least one friend for types 3 and 4. It
 * returns the same ids and names both as the result and as the RECOVER extras.
 */
package com.branebex.chatpet.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.db.dao.FriendDao;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Who may see a post. Gets "THIS_CIRCLE_TYPE" as 0-based index (-1 = public) and the
 * RECOVER1 (userIds) to restore; returns THIS_CIRCLE_TYPE 1 public, 2 private, 3 partly visible,
 * 4 hidden from, with THIS_CIRCLE_PERSON (userIds), THIS_CIRCLE_PERSON_NAME (names), and
 * THIS_CIRCLE_PERSON_RECOVER1..3 (userIds, names, type) for the next open.
 */
public class SeeCircleActivity extends BaseActivity {
    /**
     * Order matters: button i is picked by incoming value i and returned as type i + 1.
     */
    private static final int[] TYPE_IDS = {R.id.rb_see_public, R.id.rb_see_private, R.id.rb_see_partly, R.id.rb_see_hidden};
    private RadioGroup mGroup;
    private ListView mListView;
    private List<Friend> mFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_see_circle);
        setTitle(R.string.see_circle_title);
        mGroup = findViewById(R.id.rg_see_type);
        mListView = findViewById(R.id.lv_see_friends);
        mFriends = FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId());
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names(mFriends)));

        int type = getIntent().getIntExtra("THIS_CIRCLE_TYPE", 0);
        // Clamping keeps any value in range: -1 selects the first button and 7 selects the last.
        mGroup.check(TYPE_IDS[Math.max(0, Math.min(3, type))]);
        String recover = getIntent().getStringExtra("THIS_CIRCLE_PERSON_RECOVER1");
        if (!TextUtils.isEmpty(recover)) {
            List<String> ids = Arrays.asList(recover.split(","));
            for (int i = 0; i < mFriends.size(); i++) {
                // Friends not in the list are explicitly unchecked, and ids that match no friend
                // are ignored.
                mListView.setItemChecked(i, ids.contains(mFriends.get(i).getUserId()));
            }
        }
        // The listener is set after the initial check, so restoring the type does not trigger it;
        // showList() is then called directly for the starting state.
        mGroup.setOnCheckedChangeListener((group, checkedId) -> showList());
        showList();
        findViewById(R.id.btn_see_ok).setOnClickListener(v -> confirm());
    }

    /**
     * The remark name is used when it is non-empty, otherwise the nickname. This method is
     * package-visible so AtSeeCircleActivity labels its rows the same way.
     */
    static List<String> names(List<Friend> friends) {
        List<String> names = new ArrayList<>();
        for (Friend friend : friends) {
            names.add(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
        }
        return names;
    }

    private int type() {
        // A checked id that is not in TYPE_IDS, including -1 when nothing is checked, falls back
        // to index 0, so the result is always 1..4.
        return indexOf(mGroup.getCheckedRadioButtonId()) + 1;
    }

    private static int indexOf(int id) {
        for (int i = 0; i < TYPE_IDS.length; i++) {
            if (TYPE_IDS[i] == id) {
                return i;
            }
        }
        return 0;
    }

    private void showList() {
        // The friend list is visible for types 3 and 4 only.
        mListView.setVisibility(type() >= 3 ? View.VISIBLE : View.GONE);
    }

    private void confirm() {
        int type = type();
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // For types 1 and 2, any checked friends are ignored and the id and name extras are empty
        // strings.
        if (type >= 3) {
            List<String> shown = names(mFriends);
            for (int i = 0; i < mFriends.size(); i++) {
                if (mListView.isItemChecked(i)) {
                    ids.append(ids.length() > 0 ? "," : "").append(mFriends.get(i).getUserId());
                    names.append(names.length() > 0 ? "," : "").append(shown.get(i));
                }
            }
            // For types 3 and 4 with nobody checked, a toast appears and the screen stays open
            // without a result.
            if (ids.length() == 0) {
                ToastUtil.showToast(this, R.string.see_circle_select_friend);
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra("THIS_CIRCLE_TYPE", type);
        data.putExtra("THIS_CIRCLE_PERSON", ids.toString());
        data.putExtra("THIS_CIRCLE_PERSON_NAME", names.toString());
        data.putExtra("THIS_CIRCLE_PERSON_RECOVER1", ids.toString());
        data.putExtra("THIS_CIRCLE_PERSON_RECOVER2", names.toString());
        // The type goes back as a string here but as an int under THIS_CIRCLE_TYPE.
        data.putExtra("THIS_CIRCLE_PERSON_RECOVER3", String.valueOf(type));
        setResult(RESULT_OK, data);
        finish();
    }
}
