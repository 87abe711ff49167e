/*
 * Handles clicks on buttons in the activity's proDialog. Mode 0 only dismisses the dialog; any
 * other mode dismisses it and then asks the activity to query SKU details. Both paths read the
 * dialog from the activity when the click happens, and a null dialog is skipped without error.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.view.View;

import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity;

import androidx.appcompat.app.AlertDialog;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialogButtonClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void dismissDialog() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        AlertDialog dialog = mainActivity.proDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private final void dismissDialogAndQuerySkuDetails(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        AlertDialog dialog = mainActivity.proDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // A failing query is logged and swallowed; the dialog is already dismissed by then.
        try {
            mainActivity.querySkuDetails();
            Log.d("c1", "Came here on button press");
        } catch (Exception e) {
            Log.d("Exception Handled", "Handled");
        }
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                dismissDialog();
                return;
            default:
                dismissDialogAndQuerySkuDetails(this.activity);
                return;
        }
    }
}
