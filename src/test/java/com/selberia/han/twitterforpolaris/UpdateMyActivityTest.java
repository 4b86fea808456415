package com.selberia.han.twitterforpolaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calnevo.han.DeviceStandIn;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateMyActivityTest {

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
    public void savedProfileShowsInTheProfile() {
        TimelineActivity home = AppHarness.open(TimelineActivity.class, new Intent().putExtra("homeTimeLine", "homeTimeLine"));
        // Clicking this menu item is what starts the activity that openStarted picks up on the
        // next line, so the two must stay in this order.
        home.onMenuItemClick(home.mHanMenuPopup.getHanMenu().findHanMenuItem(R.id.action_update_profile));
        UpdateMyActivity update = AppHarness.openStarted(UpdateMyActivity.class);
        HanEditText name = (HanEditText) update.findViewById(R.id.EditBoxUserFullName);
        HanEditText location = (HanEditText) update.findViewById(R.id.EditBoxLocation);
        // The fields fill in after the activity opens, so this waits on the name before checking
        // the location and the bio.
        AppHarness.waitFor(() -> name.getText().toString().equals("Han Reader"));
        assertEquals("Boston, USA", location.getText().toString());
        assertEquals("Reading Twitter in braille", ((HanEditText) update.findViewById(R.id.EditBoxBio)).getText().toString());

        location.setText("Cambridge, USA");
        update.findViewById(R.id.Button_Confirm).performClick();
        // Waiting for the spoken success message before opening ProfileActivity means the save has
        // been handled by then.
        AppHarness.waitForSpeech(device, update.getString(R.string.msg_profile_updated));

        ProfileActivity profile = AppHarness.open(ProfileActivity.class, new Intent());
        HanTextView shown = (HanTextView) profile.findViewById(R.id.EditBoxLocation);
        // The location is filled in after the activity opens, so this waits for non-empty text;
        // ProfileActivity shows it after a "Location: " prefix.
        AppHarness.waitFor(() -> shown.getText().length() > 0);
        assertEquals("Location: Cambridge, USA", shown.getText().toString());
    }

    @Test
    public void profileThatDoesNotLoadClosesWithoutSaving() {
        // The token is replaced before the activity opens, so the first profile load already uses
        // it.
        AppHarness.myPref().edit().putString("oauth_token", "1001-expiredtoken").commit(); // the sign-in has expired
        UpdateMyActivity update = AppHarness.open(UpdateMyActivity.class, new Intent());
        AppHarness.waitForSpeech(device, update.getString(R.string.msg_profile_update_failed));
        assertTrue(update.isFinishing());
    }
}
