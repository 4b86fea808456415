package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.widget.HanListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    private DeviceStandIn device;

    @Before
    public void setUp() {
        device = AppHarness.startStandIns();
        AppHarness.signIn();
    }

    @After
    public void tearDown() {
        AppHarness.stopStandIns();
    }

    @Test
    public void homeTimelineListsTheTweetsOfTheUserAndWhoTheyFollow() {
        TimelineActivity screen = AppHarness.open(TimelineActivity.class, new Intent().putExtra("homeTimeLine", "homeTimeLine"));
        List<String> rows = AppHarness.rows((HanListView) screen.findViewById(R.id.ListViewItem));
        System.out.println(rows);
        assertEquals(6, rows.size());
    }
}
