package com.evrirel.questionbank;

import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.MySQLiteHelper;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.ui.BaseActivity;

import java.lang.reflect.Field;

/**
 * Each test starts on a new answer.db and new module preferences: the shared helper and the
 * preferences singleton of an earlier test (bound to its application) are dropped, and the
 * activities' last tap time is cleared.
 */
public final class TestDb {
    private TestDb() {
    }

    public static void fresh() throws Exception {
        Field field = DbManager.class.getDeclaredField("helper");
        field.setAccessible(true);
        MySQLiteHelper helper = (MySQLiteHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        field.set(null, null);
        Field prefs = SharedPreferencesDB.class.getDeclaredField("sharedPreferencesDB");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // The activities' shared fast-tap guard: a tap of an earlier test less than 2 s ago would
        // drop this test's first tap.
        Field lastClick = BaseActivity.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }
}
