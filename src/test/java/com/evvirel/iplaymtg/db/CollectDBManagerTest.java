/*
 * Stores three collections for two users through CollectDBManager and checks that user 7's highest
 * collection id is read from that user's rows alone.
 */
package com.evvirel.iplaymtg.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored article collections: a user's highest collection id is read from that user's rows. */
@RunWith(RobolectricTestRunner.class)
public class CollectDBManagerTest {

    @Test
    public void maxIdIsTheUsersHighestCollectionId() {
        CollectDBManager collections = new CollectDBManager(RuntimeEnvironment.getApplication());
        // getMaxId returns the fourth value: user 7 has 3 and 9, user 8 has 12, so 9 shows the
        // user filter applies.
        collections.add(101, "7", "First", 3, 1700000000L);
        collections.add(102, "7", "Second", 9, 1700000100L);
        collections.add(103, "8", "Other's", 12, 1700000200L);
        assertEquals(9, collections.getMaxId(7));
        collections.closeDB();
    }
}
