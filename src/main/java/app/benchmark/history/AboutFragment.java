/*
 * Shows the about screen. onCreateView inflates the layout. onViewCreated then finds the footer
 * text, logo and buttons, stores the host activity in the public context field, fills in the
 * footer text, loads the logo through Glide and attaches the listeners. Each button gets an
 * ActionClickListener that holds this fragment and a distinct code from 0 to 3. The footer text
 * gets a long-press listener that reads the stored context back, so that listener relies on
 * onViewCreated having set it first.
 */
package app.benchmark.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtafen.storagebenchmarkplusstorageinfo.R;

import kotlin.jvm.internal.Intrinsics;

public final class AboutFragment extends Fragment {
    /**
     * Host activity, captured in onViewCreated. It stays null until then, and
     * EasterEggLongClickListener reads it.
     */
    public Context context;


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        TextView textView = view.findViewById(R.id.about_Ender);
        ImageView imageView = view.findViewById(R.id.splash_logo_About_Fragment);
        Button backButton = view.findViewById(R.id.about_back_Button);
        Button otherAppsButton = view.findViewById(R.id.other_Apps);
        Button rateButton = view.findViewById(R.id.rate_App_About);
        Button privacyPolicyButton = view.findViewById(R.id.about_privacy_Policy);
        // The views are found above this check, but the text, image and listeners are set only
        // while the fragment is attached to an activity. Otherwise the screen stays exactly as
        // inflated.
        if (isAdded()) {
            this.context = getActivity();
            // The two-argument fromHtml exists from API 24 on. Older devices use the one-argument
            // form for the same HTML character reference.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText("Made with " + Html.fromHtml("&#x2665", Html.FROM_HTML_MODE_LEGACY) + " for Android.");
            } else {
                textView.setText("Made with " + Html.fromHtml("&#x2665") + " for Android.");
            }

            Context context2 = this.context;
            Intrinsics.checkNotNull(context2);

            SharedPreferences themePref = context2.getSharedPreferences("storage", Context.MODE_PRIVATE);
            try {
                Intrinsics.checkNotNull(themePref.getString("Current_Theme", "NULL"));
            } catch (Exception ignored) {
            }

            try {
                Context context3 = this.context;
                Intrinsics.checkNotNull(context3);

                // A failed image load is logged under the tag "Glide", and the rest of the setup
                // still runs.
                com.bumptech.glide.Glide.with(context3).load(R.drawable.splash_without_shadow).into(imageView);
            } catch (Exception e) {
                Log.d("Glide", e.toString());
            }


            backButton.setOnClickListener(new ActionClickListener(this,0));
            otherAppsButton.setOnClickListener(new ActionClickListener(this,1));
            privacyPolicyButton.setOnClickListener(new ActionClickListener(this,2));
            rateButton.setOnClickListener(new ActionClickListener(this,3));
            textView.setOnLongClickListener(new EasterEggLongClickListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "savedInstanceState");
        super.onSaveInstanceState(bundle);
        try {
            Log.d("Onsaved", "saved");
        } catch (Exception e) {
            Log.d("Exception", "Handled");
        }
    }
}
