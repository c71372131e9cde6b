/*
 * Holds the friend status value and the step that applies it to an existing friend row;
 * NewFriendDao uses the same constant when it creates friends.
 */
package com.branebex.chatpet.helper;

import com.branebex.chatpet.db.dao.FriendDao;

public class FriendHelper {
    /** Friend.status of a user who is a friend. */
    public static final int STATUS_FRIEND = 2;

    /** Marks friendId as a friend of ownerId in the local friend record. */
    public static void addFriendExtraOperation(String ownerId, String friendId) {
        // Changes no row if the pair is not yet in the friend table.
        FriendDao.getInstance().updateFriendStatus(ownerId, friendId, STATUS_FRIEND);
    }
}
