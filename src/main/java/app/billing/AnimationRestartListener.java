/*
 * Reveals and animates a layout by chaining animations. When any animation this listener is
 * attached to ends, it makes the layout visible and starts the stored animation on it. If the
 * stored animation is the one being listened to, the layout keeps replaying it.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public final class AnimationRestartListener implements Animation.AnimationListener {
    @Override
    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Clearing drops the finished animation from the view before the stored one is attached
        // and started.
        this.layout.clearAnimation();
        this.layout.setVisibility(View.VISIBLE);
        this.layout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    public AnimationRestartListener(LinearLayout linearLayout, Animation animation) {
        this.layout = linearLayout;
        this.animation = animation;
    }

    public final LinearLayout layout;

    public final Animation animation;
}
