/*
 * Loads the signed-in user's profile into three edit boxes and saves the edited values back to
 * Twitter. onCreate wires the buttons and at once starts an UpdateProfileAsync with no arguments,
 * which loads the profile; Save starts another with the three trimmed texts, which saves them.
 * Both tasks use the same Twitter instance and share myUser: the load fills it, and a save reads
 * its web address from it. Each task shows a braille progress dialog from onPreExecute until
 * onPostExecute.
 */
package com.selberia.han.twitterforpolaris;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanProgressDialog;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * Shows the signed-in user's name, location and bio in edit boxes and saves them to the profile.
 */
public class UpdateMyActivity extends BaseActivity {

    private HanEditText hanEditTextName;
    private HanEditText hanEditTextLocation;
    private HanEditText hanEditTextBio;
    private Twitter twitter;
    private User myUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_my);
        // Inherited from BaseActivity; loading and saving both go through this one instance.
        twitter = getActiveInstant();
        hanEditTextName = (HanEditText) findViewById(R.id.EditBoxUserFullName);
        hanEditTextLocation = (HanEditText) findViewById(R.id.EditBoxLocation);
        hanEditTextBio = (HanEditText) findViewById(R.id.EditBoxBio);
        HanButton hanButtonSave = (HanButton) findViewById(R.id.Button_Confirm);
        HanButton hanButtonCancel = (HanButton) findViewById(R.id.Button_Cancel);
        hanButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order name, location, bio is the order doInBackground reads as fields[0],
                // fields[1], fields[2]; each click starts a new task.
                new UpdateProfileAsync().execute(hanEditTextName.getText().toString().trim(),
                        hanEditTextLocation.getText().toString().trim(), hanEditTextBio.getText().toString().trim());
            }
        });
        hanButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the load; until it succeeds, myUser stays null and the boxes are empty.
        new UpdateProfileAsync().execute();
        super.onCreate(savedInstanceState);
    }

    /**
     * With no argument it loads the profile into the edit boxes; with {name, location, bio} it
     * saves them, keeping the profile's web address.
     */
    private class UpdateProfileAsync extends AsyncTask<String, Void, User> {
        private HanProgressDialog mHanProgressDlg;
        /**
         * Set in doInBackground from the argument count and read in onPostExecute, which AsyncTask
         * runs after doInBackground, so the value is seen there.
         */
        private boolean isSaving;

        @Override
        protected void onPreExecute() {
            mHanProgressDlg = new HanProgressDialog(UpdateMyActivity.this);
            mHanProgressDlg.setMessage(getString(R.string.loading_progress_bar));
            mHanProgressDlg.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
            mHanProgressDlg.show();
            super.onPreExecute();
        }

        @Override
        protected User doInBackground(String... fields) {
            // Three arguments mean a save, none mean a load; no other count is passed in this
            // file.
            isSaving = fields.length > 0;
            try {
                if (isSaving) {
                    // The web address has no edit box here, so the loaded profile's address is
                    // passed back unchanged, or null if no load has succeeded yet.
                    return twitter.updateProfile(fields[0], myUser == null ? null : myUser.getURL(), fields[1], fields[2]);
                }
                return twitter.verifyCredentials();
            } catch (TwitterException e) {
                e.printStackTrace();
                // null stands for any Twitter failure; onPostExecute tells a failed load from a
                // failed save by isSaving.
                return null;
            }
        }

        @Override
        protected void onPostExecute(User user) {
            mHanProgressDlg.dismiss();
            if (isSaving) {
                // A failed save keeps the screen and its edits open, so Save can be pressed again;
                // only a successful save closes it.
                if (user == null) {
                    mHanDevice.displayAndPlayTTS(getString(R.string.msg_profile_update_failed), true);
                } else {
                    mHanDevice.displayAndPlayTTS(getString(R.string.msg_profile_updated), true);
                    finish();
                }
            } else if (user != null) {
                // Kept so that a later save can reuse the profile's web address.
                myUser = user;
                hanEditTextName.setText(user.getName());
                hanEditTextLocation.setText(user.getLocation());
                hanEditTextBio.setText(user.getDescription());
                hanEditTextName.requestFocus();
            } else {
                // A failed load closes the screen, as there is no profile to edit.
                mHanDevice.displayAndPlayTTS(getString(R.string.msg_profile_update_failed), true);
                finish();
            }
            super.onPostExecute(user);
        }
    }
}
