/*
 * Checks the on-device message and search-history stores that the message and search screens read.
 * Both tests log in as staff first, so rows are tagged with that user's identify, then insert
 * through the managers and read back with their queries. Messages come back by category with
 * unread first, are limited to the logged-in identify, and are paged by size and page number.
 * Search history is kept per type, with no duplicate names, newest first, filtered by a substring
 * that may contain a quote, and deletable by type.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;

import com.hz.eer.activity.HomeActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.bean.SearchInfo;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.SearchInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the phone's own tables that the message and search jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoreTest {

    @Test
    public void messageCategoriesPageOnlyTheUsersVisibleRowsUnreadFirst() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        MessageManager messages = new MessageManager(home);
        // Messages m0 to m7 take these types; m7 belongs to another identify and m1 is the only
        // read one.
        int[] types = {1, 2, 4, 5, 8, 9, 10, 4};
        for (int i = 0; i < types.length; i++) {
            MessageInfo m = new MessageInfo();
            m.setJpushMsgId(String.valueOf(i + 1));
            m.setType(types[i]);
            m.setTitle("m" + i);
            m.setIdentify(i == 7 ? "someone else" : Ui.STAFF);
            m.setStatus(1);
            m.setIsRead(i == 1 ? 1 : 0);
            messages.insert(m);
        }
        // Category 1 holds m1 (type 2) and m2 (type 4), unread m2 first; m7 also has type 4 but
        // another identify, and m0 (type 1) falls in none of categories 1 to 5.
        assertEquals(Arrays.asList("m2", "m1"), titles(messages.selectMsgByPage(10, 1, false, 1)));
        assertEquals(Arrays.asList("m3"), titles(messages.selectMsgByPage(10, 1, false, 2)));
        assertEquals(Arrays.asList("m4"), titles(messages.selectMsgByPage(10, 1, false, 3)));
        assertEquals(Arrays.asList("m5"), titles(messages.selectMsgByPage(10, 1, false, 4)));
        assertEquals(Arrays.asList("m6"), titles(messages.selectMsgByPage(10, 1, false, 5)));
        // Page size 1, page 2 gives the second row, m1.
        assertEquals(Arrays.asList("m1"), titles(messages.selectMsgByPage(1, 2, false, 1)));
        // With the flag true, the same call returns both rows despite the page size of 1.
        assertEquals(Arrays.asList("m2", "m1"), titles(messages.selectMsgByPage(1, 2, true, 1)));
    }

    private static List<String> titles(List<MessageInfo> rows) {
        List<String> t = new ArrayList<String>();
        for (MessageInfo m : rows) {
            t.add(m.getTitle());
        }
        return t;
    }

    @Test
    public void searchHistoryIsPerUserAndTypeDistinctNewestFirstAndFiltered() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        SearchInfoManager history = new SearchInfoManager(home);
        // The repeated name is inserted last, so it shows once and first.
        String[][] rows = {{"张三公司", "1"}, {"李四's店", "1"}, {"张三公司", "1"}, {"张三产品", "2"}};
        for (String[] r : rows) {
            SearchInfo s = new SearchInfo();
            s.setIdentify(EERApplication.LOGIN_USERNAME);
            s.setSearchName(r[0]);
            s.setSearchType(Integer.parseInt(r[1]));
            history.insert(s);
        }
        assertEquals(Arrays.asList("张三公司", "李四's店"), history.findAllByType(1, ""));
        // The filter text holds a single quote and still matches.
        assertEquals(Arrays.asList("李四's店"), history.findAllByType(1, "'s"));
        // Deleting type 1 leaves type 2, whose row still matches the filter.
        history.deleteSeachInfoByType(1);
        assertEquals(0, history.findAllByType(1, "").size());
        assertEquals(Arrays.asList("张三产品"), history.findAllByType(2, "张三"));
    }
}
