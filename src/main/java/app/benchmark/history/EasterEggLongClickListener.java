/*
 * Long-press handler for the about screen footer that shows a short toast, using the context
 * AboutFragment stored in onViewCreated. If that context is still null, checkNotNull throws, the
 * catch logs it, and no toast appears.
 */
package app.benchmark.history;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class EasterEggLongClickListener implements View.OnLongClickListener {
    public final AboutFragment fragment;

    public EasterEggLongClickListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        AboutFragment aboutFragment = this.fragment;
        Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
        try {
            Context context = aboutFragment.context;
            Intrinsics.checkNotNull(context);
            Toast.makeText(context, "Congratulations! You have found an Easter Egg.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.d("Exception Handled", "Exception Handled");
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
