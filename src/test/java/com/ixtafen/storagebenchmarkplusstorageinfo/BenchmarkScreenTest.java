/*
 * Drives the benchmark screen end to end. start seeds the file count, the free-run allowance and
 * the history switch, plus the purchase and store-install flags for pro. It then routes AsyncTask
 * work into a PausedExecutorService, so no background work runs until finishRun calls runAll. That
 * split lets a test inspect the progress dialog, the button text and the countdown snackbar while
 * a run is pending, then release it and wait for the start button to be enabled again. savedRows
 * opens a fresh BenchmarkDatabase, so it counts what was persisted rather than what is on screen.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import app.billing.StorageUtils;
import benchmark.BenchmarkDatabase;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkScreenTest extends AppTestBase {
    private final PausedExecutorService executor = new PausedExecutorService();
    private MainActivity activity;


    private void start(int remaining, String saveHistory, boolean pro) {
        SharedPreferences.Editor e = prefs().edit().putInt("BENCHMARK_SETTINGS_FILE_COUNT", 20)
                .putInt("REMAINING_BENCHMARK_TESTS", remaining).putString("SAVE_BENCHMARK_HISTORY", saveHistory);
        if (pro) e.putString("INAPP_PURCHASE", "PURCHASED").putString("APP_INSTALLED_FROM_GOOGLE_PLAY", "True");
        e.commit();
        // Installed before the activity is built, so any AsyncTask it starts from then on is
        // queued instead of run.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }




    private TextView view(int id) {
        return activity.findViewById(id);
    }


    private AlertDialog clickStart() {
        view(R.id.StartBenchmarkButton).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Lets the background task run, then waits until the start button is back. */
    private void finishRun() throws InterruptedException {
        // runAll releases every queued task; idle then delivers the results those tasks posted to
        // the main looper.
        executor.runAll();
        idle();
        waitFor(() -> view(R.id.StartBenchmarkButton).isEnabled());
    }

    private int savedRows() {
        return new BenchmarkDatabase(activity).loadHistory().size();
    }

    @Test
    public void runSmallPresetShowsResultSavesItAndCountsDown() throws Exception {
        // Sets 1000 blocks total, 500 free and 250 available, using the shadow's 4096-byte blocks.
        // Total is 4,096,000 bytes, shown as 3.91 MB. Free uses the 250 available blocks:
        // 1,024,000 bytes, shown as 1000 KB. Used is total minus available: 750 blocks, shown as
        // 2.93 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);
        start(3, "True", false);
        waitFor(() -> !view(R.id.internal_Total_TV).getText().toString().equals("-"));
        assertEquals("3.91 MB", view(R.id.internal_Total_TV).getText().toString());
        assertEquals("2.93 MB used of 3.91 MB", view(R.id.internal_Used_TV).getText().toString());
        assertEquals("1000 KB free of 3.91 MB", view(R.id.internal_Free_TV).getText().toString());
        // No removable storage is registered with the shadow, so that row reports its absence.
        assertEquals("No SD card available", view(R.id.sd_Status_TV).getText().toString());

        AlertDialog progress = clickStart();
        assertTrue(progress.isShowing());
        assertEquals("Stop Benchmark", view(R.id.StartBenchmarkButton).getText().toString());
        // The allowance drops from 3 to 2 as soon as the run starts, before any queued work has
        // run.
        assertEquals("You have 2 storage benchmark tests remaining.", snack(activity));
        assertEquals(2, prefs().getInt("REMAINING_BENCHMARK_TESTS", -1));

        finishRun();
        // 20 is the BENCHMARK_SETTINGS_FILE_COUNT written by start, so the counter ends at the
        // configured file count.
        assertEquals("Please wait \nProgress : 100.0 % (20/20)",
                ((TextView) progress.findViewById(android.R.id.custom).findViewById(android.R.id.message)).getText().toString());
        assertFalse(progress.isShowing());
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(result.isShowing());
        String message = shadowOf(result).getMessage().toString();
        // (?s) lets .* span the earlier lines of the message; the number classes accept both dots
        // and commas, so the check holds for locale-dependent formatting.
        assertTrue(message, message.matches("(?s).*Total duration : [\\d.,]+ seconds\nFile generation speed : [\\d.,]+ files/s"));
        assertEquals("Benchmark ran successfully!", snack(activity));
        assertEquals("Run Benchmark", view(R.id.StartBenchmarkButton).getText().toString());
        // History saving is on, so exactly one row is stored for this one run.
        assertEquals(1, savedRows());
        assertTrue(new BenchmarkDatabase(activity).loadHistory().get(0).getSpeed().endsWith(" files/s"));
    }

    @Test
    public void freeRunsRunOutThenUpgradeDialogOpensAndCloses() throws Exception {
        // With a single free run, the first start spends it. The second start is refused without
        // queuing a task, so the button text and the one saved row stay as they were.
        start(1, "True", false);
        assertTrue(clickStart().isShowing());
        assertEquals("You have 0 storage benchmark tests remaining.", snack(activity));
        finishRun();
        assertEquals(0, prefs().getInt("REMAINING_BENCHMARK_TESTS", -1));

        Dialog resultDialog = ShadowDialog.getLatestDialog();
        clickStart();
        assertEquals("You have used all free benchmarks. To run unlimited benchmarks, upgrade to the pro version.", snack(activity));
        assertFalse(executor.hasQueuedTasks());
        assertEquals("Run Benchmark", view(R.id.StartBenchmarkButton).getText().toString());
        assertEquals(1, savedRows());
        // After the free runs are used up, the upgrade button is visible.
        View upgrade = activity.findViewById(R.id.upgradetoProVersionMainButtonViewFrg);
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        upgrade.performClick();
        Dialog pro = ShadowDialog.getLatestDialog();
        assertTrue(pro != resultDialog && pro.isShowing());
        // The first dialog is closed with its cancel button. A second click opens a fresh dialog,
        // and its upgrade button closes it too.
        pro.findViewById(R.id.dialog_cancel_probenefits).performClick();
        assertFalse(pro.isShowing());
        upgrade.performClick();
        Dialog pro2 = ShadowDialog.getLatestDialog();
        pro2.findViewById(R.id.dialog_upgradetopro_probenefits).performClick();
        idle();
        assertFalse(pro2.isShowing());
        activity.updateProStatusViews();
        idle();
        assertEquals(View.GONE, upgrade.getVisibility());
    }

    @Test
    public void proRunsAreUnlimitedAndNotCounted() throws Exception {
        // With pro and a zero allowance a run still goes ahead, and the stored count stays at 0
        // instead of going negative.
        start(0, "True", true);
        assertTrue(clickStart().isShowing());
        finishRun();
        assertEquals(0, prefs().getInt("REMAINING_BENCHMARK_TESTS", -1));
        assertEquals(1, savedRows());
        assertEquals(View.GONE, activity.findViewById(R.id.upgradetoProVersionMainButtonViewFrg).getVisibility());
    }

    @Test
    public void cancelButtonAndBackStopTheRunWithoutSaving() throws Exception {
        start(5, "True", false);
        AlertDialog progress = clickStart();
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(progress.isShowing());
        assertEquals("You have stopped the benchmark", snack(activity));
        // Queued work is drained even after cancelling, so the start button returns and the next
        // start begins from a clean state.
        finishRun();
        assertEquals("Run Benchmark", view(R.id.StartBenchmarkButton).getText().toString());

        clickStart().cancel();
        assertEquals("You have stopped the benchmark", snack(activity));
        finishRun();
        assertEquals(0, savedRows());
        // Both cancelled runs spent an allowance (5 down to 3), so the count is charged at start.
        // Whether stopped by the negative button or by cancel, a run saves nothing.
        assertEquals(3, prefs().getInt("REMAINING_BENCHMARK_TESTS", -1));
    }

    @Test
    public void historySwitchedOffSavesNothing() throws Exception {
        // The result dialog still appears; only the saving step is skipped.
        start(5, "FALSE", false);
        clickStart();
        finishRun();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, savedRows());
    }

    @Test
    public void formatFileSizeUnits() {
        long k = 1024;
        // Zero maps to "-" rather than a zero size.
        assertEquals("-", StorageUtils.INSTANCE.formatFileSize(0));
        assertEquals("512 byte", StorageUtils.INSTANCE.formatFileSize(512));
        // 1536 / 1024 = 1.5, and whole values such as 3 MB print with no decimals.
        assertEquals("1.5 KB", StorageUtils.INSTANCE.formatFileSize(1536));
        assertEquals("3 MB", StorageUtils.INSTANCE.formatFileSize(3 * k * k));
        // 1,073,731,584 bytes is 1023.990... MB, which stays below the GB step and is rounded to
        // two places.
        assertEquals("1023.99 MB", StorageUtils.INSTANCE.formatFileSize(k * k * k - 10 * k));
        assertEquals("2.25 GB", StorageUtils.INSTANCE.formatFileSize(9 * k * k * k / 4));
        assertEquals("4 TB", StorageUtils.INSTANCE.formatFileSize(4 * k * k * k * k));
        assertEquals("2 PB", StorageUtils.INSTANCE.formatFileSize(2 * k * k * k * k * k));
        // 7 × 2^60 bytes sits just under Long.MAX_VALUE (about 8 EB), so EB is the largest unit a
        // long can reach.
        assertEquals("7 EB", StorageUtils.INSTANCE.formatFileSize(7 * k * k * k * k * k * k));
    }
}
