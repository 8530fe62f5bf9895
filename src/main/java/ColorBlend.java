/**
 * Holds a color scheme that sits between two other schemes: each getter returns a cached color
 * that setBlend computes by mixing the matching colors of the from and to schemes channel by
 * channel. setBlend moves the mix percentage in steps of ten and then recomputes all sixteen
 * cached colors, so the getters only see a new mix after it is called. Before the first call every
 * cached color is 0. The colors of from and to are read at each setBlend call.
 */
public final class ColorBlend extends ColorScheme {
    private ColorScheme from;
    private ColorScheme to;
    /**
     * Share of the to scheme in each mix, from 0 to 100. It starts at 0, so a first setBlend(0)
     * gives the from scheme's colors.
     */
    private int blendPercent;

    /**
     * Cached results of the last setBlend call, one per getter. They carry no alpha byte because
     * blendColor builds only the three low bytes.
     */
    private int backgroundColor;
    private int surfaceColor;
    private int borderColor;
    private int dividerColor;
    private int mutedColor;
    private int hintColor;
    private int highlightColor;
    private int onAccentColor;
    private int textColor;
    private int secondaryTextColor;
    private int scrollTrackColor;
    private int scrollThumbColor;
    private int scrollThumbEdgeColor;
    private int selectionColor;
    private int caretColor;
    private int linkColor;

    public ColorBlend(ColorScheme from, ColorScheme to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public final int getSurfaceColor() {
        return surfaceColor;
    }

    @Override
    public final int getBorderColor() {
        return borderColor;
    }

    /**
     * Linear interpolation of one 8-bit channel, done in float and truncated toward zero by the
     * cast. Example at 30 percent: from 0 to 200 gives 0 + 200 * 30 / 100 = 60, and from 200 to 0
     * gives 200 - 60 = 140. With blendPercent in 0..100 the result stays between the two inputs,
     * so it fits in 8 bits.
     */
    private int blendChannel(int fromChannel, int toChannel) {
        return (int)(fromChannel + ((float)toChannel - fromChannel) * blendPercent / 100f);
    }

    /**
     * Splits each packed color into red, green and blue bytes, mixes them separately and packs
     * them back. The top byte of the inputs is ignored, and the result's top byte is 0.
     */
    private int blendColor(int fromColor, int toColor) {
        return blendChannel(fromColor >> 16 & 0xFF, toColor >> 16 & 0xFF) << 16
            | blendChannel(fromColor >> 8 & 0xFF, toColor >> 8 & 0xFF) << 8
            | blendChannel(fromColor & 0xFF, toColor & 0xFF);
    }

    @Override
    public final int getDividerColor() {
        return dividerColor;
    }

    @Override
    public final int getMutedColor() {
        return mutedColor;
    }

    @Override
    public final int getHintColor() {
        return hintColor;
    }

    @Override
    public final int getHighlightColor() {
        return highlightColor;
    }

    @Override
    public final int getOnAccentColor() {
        return onAccentColor;
    }

    @Override
    public final int getTextColor() {
        return textColor;
    }

    @Override
    public final int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    @Override
    public final int getScrollTrackColor() {
        return scrollTrackColor;
    }

    @Override
    public final int getScrollThumbColor() {
        return scrollThumbColor;
    }

    @Override
    public final int getScrollThumbEdgeColor() {
        return scrollThumbEdgeColor;
    }

    @Override
    public final int getCaretColor() {
        return caretColor;
    }

    @Override
    public final int getLinkColor() {
        return linkColor;
    }

    @Override
    public final int getSelectionColor() {
        return selectionColor;
    }

    public final void setBlend(int delta) {
        // Each unit of delta moves the mix by ten percent, and the result is clamped to 0..100.
        // From 90 with delta 3 it becomes min(120, 100) = 100; from 10 with delta -5 it becomes 0.
        blendPercent = Math.min(Math.max(0, blendPercent + delta * 10), 100);

        // Every cached color is recomputed even when the percentage did not change, so a call with
        // delta 0 rereads the current colors of both source schemes.
        backgroundColor = blendColor(from.getBackgroundColor(), to.getBackgroundColor());
        surfaceColor = blendColor(from.getSurfaceColor(), to.getSurfaceColor());
        borderColor = blendColor(from.getBorderColor(), to.getBorderColor());
        dividerColor = blendColor(from.getDividerColor(), to.getDividerColor());
        mutedColor = blendColor(from.getMutedColor(), to.getMutedColor());
        hintColor = blendColor(from.getHintColor(), to.getHintColor());
        highlightColor = blendColor(from.getHighlightColor(), to.getHighlightColor());
        onAccentColor = blendColor(from.getOnAccentColor(), to.getOnAccentColor());
        textColor = blendColor(from.getTextColor(), to.getTextColor());
        secondaryTextColor = blendColor(from.getSecondaryTextColor(), to.getSecondaryTextColor());
        scrollTrackColor = blendColor(from.getScrollTrackColor(), to.getScrollTrackColor());
        scrollThumbColor = blendColor(from.getScrollThumbColor(), to.getScrollThumbColor());
        scrollThumbEdgeColor = blendColor(from.getScrollThumbEdgeColor(), to.getScrollThumbEdgeColor());
        selectionColor = blendColor(from.getSelectionColor(), to.getSelectionColor());
        caretColor = blendColor(from.getCaretColor(), to.getCaretColor());
        linkColor = blendColor(from.getLinkColor(), to.getLinkColor());
    }
}
