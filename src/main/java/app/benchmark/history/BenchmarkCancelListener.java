/*
 * Stops a running benchmark when its dialog is cancelled. If the owning fragment's isRunning flag
 * is set, it cancels the task, dismisses the dialog and shows a snackbar through the fragment.
 * Otherwise it only writes the log line.
 */
package app.benchmark.history;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class BenchmarkCancelListener implements DialogInterface.OnCancelListener {
    public final BenchmarkFragment owner;
    public final BenchmarkFragment.FileGenerationTask task;
    public final Context context;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BenchmarkFragment benchmarkFragment = this.owner;
        BenchmarkFragment.FileGenerationTask fileGenerationTask = this.task;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(benchmarkFragment, "this$0");
        Intrinsics.checkNotNullParameter(fileGenerationTask, "this$1");

        Log.d("bench1", "oncancel invoked");
        // Once the benchmark has finished, cancelling does nothing beyond the log line, so no stop
        // message appears.
        if (benchmarkFragment.isRunning) {
            fileGenerationTask.cancel(true);
            dialogInterface.dismiss();
            benchmarkFragment.showSnackbar(context, "You have stopped the benchmark");
        }
    }

    public BenchmarkCancelListener(BenchmarkFragment benchmarkFragment, BenchmarkFragment.FileGenerationTask fileGenerationTask, Context context) {
        this.owner = benchmarkFragment;
        this.task = fileGenerationTask;
        this.context = context;
    }
}
