package com.wellebex.flyfish.ui.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local message table that the unread dot and the system messages list read. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void createsTheSystemMessageTable() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert into sys_info (sys_id,sys_isRead,sys_accountSole) values(?,?,?)", new Object[]{"n1", "1", "shopadmin"});
        Cursor c = db.rawQuery("select sys_isRead from sys_info where sys_id=?", new String[]{"n1"});
        c.moveToFirst();
        assertEquals("1", c.getString(0));
        c.close();
    }
}
