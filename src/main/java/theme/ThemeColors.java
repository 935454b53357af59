/*
 * Static helpers that turn theme attributes into colour ints or ColorStateLists and mix colours.
 * Lookups go through MaterialAttributes, and resolveTypedColor then loads the colour resource when
 * the value has one, or else uses the raw data. The context-based lookups return a fallback or
 * null when the attribute is missing, while the OrThrow lookups used by the view and by-name
 * methods throw instead. blendViewColors chains two view lookups into blendColorAlpha, which calls
 * compositeColors.
 */
package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public class ThemeColors {

    public static int modulateAlpha(int color, int alpha) {
        // Scales the colour's own alpha by alpha/255 using integer maths. A colour with alpha 128
        // and an alpha argument of 128 gives 16384/255 = 64, and an argument of 255 leaves the
        // alpha unchanged.
        int newAlpha = alpha * Color.alpha(color) / 255;
        return ColorUtils.setAlphaComponent(color, newAlpha);
    }

    @ColorInt
    public static int getThemeColor(@NonNull Context context, @AttrRes int attributeColor,
                                    @ColorInt int fallbackColor) {
        final TypedValue value = MaterialAttributes.resolve(context, attributeColor);
        if (value != null) {
            return resolveTypedColor(context, value);
        }
        // The fallback is used only when the attribute does not resolve in the theme.
        return fallbackColor;
    }

    @ColorInt
    public static int resolveThemeColorByName(Context context, final @AttrRes int attributeColor, String themeName) {
        final TypedValue value = MaterialAttributes.resolveTypedValueOrThrow(context, attributeColor, themeName);
        return resolveTypedColor(context, value);
    }

    @ColorInt
    public static int getViewThemeColor(@NonNull View view, @AttrRes int attributeColor) {
        final TypedValue value = MaterialAttributes.resolveTypedValueOrThrow(view, attributeColor);
        return resolveTypedColor(view.getContext(), value);
    }

    @ColorInt
    public static int getViewThemeColorOrDefault(@NonNull View view,
                                                 @AttrRes int attributeColor,
                                                 @ColorInt int fallbackColor) {
        // Resolves through the view's context with a fallback, so unlike getViewThemeColor it does
        // not throw for a missing attribute.
        return getThemeColor(view.getContext(), attributeColor, fallbackColor);
    }

    @Nullable
    public static ColorStateList getThemeColorStateList(
            @NonNull Context context, @AttrRes int attributeColor) {
        TypedValue value = MaterialAttributes.resolve(context, attributeColor);
        if (value == null) {
            return null;
        }

        // A resource id points to a colour or selector resource, which is loaded as a full state
        // list.
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }

        // Raw data of 0 counts as no colour, so an attribute set directly to fully transparent
        // black returns null rather than a transparent list.
        if (value.data != 0) {
            return ColorStateList.valueOf(value.data);
        }

        return null;
    }

    public static boolean isLightColor(@ColorInt int color) {
        // Relative luminance above 0.5 counts as light: white is 1.0 and mid grey 0x808080 is
        // about 0.22, so that grey is dark. Luminance ignores alpha, and only the exact value
        // Color.TRANSPARENT is excluded, so 0x00FFFFFF still counts as light.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    @ColorInt
    public static int compositeColors(@ColorInt int background, @ColorInt int foreground) {
        // The argument order is swapped relative to ColorUtils, which takes the foreground first;
        // the foreground is drawn over the background.
        return ColorUtils.compositeColors(foreground, background);
    }

    @ColorInt
    public static int blendColorAlpha(@ColorInt int colorA, @ColorInt int colorB, float fraction) {
        // fraction scales colorB's own alpha before colorB is drawn over colorA. An opaque colorB
        // with fraction 0.5 gets alpha round(127.5) = 128.
        return compositeColors(colorA, ColorUtils.setAlphaComponent(colorB, Math.round(Color.alpha(colorB) * fraction)));
    }

    @ColorInt
    public static int blendViewColors(@NonNull View view, @AttrRes int backgroundColorAttr,
                                      @AttrRes int foregroundColorAttr, float fraction) {
        // Both lookups throw for a missing attribute, and the background attribute is looked up
        // first.
        int backgroundColor = getViewThemeColor(view, backgroundColorAttr);
        int foregroundColor = getViewThemeColor(view, foregroundColorAttr);
        return blendColorAlpha(backgroundColor, foregroundColor, fraction);
    }

    @ColorInt
    private static int resolveTypedColor(
            @NonNull Context context, @NonNull TypedValue typedValue) {
        // A resource id takes precedence over inline data, so a theme that points to a colour
        // resource gets that resource, loaded for the given context.
        return (typedValue.resourceId != 0)
                ? ContextCompat.getColor(context, typedValue.resourceId)
                : typedValue.data;
    }
}
