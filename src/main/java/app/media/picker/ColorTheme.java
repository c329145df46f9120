/*
 * Describes a color theme for the picker through two concrete classes, LightTheme and DarkTheme,
 * and a ColorThemeDefaults singleton that hands out theme classes rather than instances. Callers
 * receive a Class and must instantiate it themselves; each new instance resolves its drawable and
 * colors through ResourceUtils during field initialization, so the values are fixed per object.
 * getDefaultClass always answers DarkTheme.
 */
package app.media.picker;

import android.graphics.drawable.Drawable;

import com.evneren.gugu.app.base.R;

import app.util.ResourceUtils;

public interface ColorTheme {
    Drawable getBackground();

    int getTextColor();

    int getHintColor();

    int getPrimaryColor();

    boolean isLight();

    ColorThemeDefaults defaults = ColorThemeDefaults.INSTANCE;

    final class ColorThemeDefaults {
        public static final ColorThemeDefaults INSTANCE = new ColorThemeDefaults();

        /**
         * Raw Class references; code that creates an instance from them needs a cast to
         * ColorTheme.
         */
        public static final Class lightClass = LightTheme.class;
        public static final Class darkClass = DarkTheme.class;

        /**
         * Private so INSTANCE is the only object.
         */
        private ColorThemeDefaults() {
        }

        public Class getDefaultClass() {
            return darkClass;
        }
    }

    /**
     * Has only the implicit public no-argument constructor, so an instance can be created from
     * lightClass without arguments.
     */
    final class LightTheme implements ColorTheme {
        public final boolean light = true;
        public final Drawable background = ResourceUtils.getDrawable2(R.color.color_ffffff);
        public final int primaryColor = ResourceUtils.getColor2(R.color.color_ffffff);
        public final int hintColor = ResourceUtils.getColor2(R.color.color_000000);
        public final int textColor = ResourceUtils.getColor2(R.color.color_222222);

        @Override
        public Drawable getBackground() {
            return background;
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
    }

    final class DarkTheme implements ColorTheme {
        /**
         * Left non-final at its default false, which makes isLight report false for every
         * DarkTheme unless someone assigns the public field.
         */
        public boolean light;
        public final Drawable background = ResourceUtils.getDrawable2(R.color.color_151a23);
        public final int primaryColor = ResourceUtils.getColor2(R.color.color_141a24);
        public final int hintColor = ResourceUtils.getColor2(R.color.color_ffffff);
        public final int textColor = ResourceUtils.getColor2(R.color.color_ffffff);

        @Override
        public Drawable getBackground() {
            return background;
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
    }
}
