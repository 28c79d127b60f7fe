/*
 * Loads vector drawables through the support library, optionally tinted, and reads colors in a way
 * that works both below and from API 23.
 */
package fr.quaratra.fuelprices.manager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class Resource {
    public static VectorDrawableCompat getVectorDrawable(@NonNull final Context context,
                                                         @DrawableRes final int id) {
        return VectorDrawableCompat.create(context.getResources(), id, null);
    }

    public static VectorDrawableCompat getTintedVectorDrawable(@NonNull final Context context,
                                                               @DrawableRes final int id,
                                                               @ColorRes final int tint) {
        final VectorDrawableCompat drawable = getVectorDrawable(context, id);
        // VectorDrawableCompat.create can return null, in which case null is returned without
        // tinting.
        if (null != drawable) {
            DrawableCompat.setTint(drawable, getColor(context, tint));
        }
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public static int getColor(@NonNull final Context context, @ColorRes final int id) {
        // From API 23 Context.getColor resolves the color against the context's theme; older
        // versions fall back to the deprecated Resources.getColor, which the suppression covers.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                context.getColor(id) :
                context.getResources().getColor(id);
    }
}
