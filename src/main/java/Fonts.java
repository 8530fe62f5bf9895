import javax.microedition.lcdui.Font;

/**
 * The fonts of the pages. Rows are laid out from the height of small, so all of them are small.
 */
public final class Fonts {

	public static final Font small = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font inputFont = small;
	public static final Font bodyFont = small;
	public static final Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font headerFont = labelFont;
}
