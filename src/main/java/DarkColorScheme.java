/**
 * Supplies fixed RGB colors for each ColorScheme role; every getter returns a constant, so
 * instances hold no state and can be shared. Values are in 0xRRGGBB form without alpha, the form
 * Graphics.setColor takes. Some roles share a value, such as surface and highlight, border and
 * divider, or text and caret.
 */
public final class DarkColorScheme extends ColorScheme {

	public final int getBackgroundColor() {
		return 0x333333;
	}

	public final int getSurfaceColor() {
		return 0x222222;
	}

	public final int getBorderColor() {
		return 0x555555;
	}

	public final int getDividerColor() {
		return 0x555555;
	}

	public final int getMutedColor() {
		return 0x444444;
	}

	public final int getHintColor() {
		return 0x888888;
	}

	public final int getHighlightColor() {
		return 0x222222;
	}

	public final int getOnAccentColor() {
		return 0x000000;
	}

	public final int getTextColor() {
		return 0xCCCCCC;

	}

	public final int getSecondaryTextColor() {
		return 0x666666;
	}

	public final int getScrollTrackColor() {
		return 0x333333;

	}

	public final int getSelectionColor() {
		return 0x446688;

	}

	public final int getScrollThumbColor() {
		return 0x114477;

	}

	public final int getScrollThumbEdgeColor() {
		return 0x003366;

	}

	public final int getCaretColor() {
		return 0xCCCCCC;

	}

	public final int getLinkColor() {
		return 0x7799CC;
	}
}
