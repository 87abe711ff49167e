/*
 * Funnels three differently shaped public constructors into one private constructor, so each
 * instance carries views from exactly one layout. Only root is set in every case. splashLogo comes
 * from the splash layout. The clear button and its line, the empty-list text, the progress layout,
 * the list and the swipe refresh come from the history layout. The start and upgrade buttons come
 * from the benchmark layout. Code that reads a field must know which constructor built the
 * binding, because the fields of the other two layouts are null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Hand-written view binding shared by three layouts: activity_splash, fragment_benchmark_history
 * and fragment_benchmark. Each constructor fills the fields of its own layout and leaves the
 * others null.
 */
public final class FragmentBenchmarkBinding {
    /**
     * Set by every constructor; typed as View because the three roots are a RelativeLayout, a
     * CardView and a LinearLayout.
     */
    public final View root;
    /**
     * Non-null only when built by the splash constructor.
     */
    public final ImageView splashLogo;
    /**
     * This field and the five after it are non-null only when built by the history constructor.
     */
    public final MaterialButton clearHistoryButton;
    public final View clearHistoryButtonLine;
    public final TextView noSavedBenchmarksTextView;
    public final LinearLayout savedBenchmarkProgressLayout;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * This field and the next are filled only by the benchmark-layout constructor.
     */
    public final MaterialButton StartBenchmarkButton;
    public final MaterialButton upgradetoProVersionMainButtonViewFrg;

    /** activity_splash */
    public FragmentBenchmarkBinding(RelativeLayout root, LinearLayout logoLayout, ProgressBar progressBar,
                                    ImageView splashLogo, TextView header, TextView subHeader,
                                    LinearLayout progressLayout, LinearLayout mainLayout, LinearLayout textLayout) {
        // Slot order matches the private constructor: root, the logo, then eight nulls for the
        // history and benchmark fields.
        this(root, splashLogo, null, null, null, null, null, null, null, null);
    }

    /** fragment_benchmark_history */
    public FragmentBenchmarkBinding(CardView root, MaterialButton clearHistoryButton, View clearHistoryButtonLine,
                                    LinearLayout headerLayout, TextView noSavedBenchmarksTextView,
                                    LinearLayout savedBenchmarkProgressLayout, RecyclerView recyclerView,
                                    ProgressBar progressSpinner, SwipeRefreshLayout swipeRefresh) {
        // Null first for splashLogo, then the six history views in field order, then null for both
        // buttons.
        this(root, null, clearHistoryButton, clearHistoryButtonLine, noSavedBenchmarksTextView,
                savedBenchmarkProgressLayout, recyclerView, swipeRefresh, null, null);
    }

    /** fragment_benchmark */
    public FragmentBenchmarkBinding(LinearLayout root, TextView statusText, MaterialButton startBenchmarkButton,
                                    LinearLayout topTextLayout, LinearLayout topImageLayout, ImageView topImage,
                                    LinearLayout detailsLayout, TextView description, MaterialButton upgradeButton) {
        // Seven nulls cover the splash and history slots; the two buttons land in the last two
        // positions.
        this(root, null, null, null, null, null, null, null, startBenchmarkButton, upgradeButton);
    }

    /**
     * This is the only place the final fields are assigned. Each public constructor must pass its
     * values positionally in this exact order, or views end up in the wrong field.
     */
    private FragmentBenchmarkBinding(View root, ImageView splashLogo, MaterialButton clearHistoryButton,
                                     View clearHistoryButtonLine, TextView noSavedBenchmarksTextView,
                                     LinearLayout savedBenchmarkProgressLayout, RecyclerView recyclerView,
                                     SwipeRefreshLayout swipeRefresh, MaterialButton startBenchmarkButton,
                                     MaterialButton upgradeButton) {
        this.root = root;
        this.splashLogo = splashLogo;
        this.clearHistoryButton = clearHistoryButton;
        this.clearHistoryButtonLine = clearHistoryButtonLine;
        this.noSavedBenchmarksTextView = noSavedBenchmarksTextView;
        this.savedBenchmarkProgressLayout = savedBenchmarkProgressLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.StartBenchmarkButton = startBenchmarkButton;
        this.upgradetoProVersionMainButtonViewFrg = upgradeButton;
    }
}
