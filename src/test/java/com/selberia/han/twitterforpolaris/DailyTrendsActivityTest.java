package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.widget.HanSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DailyTrendsActivityTest {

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
    public void trendsOfTheChosenCountrySearchTheTrend() {
        DailyTrendsActivity trends = AppHarness.open(DailyTrendsActivity.class, new Intent().putExtra("dailyTrend", "dailyTrend"));
        ListView list = (ListView) trends.findViewById(R.id.ListViewItem);
        // The first country, United States, is chosen at first.
        assertEquals(Arrays.asList("#accessibility"), AppHarness.rows(list));

        HanSpinner country = (HanSpinner) trends.findViewById(R.id.countryComboBoxItem);
        country.setSelection(5); // Spain - ES
        // The list reloads asynchronously, so this check repeats until the rows are the Spanish
        // trend. rows itself also waits for a non-empty adapter.
        AppHarness.waitFor(() -> AppHarness.rows(list).equals(Arrays.asList("#cooking")));

        // The row is selected and the looper idled before the click.
        list.setSelection(0);
        AppHarness.idle();
        list.performItemClick(null, 0, 0);
        // Clicking a trend only records the start of SearchActivity, which carries the trend text
        // as textToSearch.
        assertEquals("#cooking", AppHarness.startedIntent(SearchActivity.class).getStringExtra("textToSearch"));
    }

    @Test
    public void countryWithoutTrendsIsAnnounced() {
        DailyTrendsActivity trends = AppHarness.open(DailyTrendsActivity.class, new Intent().putExtra("dailyTrend", "dailyTrend"));
        // The first country's rows are awaited before the country changes.
        AppHarness.rows((ListView) trends.findViewById(R.id.ListViewItem));
        ((HanSpinner) trends.findViewById(R.id.countryComboBoxItem)).setSelection(2); // Canada - CA: Twitter has no trends there
        // The failure shows up only as speech, so the test waits until this exact text is the
        // device's last spoken output.
        AppHarness.waitForSpeech(device, "Unable to load trends");
    }
}
