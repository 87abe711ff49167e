/*
 * Stateless dialog button handler that dismisses the dialog for any button; share INSTANCE instead
 * of creating new ones.
 */
package app.benchmark.history;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

}
