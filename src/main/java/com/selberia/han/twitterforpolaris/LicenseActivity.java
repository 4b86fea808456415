/*
 * Shows a static license screen from the activity_license layout.
 */
package com.selberia.han.twitterforpolaris;

import android.os.Bundle;

public class LicenseActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_license);
        super.onCreate(savedInstanceState);
    }
}
