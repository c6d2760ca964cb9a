/*
 * Robolectric test of the privacy screen: the policy text must contain both asserted phrases, the
 * back button finishes the activity, and the home button starts StartActivity and finishes the
 * activity too.
 */
package com.renmeria.fullhelp.activity;

import static com.renmeria.fullhelp.TestSupport.launch;
import static com.renmeria.fullhelp.TestSupport.nextStarted;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renmeria.fullhelp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void showsPolicyBackFinishesAndHomeOpensStart() {
        PrivacyActivity privacy = launch(PrivacyActivity.class);
        String policy = ((TextView) privacy.findViewById(R.id.text_privacy)).getText().toString();
        assertTrue(policy.contains("OneSignal"));
        assertTrue(policy.contains("IP address"));
        privacy.findViewById(R.id.btn_back).performClick();
        assertTrue(privacy.isFinishing());

        // A second instance is launched because the first one is already finishing after the back
        // tap.
        PrivacyActivity second = launch(PrivacyActivity.class);
        second.findViewById(R.id.btn_home).performClick();
        nextStarted(StartActivity.class);
        assertTrue(second.isFinishing());
    }
}
