/*
 * Animates a view's layout height over 200 ms, between zero and the height of its content. expand
 * first measures the view at its parent's width. collapse starts from the height measured last and
 * hides the view when done. Both use heightAnimator, and both put the height back to WRAP_CONTENT
 * at the end, so later content changes resize the view normally.
 */
package id.co.ixvonex.mdismojava.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Expands a hidden section to its full height, or collapses it to nothing and hides it.
 */
public class ViewAnimation {

    /**
     * Called only by expand, once, after the height has been restored to WRAP_CONTENT.
     */
    public interface AnimListener {
        void onFinish();
    }

    public static void expand(final View v, final AnimListener animListener) {
        // The parent must already be laid out; before that its width is 0 and the content is
        // measured against zero width.
        int width = ((View) v.getParent()).getWidth();
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is zeroed before the view becomes visible, so it does not show at full height
        // for one frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = heightAnimator(v, 0, v.getMeasuredHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                // The listener is called without a null check, so callers of expand must pass one.
                animListener.onFinish();
            }
        });
        animator.start();
    }

    public static void collapse(final View v) {
        // getMeasuredHeight is the result of the last measure pass; a view never measured gives 0,
        // and the animation then runs from 0 to 0.
        ValueAnimator animator = heightAnimator(v, v.getMeasuredHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set before the height goes back to WRAP_CONTENT, so the restored height
                // never shows.
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });
        animator.start();
    }

    private static ValueAnimator heightAnimator(final View v, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated whole-pixel height into the layout params, and
                // requestLayout makes the new height take effect.
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        return animator;
    }
}
