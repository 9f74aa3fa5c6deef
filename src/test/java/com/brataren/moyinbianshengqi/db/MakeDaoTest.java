/*
 * Checks that rows inserted through MakeDao come back from queryAll with each value under its
 * proper getter. It also checks that queryAll filters on the last insert argument: only the row
 * inserted with "0" is returned.
 */
package com.brataren.moyinbianshengqi.db;

import com.brataren.moyinbianshengqi.bean.collect.MakeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** make_table behind the made voices and the floating window: insert takes its values in another order than the columns. */
@RunWith(RobolectricTestRunner.class)
public class MakeDaoTest {

    @Test
    public void madeRowsKeepTheirColumnsAndAreListedByFlag() {
        MakeDao make = new MakeDao(RuntimeEnvironment.getApplication());
        // Going by the assertions below, the insert arguments are duration, type, path, name, id
        // and flag, an order that differs from the table's columns.
        make.insert("00:03", "大叔", "/a.wav", "name", "id1", "0");
        make.insert("00:04", "原声", "/b.wav", "other", "id2", "1");
        List<MakeBean> made = make.queryAll("0");
        assertEquals(1, made.size());
        MakeBean bean = made.get(0);
        assertEquals("name", bean.getVoiceName());
        assertEquals("id1", bean.getVoiceId());
        assertEquals("/a.wav", bean.getVoiceUrl());
        assertEquals("00:03", bean.getDuration());
        assertEquals("大叔", bean.getsType());
    }
}
