/*
 * Starts the splash activity's install-source check once the splash animation this listener
 * watches finishes. The start and repeat events only check their argument for null.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.view.animation.Animation;

import com.ixtafen.storagebenchmarkplusstorageinfo.SplashActivity;

public final class SplashAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationEnd(Animation animation) {
        // The Kotlin null check throws if a null animation is passed, before verifyInstallSource
        // can run.
        Intrinsics.checkNotNullParameter(animation, "animation");
        SplashActivity splashActivity = this.activity;
        splashActivity.verifyInstallSource();
    }

    public SplashAnimationListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    public final SplashActivity activity;
}
