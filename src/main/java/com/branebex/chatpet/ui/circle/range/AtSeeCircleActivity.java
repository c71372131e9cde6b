/*
 * Builds the list of friends who can be reminded, filtered against the visibility choice passed
 * in, and shows it as a multi-choice list. Filtering runs once in onCreate, so mFriends and the
 * adapter rows share positions. confirm() walks those positions and reuses
 * SeeCircleActivity.names, so the returned names line up with the returned ids.
 */
package com.branebex.chatpet.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.db.dao.FriendDao;
import com.branebex.chatpet.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Whom to remind of a post. Gets "REMIND_TYPE" (the post's visible value) and "REMIND_PERSON"
 * (its chosen userIds): with 3 only those friends are offered, with 4 all but those. Returns
 * THIS_CIRCLE_REMIND_PERSON (userIds) and THIS_CIRCLE_REMIND_PERSON_NAME (names), comma-joined.
 */
public class AtSeeCircleActivity extends BaseActivity {
    private final List<Friend> mFriends = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here if BaseActivity has already redirected to login and finished.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_at_see_circle);
        setTitle(R.string.at_see_circle_title);
        int type = getIntent().getIntExtra("REMIND_TYPE", 0);
        String person = getIntent().getStringExtra("REMIND_PERSON");
        // A missing or empty extra means no chosen ids: type 3 then offers nobody, and type 4
        // offers everyone.
        List<String> chosen = TextUtils.isEmpty(person) ? Collections.<String>emptyList() : Arrays.asList(person.split(","));
        for (Friend friend : FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId())) {
            boolean in = chosen.contains(friend.getUserId());
            // Example: with chosen = a,b, type 3 keeps only a and b, type 4 keeps everyone except
            // a and b, and any other type keeps all friends.
            if ((type == 3 && !in) || (type == 4 && in)) {
                continue;
            }
            mFriends.add(friend);
        }
        mListView = findViewById(R.id.lv_at_see_friends);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setEmptyView(findViewById(R.id.tv_at_see_empty));
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, SeeCircleActivity.names(mFriends)));
        findViewById(R.id.btn_at_see_ok).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        List<String> shown = SeeCircleActivity.names(mFriends);
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // Checked state is read by ListView position, which matches mFriends because the adapter
        // was built from that list in the same order.
        for (int i = 0; i < mFriends.size(); i++) {
            if (mListView.isItemChecked(i)) {
                ids.append(ids.length() > 0 ? "," : "").append(mFriends.get(i).getUserId());
                names.append(names.length() > 0 ? "," : "").append(shown.get(i));
            }
        }
        Intent data = new Intent();
        // If nothing is checked, RESULT_OK is still returned, with both extras as empty strings.
        data.putExtra("THIS_CIRCLE_REMIND_PERSON", ids.toString());
        data.putExtra("THIS_CIRCLE_REMIND_PERSON_NAME", names.toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
