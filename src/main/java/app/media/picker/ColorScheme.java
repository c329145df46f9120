/*
 * Defines the colors and drawables a picker screen draws with, and ships two ready-made schemes in
 * the nested ColorSchemeDefaults singleton, reachable through the interface constant defaults.
 * Each scheme resolves its resources through ResourceUtils once, when ColorSchemeDefaults is first
 * initialized, and afterwards its getters only return the stored values. getCurrent always returns
 * the dark scheme, so the light one is reachable only through the lightScheme field.
 */
package app.media.picker;

import android.graphics.drawable.Drawable;

import com.evneren.gugu.app.base.R;

import app.util.ResourceUtils;

public interface ColorScheme {
    /**
     * Interface fields are implicitly static and final, so this constant points every implementer
     * at the same singleton.
     */
    ColorSchemeDefaults defaults = ColorSchemeDefaults.INSTANCE;

    Drawable getDivider();

    Drawable getBackground();

    int getTextColor();

    int getHintColor();

    int getPrimaryColor();

    boolean isLight();

    final class ColorSchemeDefaults {
        public static final ColorSchemeDefaults INSTANCE = new ColorSchemeDefaults();

        /**
         * Background and divider are drawables built from color resources, while the other three
         * values are resolved color ints.
         */
        public static final ColorScheme lightScheme = new ColorScheme() {
            public final boolean light = true;
            public final Drawable background = ResourceUtils.getDrawable2(R.color.color_f2f2f2);
            public final Drawable divider = ResourceUtils.getDrawable2(R.color.color_dc22292c);
            public final int primaryColor = ResourceUtils.getColor2(R.color.color_ffffff);
            public final int hintColor = ResourceUtils.getColor2(R.color.color_222222);
            public final int textColor = ResourceUtils.getColor2(R.color.color_222222);

            @Override
            public Drawable getBackground() {
                return background;
            }

            @Override
            public Drawable getDivider() {
                return divider;
            }

            @Override
            public int getTextColor() {
                return textColor;
            }

            @Override
            public int getHintColor() {
                return hintColor;
            }

            @Override
            public int getPrimaryColor() {
                return primaryColor;
            }

            @Override
            public boolean isLight() {
                return light;
            }
        };
        public static final ColorScheme darkScheme = new ColorScheme() {
            // Not final and never assigned, so it keeps the default false and isLight reports a
            // dark scheme; code writing this public field would change that.
            public boolean light;
            public final Drawable background = ResourceUtils.getDrawable2(R.color.color_151a23);
            public final Drawable divider = ResourceUtils.getDrawable2(R.color.color_292d3e);

            public final int primaryColor = ResourceUtils.getColor2(R.color.color_292d3e);
            public final int hintColor = ResourceUtils.getColor2(R.color.color_ffffff);
            public final int textColor = ResourceUtils.getColor2(R.color.color_ffffff);

            @Override
            public Drawable getBackground() {
                return background;
            }

            @Override
            public Drawable getDivider() {
                return divider;
            }

            @Override
            public int getTextColor() {
                return textColor;
            }

            @Override
            public int getHintColor() {
                return hintColor;
            }

            @Override
            public int getPrimaryColor() {
                return primaryColor;
            }

            @Override
            public boolean isLight() {
                return light;
            }
        };

        /**
         * Private so INSTANCE stays the only instance.
         */
        private ColorSchemeDefaults() {
        }

        /**
         * Ignores the light scheme entirely; choosing another scheme requires changing this
         * return.
         */
        public ColorScheme getCurrent() {
            return darkScheme;
        }
    }
}
