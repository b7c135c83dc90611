/*
 * Abstract base for factories that build interpolating animators; each instance carries one
 * DecelerateInterpolator, and subclasses supply createAnimator.
 */
package animation;

import android.view.animation.DecelerateInterpolator;

import java.util.List;

import android.animation.Animator.AnimatorListener;

public abstract class InterpolatingAnimatorFactory {
    public final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public abstract InterpolatingAnimatorFactory createAnimator(float velocity, List interpolatingAnimators, AnimatorListener animatorListener);
}
