/*
 * Builds SqliteActivity with no extras, taps its app_update button and checks the screen is not
 * finishing.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertFalse;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqliteActivityTest {

    @Test
    public void opensWhenStartedDirectly() {
        SqliteActivity sqlite = Robolectric.buildActivity(SqliteActivity.class).setup().get();
        sqlite.findViewById(R.id.app_update).performClick();
        assertFalse(sqlite.isFinishing());
    }
}
