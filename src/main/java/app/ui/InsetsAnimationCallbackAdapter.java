/*
 * Bridges platform window-insets animation callbacks to an InsetsAnimationCallbackCompat. Each
 * platform animation maps to one InterpolatorHolder in animationMap from its first callback until
 * onEnd, so the compat callback sees the same state object throughout. Progress, start bounds and
 * insets are converted between platform and compat forms on the way through.
 */
package app.ui;

import androidx.core.view.WindowInsetsCompat;

import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallbackAdapter extends WindowInsetsAnimation.Callback {
    public List animations;
    public ArrayList animationList;
    public final HashMap animationMap = new HashMap();
    public final InsetsAnimationCallbackCompat callback;

    public InsetsAnimationCallbackAdapter(InsetsAnimationCallbackCompat insetsAnimationCallbackCompat) {
        // The compat callback's dispatch mode is fixed into the platform callback here.
        super(insetsAnimationCallbackCompat.getDispatchMode());
        this.callback = insetsAnimationCallbackCompat;
    }

    public final InterpolatorHolder getOrCreateState(WindowInsetsAnimation windowInsetsAnimation) {
        InterpolatorHolder state = (InterpolatorHolder) this.animationMap.get(windowInsetsAnimation);
        if (state != null) {
            return state;
        }
        InterpolatorHolder newState = new InterpolatorHolder(0, null, 0L);
        // impl is set only on API 30 and later, and onProgress calls setFraction on it.
        if (Build.VERSION.SDK_INT >= 30) {
            newState.impl = new AnimationCompatApi30(windowInsetsAnimation);
        }
        this.animationMap.put(windowInsetsAnimation, newState);
        return newState;
    }

    public final void onEnd(WindowInsetsAnimation windowInsetsAnimation) {
        // getOrCreateState runs before removal, so an animation never seen before still gets a
        // state object for onEnd before its entry is dropped.
        this.callback.onEnd(getOrCreateState(windowInsetsAnimation));
        this.animationMap.remove(windowInsetsAnimation);
    }

    public final void onPrepare(WindowInsetsAnimation windowInsetsAnimation) {
        this.callback.onPrepare(getOrCreateState(windowInsetsAnimation));
    }

    public final WindowInsets onProgress(WindowInsets windowInsets, List<WindowInsetsAnimation> list) {
        ArrayList currentList = this.animationList;
        // The list and its unmodifiable view are built once and then cleared and refilled, so the
        // compat callback always receives the same animations object.
        if (currentList == null) {
            ArrayList newList = new ArrayList(list.size());
            this.animationList = newList;
            this.animations = Collections.unmodifiableList(newList);
        } else {
            currentList.clear();
        }
        // Iterating from the end fills the list in reverse platform order; for animations A, B, C
        // the compat callback sees C, B, A.
        for (int size = list.size() - 1; size >= 0; size--) {
            WindowInsetsAnimation windowInsetsAnimation = list.get(size);
            InterpolatorHolder state = getOrCreateState(windowInsetsAnimation);
            state.impl.setFraction(windowInsetsAnimation.getFraction());
            this.animationList.add(state);
        }
        return this.callback.onProgress(WindowInsetsCompat.fromWindowInsets(null, windowInsets), this.animations).toWindowInsets();
    }

    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation windowInsetsAnimation, WindowInsetsAnimation.Bounds bounds) {
        InsetsBounds startBounds = this.callback.onStart(getOrCreateState(windowInsetsAnimation), new InsetsBounds(bounds));
        startBounds.getClass();
        InsetsAnimationFactory.prepareBounds();
        return InsetsAnimationFactory.createBounds(startBounds.lower.toPlatformInsets(), startBounds.upper.toPlatformInsets());
    }
}
