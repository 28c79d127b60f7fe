/*
 * Static helpers for Android views: they resolve a theme attribute to a drawable, lay a drawable
 * over a view by whatever means the API level allows, cross-fade two views, and show or hide the
 * soft keyboard. setForegroundAttr passes the drawable from resolveDrawableAttr to
 * setForegroundDrawable, and the other helpers stand alone. No state is kept between calls.
 */
package fr.quaratra.fuelprices.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * UI utility methods.
 */
public class UiUtil {

    /**
     * Looks the attribute up in the context's current theme. Returns null when the context is null
     * or the theme gives no drawable for the attribute.
     */
    public static Drawable resolveDrawableAttr(Context context, int attr) {
        int[] attrs = new int[]{attr};
        Drawable drawable = null;
        if (context != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs);
            try {
                drawable = ta.getDrawable(0);
            } finally {
                // The TypedArray is pooled, so it is recycled even if getDrawable throws.
                ta.recycle();
            }
        }
        return drawable;
    }

    public static void setForegroundAttr(View view, int attr) {
        if (view != null) {
            Drawable foreground = resolveDrawableAttr(view.getContext(), attr);
            setForegroundDrawable(view, foreground);
        }
    }

    /**
     * Adds the drawable's own padding to the view's current padding so the content sits inside the
     * drawable's insets. Each call adds again to whatever padding the view has at that moment.
     * With a null drawable, the padding stays as it is.
     */
    public static void setForegroundDrawable(View v, Drawable foreground) {
        if (v != null) {
            Rect foregroundPadding = new Rect();
            int[] padding = new int[]{
                    0,
                    0,
                    0,
                    0
            };
            if (foreground != null) {
                foreground.getPadding(foregroundPadding);
            }
            // The sums are taken before the drawable is applied, because setting a background can
            // reset the view's padding to the drawable's. For example, a left padding of 8 plus a
            // drawable inset of 4 gives 12, and that value is set afterwards.
            padding[0] = v.getPaddingLeft() + foregroundPadding.left;
            padding[1] = v.getPaddingTop() + foregroundPadding
                    .top;
            padding[2] = v.getPaddingRight() + foregroundPadding
                    .right;
            padding[3] = v.getPaddingBottom() + foregroundPadding
                    .bottom;
            // FrameLayout has setForeground on every API level, while other views have it only
            // from M. Below M the drawable becomes the background instead and replaces any
            // existing one.
            if (v instanceof FrameLayout) {
                ((FrameLayout) v).setForeground(foreground);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                v.setForeground(foreground);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The JELLY_BEAN check keeps setBackground off older devices, where only
                // setBackgroundDrawable exists.
                setBackgroundCompat(v, foreground);
            } else {
                setBackgroundLegacy(v, foreground);
            }
            v.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }

    /**
     * The context must be non-null because its resources give the duration. Either view may be
     * null and is then skipped.
     */
    public static void crossFade(Context context, final View showView, final View hideView) {
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        if (showView != null) {
            // Starting from transparent before the view becomes visible avoids one frame drawn at
            // full opacity.
            showView.setAlpha(0f);
            showView.setVisibility(View.VISIBLE);

            // Clearing the listener drops one left by an earlier fade-out on the same view.
            // Otherwise that listener would set the view GONE when this fade-in ends.
            showView.animate().alpha(1f).setDuration(shortAnimTime).setListener(null);
        }

        if (hideView != null) {
            hideView.animate().alpha(0f).setDuration(shortAnimTime).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is set GONE only after the fade, so it stays visible while fading
                    // and then stops taking layout space.
                    hideView.setVisibility(View.GONE);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setBackgroundCompat(final View view, final Drawable background) {
        view.setBackground(background);
    }

    private static void setBackgroundLegacy(final View view, final Drawable background) {
        view.setBackgroundDrawable(background);
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            // The view takes focus first, because the input method shows for the focused view.
            view.requestFocus();

            InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as one the user did not explicitly ask for.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            view.clearFocus();

            InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token identifies the window the keyboard serves. HIDE_NOT_ALWAYS leaves
            // open a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
