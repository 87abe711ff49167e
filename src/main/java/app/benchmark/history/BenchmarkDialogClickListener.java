/*
 * Button handler for the benchmark dialog that performs the same stop as BenchmarkCancelListener.
 * It cancels the task, dismisses the dialog and shows a snackbar, but only while the owning
 * fragment reports isRunning.
 */
package app.benchmark.history;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class BenchmarkDialogClickListener implements DialogInterface.OnClickListener {
    public final BenchmarkFragment owner;
    public final BenchmarkFragment.FileGenerationTask task;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BenchmarkFragment benchmarkFragment = this.owner;
        BenchmarkFragment.FileGenerationTask fileGenerationTask = this.task;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(benchmarkFragment, "this$0");
        Intrinsics.checkNotNullParameter(fileGenerationTask, "this$1");
        // The button index is ignored, so any button of the dialog triggers this. After the
        // benchmark ends, a tap neither dismisses the dialog nor shows a message.
        if (benchmarkFragment.isRunning) {
            fileGenerationTask.cancel(true);
            dialogInterface.dismiss();
            benchmarkFragment.showSnackbar(context, "You have stopped the benchmark");
        }
    }

    public BenchmarkDialogClickListener(BenchmarkFragment benchmarkFragment, BenchmarkFragment.FileGenerationTask fileGenerationTask, Context context) {
        this.owner = benchmarkFragment;
        this.task = fileGenerationTask;
        this.context = context;
    }
}
