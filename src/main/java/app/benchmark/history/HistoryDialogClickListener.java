/*
 * Drives the clear-history confirmation on BenchmarkHistoryFragment, with one listener class
 * switched on an action code. Code 0 opens the confirmation dialog, stores it in the fragment's
 * dialog field and wires the dialog's two buttons to new instances with codes 1 and 2. Code 1
 * dismisses that stored dialog. Any other code dismisses it and launches DeleteAllHistoryCoroutine
 * on the default dispatcher. All three codes share the fragment's dialog field, and codes 1 and 2
 * expect code 0 to have filled it.
 */
package app.benchmark.history;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixtafen.storagebenchmarkplusstorageinfo.R;

import adapter.HistoryAdapter;
import androidx.appcompat.app.AlertDialog;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryDialogClickListener implements View.OnClickListener {
    public final BenchmarkHistoryFragment host;
    /**
     * 0 opens the dialog, 1 closes it, and every other value deletes all history.
     */
    public final int action;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                BenchmarkHistoryFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Integer historyCount = null;
                HistoryAdapter historyAdapter = fragment.adapter;
                if (historyAdapter != null) {
                    historyCount = historyAdapter.getHistoryCount();
                }
                // A null adapter leaves the count null, and checkNotNull throws here, so the
                // adapter must exist before this listener fires. With a count of 0, nothing is
                // shown.
                Intrinsics.checkNotNull(historyCount);
                if (historyCount > 0) {
                    Context context = fragment.hostContext;
                    Intrinsics.checkNotNull(context);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialogAlertCurvedStyle);
                    // The dialog layout is inflated without a parent because the builder's setView
                    // places it inside the dialog.
                    View inflate = LayoutInflater.from(fragment.hostContext).inflate(R.layout.historyclearconfirmationdialog, null);

                    builder.setView(inflate);

                    Button button = (Button) inflate.findViewById(R.id.clear_dataBenchmarkBHistoryBtn);

                    ((Button) inflate.findViewById(R.id.cancel_dialog_clearBenchmarkBHistorydataBtn)).setOnClickListener(new HistoryDialogClickListener(fragment,1));

                    button.setOnClickListener(new HistoryDialogClickListener(fragment,2));
                    AlertDialog create = builder.create();
                    fragment.dialog = create;
                    // Taps outside the dialog do not close it; it closes through its buttons or
                    // through a cancel such as the back key.
                    create.setCanceledOnTouchOutside(false);

                    try {
                        // The show is skipped while the activity is finishing. Any exception from
                        // requireActivity or show is logged instead of propagating.
                        if (!fragment.requireActivity().isFinishing()) {
                            Dialog dialog = fragment.dialog;
                            if (dialog != null) {
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        Log.d("Exception Handled", "Handled");
                    }
                }
                return;
            }
            case 1: {
                BenchmarkHistoryFragment fragment2 = this.host;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                AlertDialog dialog2 = fragment2.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                return;
            }
            default: {
                BenchmarkHistoryFragment fragment3 = this.host;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                AlertDialog dialog3 = fragment3.dialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                Context context2 = fragment3.hostContext;
                Intrinsics.checkNotNull(context2);
                // The delete runs off the main thread on Dispatchers.Default, launched in the
                // fragment's coroutine scope, after the dialog has already been dismissed.
                BuildersKt.launch(fragment3, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new DeleteAllHistoryCoroutine(context2, fragment3));
            }
        }
    }

    public HistoryDialogClickListener(BenchmarkHistoryFragment benchmarkHistoryFragment, int action) {
        this.action = action;
        this.host = benchmarkHistoryFragment;
    }
}
