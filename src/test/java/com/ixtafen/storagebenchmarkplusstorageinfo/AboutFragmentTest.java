/*
 * Robolectric tests of the About screen, which is reached through the main menu. openAbout starts
 * MainActivity with the AppTestBase defaults, taps the about item and polls until AboutFragment
 * fills the main container with its view created. shown returns whatever fragment occupies that
 * container. The first test walks the credit text, the logo, the easter-egg toast, the three
 * outgoing links and the back button. The second makes intent resolution strict so that rating
 * with no store app takes the fallback path.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import app.benchmark.history.AboutFragment;
import app.benchmark.history.BenchmarkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest extends AppTestBase {
    private MainActivity openAbout() throws InterruptedException {
        MainActivity activity = start().get();
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        // Also waits on getView, since the fragment can be attached before its view is inflated
        // and the findViewById calls in the tests would then return null.
        waitFor(() -> shown(activity) instanceof AboutFragment && shown(activity).getView() != null);
        return activity;
    }


    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainActivityFragment);
    }

    @Test
    public void aboutShowsCreditLogoAndEachButtonActs() throws InterruptedException {
        MainActivity activity = openAbout();
        TextView credit = activity.findViewById(R.id.about_Ender);
        assertEquals("Made with \u2665 for Android.", credit.getText().toString());
        ImageView logo = activity.findViewById(R.id.splash_logo_About_Fragment);
        waitFor(() -> logo.getDrawable() != null);
        assertNotNull(logo.getDrawable()); // Glide clears the layout's image until its load ends

        // A long press on the credit text, not a tap, raises the easter-egg toast.
        credit.performLongClick();
        assertEquals("Congratulations! You have found an Easter Egg.", ShadowToast.getTextOfLatestToast());

        // getNextStartedActivity pops the recorded intent, so each check after a click sees only
        // the intent from that click.
        activity.findViewById(R.id.other_Apps).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("play.google.com", other.getData().getHost());
        activity.findViewById(R.id.about_privacy_Policy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());
        activity.findViewById(R.id.rate_App_About).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
        // The rated flag is written by the rate tap itself.
        assertEquals("True", pref("RATE_DIALOG_RATED"));

        activity.findViewById(R.id.about_back_Button).performClick();
        waitFor(() -> shown(activity) instanceof BenchmarkFragment);
        assertTrue(shown(activity) instanceof BenchmarkFragment);
        // The fragment is found under this tag, and the back press below brings AboutFragment
        // back, which shows the replace was added to the back stack.
        assertSame(shown(activity), activity.getSupportFragmentManager().findFragmentByTag("Fragment_Replace_BenchmarkView"));
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AboutFragment);
    }

    @Test
    public void rateWithoutMarketAppShowsSnackbar() throws InterruptedException {
        MainActivity activity = openAbout();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. That drives the no-store branch, so nothing is recorded as
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate_App_About).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The rated flag is still written even though the launch failed.
        assertEquals("True", pref("RATE_DIALOG_RATED"));
        assertEquals("Unable to find Market App", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
