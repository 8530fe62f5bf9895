/**
 * The colours the pages draw with, in 0xRRGGBB form. ColorBlend mixes two schemes.
 */
public abstract class ColorScheme {

	public abstract int getBackgroundColor();

	public abstract int getSurfaceColor();

	public abstract int getBorderColor();

	public abstract int getDividerColor();

	public abstract int getMutedColor();

	public abstract int getHintColor();

	public abstract int getHighlightColor();

	/** The canvas behind the pages and the inside of the text box. */
	public abstract int getOnAccentColor();

	public abstract int getTextColor();

	public abstract int getSecondaryTextColor();

	public abstract int getScrollTrackColor();

	public abstract int getScrollThumbColor();

	public abstract int getScrollThumbEdgeColor();

	public abstract int getCaretColor();

	public abstract int getLinkColor();

	public abstract int getSelectionColor();
}
