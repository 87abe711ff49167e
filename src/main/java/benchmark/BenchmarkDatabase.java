/*
 * Keeps benchmark results in one SQLite table and reads them back. saveResult writes a row keyed
 * by the run's start time, and loadHistory turns every row into a BenchmarkRecord, newest first.
 * Both open the database through SQLiteOpenHelper when first needed.
 */
package benchmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.billing.StorageUtils;

/**
 * The benchmark history: one row per finished run in benchmark_storage_history_table.
 */
public final class BenchmarkDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "benchmark_storage_history_table";

    private final Context context;

    public BenchmarkDatabase(Context context) {
        // Version 1 with no cursor factory; onCreate builds the table the first time the file is
        // opened.
        super(context, "benchmark_storage_history.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (TIME_OF_CHECK TEXT PRIMARY KEY, PRESET TEXT, START_TIME TEXT, SPEED TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores one result, only while the user keeps SAVE_BENCHMARK_HISTORY at "True".
     */
    public void saveResult(String preset, String startTimeText, String speedText, long startMillis) {
        if (!StorageUtils.getStringPreference(context, "SAVE_BENCHMARK_HISTORY").equals("True")) {
            Log.d("db1", "History saving is switched off");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("TIME_OF_CHECK", String.valueOf(startMillis));
        values.put("PRESET", preset);
        values.put("START_TIME", startTimeText);
        values.put("SPEED", speedText);
        // CONFLICT_REPLACE means a second result with the same start millis overwrites the earlier
        // row instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every saved result, newest first.
     */
    public List<BenchmarkRecord> loadHistory() {
        List<BenchmarkRecord> records = new ArrayList<>();
        // TIME_OF_CHECK is TEXT, so DESC compares strings; for values with equal digit counts,
        // such as current millisecond times, this matches numeric order.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "TIME_OF_CHECK DESC")) {
            while (cursor.moveToNext()) {
                // Columns are read by index in CREATE TABLE order: time, preset, start time,
                // speed.
                records.add(new BenchmarkRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return records;
    }
}
