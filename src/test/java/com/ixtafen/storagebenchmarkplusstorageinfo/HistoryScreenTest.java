/*
 * Robolectric tests for the History screen: each test seeds the "storage" preferences and the
 * benchmark database, builds MainActivity, opens History from the options menu, then asserts on
 * the list, the database and the snackbar. The helpers turn both the adapter's items and the
 * stored rows into lists of time strings, so screen order and table order compare as plain lists.
 * waitFor and snack are inherited from AppTestBase, and openHistory must run first because it
 * assigns the activity field every other helper reads.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adapter.HistoryAdapter;
import benchmark.BenchmarkDatabase;
import benchmark.BenchmarkRecord;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest extends AppTestBase {
    private MainActivity activity;

    /** Saves one result per start time, then opens History from MainActivity's menu. */
    private void openHistory(long... startMillis) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // SettingsTest shows saveResult storing nothing while this flag is off, so it is set with
        // commit, which writes synchronously, before any row is saved.
        context.getSharedPreferences("storage", 0).edit().putString("SAVE_BENCHMARK_HISTORY", "True").commit();
        BenchmarkDatabase db = new BenchmarkDatabase(context);
        // For t = 3000 the row gets "run 3000" as start text, "3000 files/s" as speed and 3000 as
        // its time, which the tests later read back as the string "3000".
        for (long t : startMillis) db.saveResult("Basic Preset (5K .txt files)", "run " + t, t + " files/s", t);
        // Closed before the activity is built so the screen reads through its own connection.
        db.close();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_history);
        // Idling the main looper runs the menu's fragment change; the wait then treats a hidden
        // progress layout as the end of loading.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> visibility(R.id.savedBenchmarkProgressLLayout) == View.GONE);
    }



    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.savedBenchmarkResult_RecyclerView);
    }

    /**
     * Keeps the records' order, so list equality also checks sorting.
     */
    private static List<String> times(List<BenchmarkRecord> records) {
        List<String> times = new ArrayList<>();
        for (BenchmarkRecord r : records) times.add(r.getTimeOfCheck());
        return times;
    }

    private List<String> shown() {
        // Reads the adapter's data rather than the laid-out rows, so it also covers rows that are
        // not drawn.
        return times(((HistoryAdapter) list().getAdapter()).getItems());
    }

    private List<String> stored() {
        // A fresh connection on the activity shows what the table holds after the screen acts on
        // it.
        return times(new BenchmarkDatabase(activity).loadHistory());
    }


    @Test
    public void historyListsSavedResultsNewestFirst() throws Exception {
        // Rows go in out of order, so only sorting by time can give 3000, 2000, 1000.
        openHistory(1000L, 3000L, 2000L);
        assertEquals(List.of("3000", "2000", "1000"), shown());
        assertEquals(3, list().getChildCount());
        View first = list().getChildAt(0);
        assertEquals("Basic Preset (5K .txt files)", ((TextView) first.findViewById(R.id.historyPresetTV)).getText().toString());
        assertEquals("run 3000", ((TextView) first.findViewById(R.id.historyStartTimeTV)).getText().toString());
        assertEquals("3000 files/s", ((TextView) first.findViewById(R.id.historySpeedTV)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.clear_HistoryButton));
        assertEquals(View.VISIBLE, visibility(R.id.clearHistoryButtonLine));
        assertEquals(View.GONE, visibility(R.id.no_savedBenchmarks_textView));
    }

    @Test
    public void deleteRemovesExactlyThatRow() throws Exception {
        openHistory(1000L, 2000L, 3000L);
        // With newest first the list is 3000, 2000, 1000, so child 1 is the 2000 row.
        list().getChildAt(1).findViewById(R.id.historyDeleteButton).performClick();
        waitFor(() -> shown().size() == 2);
        assertEquals(List.of("3000", "1000"), shown());
        assertEquals(List.of("3000", "1000"), stored());
        assertEquals("Deleted Benchmark result from History", snack(activity));
    }

    @Test
    public void clearAsksThenEmptiesTableAndScreen() throws Exception {
        openHistory(1000L, 2000L);
        View clear = activity.findViewById(R.id.clear_HistoryButton);
        clear.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Cancelling must leave both rows stored.
        confirm.findViewById(R.id.cancel_dialog_clearBenchmarkBHistorydataBtn).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(2, stored().size());

        // The second click opens a new dialog, so it is fetched again.
        clear.performClick();
        Dialog confirm2 = ShadowDialog.getLatestDialog();
        confirm2.findViewById(R.id.clear_dataBenchmarkBHistoryBtn).performClick();
        assertFalse(confirm2.isShowing());
        waitFor(() -> visibility(R.id.no_savedBenchmarks_textView) == View.VISIBLE);
        assertEquals(List.of(), stored());
        assertEquals(List.of(), shown());
        assertEquals(View.GONE, visibility(R.id.clear_HistoryButton));
        assertEquals(View.GONE, visibility(R.id.clearHistoryButtonLine));
        assertEquals("Cleared Benchmark history", snack(activity));
    }

    @Test
    public void emptyHistoryShowsEmptyTextAndNoConfirmation() throws Exception {
        // No start times means no rows are saved.
        openHistory();
        assertEquals(View.VISIBLE, visibility(R.id.no_savedBenchmarks_textView));
        assertEquals(View.GONE, visibility(R.id.savedBenchmarkResult_RecyclerView));
        assertEquals(View.GONE, visibility(R.id.clear_HistoryButton));
        // Clicking the hidden button must not open a confirmation dialog.
        activity.findViewById(R.id.clear_HistoryButton).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
