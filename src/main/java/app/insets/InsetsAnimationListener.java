/*
 * Per-frame updater for a window insets animation. On each animator tick it passes the animated
 * fraction to the controller's animation controller, builds interim WindowInsetsCompat values
 * between startInsets and endInsets, and dispatches them to view with the controller as the only
 * running animation. The builder class is chosen by SDK level: 30 and up, 29, or older.
 */
package app.insets;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

public final class InsetsAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsAnimationWrapper controller;
    public final WindowInsetsCompat startInsets;
    public final WindowInsetsCompat endInsets;
    public final int types;
    public final View view;

    public InsetsAnimationListener(InsetsAnimationWrapper controller, WindowInsetsCompat startInsets, WindowInsetsCompat endInsets, int types, View view) {
        this.controller = controller;
        this.startInsets = startInsets;
        this.endInsets = endInsets;
        this.types = types;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float animatedFraction = animator.getAnimatedFraction();
        InsetsAnimationController animationController = controller.animationController;
        animationController.setFraction(animatedFraction);
        WindowInsetsCompat windowInsetsCompat = this.startInsets;
        InsetsState insetsState = windowInsetsCompat.state;
        // The blend below uses the controller's getProgress after setFraction, not the raw
        // fraction read above.
        float progress = animationController.getProgress();
        PathInterpolator interpolator = InsetsAnimationUtils.interpolator;
        InsetsBuilder insetsBuilder = Build.VERSION.SDK_INT >= 30 ? new InsetsBuilderApi30(windowInsetsCompat) : Build.VERSION.SDK_INT >= 29 ? new InsetsBuilderApi29(windowInsetsCompat) : new InsetsBuilderBase(windowInsetsCompat);
        // Animated types move from the start insets toward the end insets; all other types are copied as they are
        int i = 1;
        // i steps through the single-bit type masks 1, 2, 4 and so on up to 256, nine types in
        // all. Once it passes 256, the built insets are dispatched and the update ends.
        while (true) {
            if (i > 256) {
                WindowInsetsCompat build = insetsBuilder.build();
                List singletonList = Collections.singletonList(this.controller);
                // The controller is wrapped in a one-element list, which is passed as the set of
                // running animations with the insets.
                InsetsAnimationUtils.dispatchInsets(this.view, build, singletonList);
                return;
            }
            if ((this.types & i) == 0) {
                insetsBuilder.setInsets(i, insetsState.getInsets(i));
            } else {
                graphics.Insets insets = insetsState.getInsets(i);
                graphics.Insets insets2 = this.endInsets.state.getInsets(i);
                // Each edge offset is (start − end) × (1 − progress), rounded by adding 0.5 and
                // truncating. With start top 100, end top 0 and progress 0.25, this gives 75.5,
                // which truncates to 75. interpolate receives the start insets together with these
                // four offsets.
                insetsBuilder.setInsets(i, WindowInsetsCompat.interpolate(insets, (int) (((insets.left - insets2.left) * (1.0f - progress)) + 0.5d), (int) (((insets.top - insets2.top) * (1.0f - progress)) + 0.5d), (int) (((insets.right - insets2.right) * (1.0f - progress)) + 0.5d), (int) (((insets.bottom - insets2.bottom) * (1.0f - progress)) + 0.5d)));
            }
            i <<= 1;
        }
    }
}
