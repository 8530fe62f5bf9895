/**
 * Supplies fixed RGB colors for each ColorScheme role; every getter returns a constant, so
 * instances hold no state and can be shared. Values are in 0xRRGGBB form without alpha, the form
 * Graphics.setColor takes. Some roles share a value, such as surface and highlight, or divider and
 * secondary text.
 */
public final class LightColorScheme extends ColorScheme {

	public final int getBackgroundColor() {
		return 0xDDDDDD;
	}

	public final int getSurfaceColor() {
		return 0xEEEEEE;
	}

	public final int getBorderColor() {
		return 0xBBBBBB;
	}

	public final int getDividerColor() {
		return 0x888888;
	}

	public final int getMutedColor() {
		return 0x999999;
	}

	public final int getHintColor() {
		return 0x333333;
	}

	public final int getHighlightColor() {
		return 0xEEEEEE;

	}

	public final int getOnAccentColor() {
		return 0xFFFFFF;
	}

	public final int getTextColor() {
		return 0x000000;
	}

	public final int getSecondaryTextColor() {
		return 0x888888;
	}

	public final int getScrollTrackColor() {
		return 0xCCCCCC;
	}

	public final int getSelectionColor() {
		return 0x003366;

	}

	public final int getScrollThumbColor() {
		return 0x4488CC;
	}

	public final int getScrollThumbEdgeColor() {
		return 0x5599DD;

	}

	public final int getCaretColor() {
		return 0xFFFFFF;

	}

	public final int getLinkColor() {
		return 0xCCEEFF;

	}
}
