/*
 * Clears the fast scroller's private showing-animation flag whenever an animation ends or is
 * cancelled, reaching the field through reflection.
 */
package app.ui.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.simplecityapps.recyclerview_fastscroll.views.FastScroller;

import java.lang.reflect.Field;

public class FastScrollerAnimatorListener extends AnimatorListenerAdapter {

    public final FastScroller scroller;

    public FastScrollerAnimatorListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Cancel resets the flag too, so a cancelled show does not leave it set.
        setAnimatingShow(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        setAnimatingShow(false);
    }

    // the library keeps the flag private
    private void setAnimatingShow(boolean animatingShow) {
        try {
            // The field is looked up on every call; if it is missing or inaccessible the stack
            // trace is printed and the flag keeps its value.
            Field field = FastScroller.class.getDeclaredField("mAnimatingShow");
            field.setAccessible(true);
            field.setBoolean(scroller, animatingShow);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
