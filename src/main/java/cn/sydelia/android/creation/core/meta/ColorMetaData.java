/*
 * A MetaData element of type "color" that is not selectable. It stores red, green, blue and
 * opacity as floats, normally 0 to 1. Each channel setter calls invalidate only when its value
 * actually changes. Hex input is parsed into floats, and toString turns the channels back into a
 * hex string through PixelConverter.
 */
package cn.sydelia.android.creation.core.meta;

import app.graphics.PixelConverter;

public class ColorMetaData extends MetaData {
	private static final long serialVersionUID = -2425177306673612372L;
	private float blue;
	private float green;
	private float red;
	/**
	 * Opacity starts at 1, so a color built without alpha is opaque.
	 */
	private float opacity = 1;

	public ColorMetaData() {
		super("color");
	
		setSelectable(false);
	}

	public ColorMetaData(float red, float green, float blue, float opacity) {
		this();

		setColor(red, green, blue, opacity);
	}

	public ColorMetaData(String hexColor) {
		this();

		setColor(hexColor);
	}

	public float getA() {
		return opacity;
	}

	public float getB() {
		return blue;
	}

	public float getG() {
		return green;
	}

	public float getR() {
		return red;
	}

	public void setA(float a) {
		if (opacity != a) {
			opacity = a;
			invalidate();
		}
	}

	public void setB(float b) {
		if (blue != b) {
			blue = b;
			invalidate();
		}
	}

	/**
	 * Each channel goes through its own setter, so one call can invalidate up to four times.
	 */
	public void setColor(float r, float g, float b, float a) {
		setR(r);
		setG(g);
		setB(b);
		setA(a);
	}
	
	/**
	 * "#FF8000" gives r 1.0, g 128/255 (about 0.502) and b 0. Any failure, such as null, fewer
	 * than six characters or non-hex digits, falls back to opaque black.
	 */
	public void setColor(String hexColor){
		try {
			if (hexColor.charAt(0) == '#') {
				hexColor = hexColor.substring(1);
			}
			float r = Integer.valueOf(hexColor.substring(0, 2), 16) / 255F;
			float g = Integer.valueOf(hexColor.substring(2, 4), 16) / 255F;
			float b = Integer.valueOf(hexColor.substring(4, 6), 16) / 255F;
			// Only an 8-character string supplies alpha; "80" gives about 0.502. Any other length
			// keeps full opacity.
			float a = hexColor.length() == 8 ? (Integer.valueOf(hexColor.substring(6, 8), 16) / 255F) : 1F;

			setColor(r, g, b, a);
		} catch (Exception ignored) {
			setColor(0, 0, 0, 1);
		}
	}

	public void setG(float g) {
		if (green != g) {
			green = g;
			invalidate();
		}
	}

	public void setR(float r) {
		if (red != r) {
			red = r;
			invalidate();
		}
	}
	
	/**
	 * Places the color at the origin, sized to design, on layer 0. The final invalidate stamps a
	 * change even when no setter changed anything.
	 */
	public void toBgColor(MetaData design){
		setX(0);
		setY(0);
		setWidth(design.getWidth());
		setHeight(design.getHeight());
		setLayer(0);
		invalidate();
	}

	@Override
	public String toString() {
		return PixelConverter.toHexColorString(red, green, blue, opacity);
	}
}
