/**
 * Caches every colour blended between two schemes; all getters return 0 until setBlend is first
 * called.
 */
public final class ColorBlend extends ColorScheme {
    private ColorScheme from;
    private ColorScheme to;
    private int blendPercent;

    private int firstColor;
    private int secondColor;
    private int thirdColor;
    private int fourthColor;
    private int fifthColor;
    private int sixthColor;
    private int seventhColor;
    private int eighthColor;
    private int ninthColor;
    private int tenthColor;
    private int eleventhColor;
    private int twelfthColor;
    private int thirteenthColor;
    private int fourteenthColor;
    private int fifteenthColor;
    private int sixteenthColor;

    public ColorBlend(ColorScheme from, ColorScheme to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public final int getBackgroundColor() {
        return firstColor;
    }

    @Override
    public final int getSurfaceColor() {
        return secondColor;
    }

    @Override
    public final int getBorderColor() {
        return thirdColor;
    }

    private int blendChannel(int fromChannel, int toChannel) {
        // Linear interpolation truncated toward zero; 0 to 255 at 30% gives 76, and results stay
        // within 0..255.
        return (int)(fromChannel + ((float)toChannel - fromChannel) * blendPercent / 100f);
    }

    /**
     * Each RGB channel is blended separately and the top byte is dropped; 0x000000 to 0xFFFFFF at
     * 50% gives 0x7F7F7F.
     */
    private int blendColor(int fromColor, int toColor) {
        return blendChannel(fromColor >> 16 & 0xFF, toColor >> 16 & 0xFF) << 16
            | blendChannel(fromColor >> 8 & 0xFF, toColor >> 8 & 0xFF) << 8
            | blendChannel(fromColor & 0xFF, toColor & 0xFF);
    }

    @Override
    public final int getDividerColor() {
        return fourthColor;
    }

    @Override
    public final int getMutedColor() {
        return fifthColor;
    }

    @Override
    public final int getHintColor() {
        return sixthColor;
    }

    @Override
    public final int getHighlightColor() {
        return seventhColor;
    }

    @Override
    public final int getOnAccentColor() {
        return eighthColor;
    }

    @Override
    public final int getTextColor() {
        return ninthColor;
    }

    @Override
    public final int getSecondaryTextColor() {
        return tenthColor;
    }

    @Override
    public final int getScrollTrackColor() {
        return eleventhColor;
    }

    @Override
    public final int getScrollThumbColor() {
        return twelfthColor;
    }

    @Override
    public final int getScrollThumbEdgeColor() {
        return thirteenthColor;
    }

    @Override
    public final int getCaretColor() {
        return fifteenthColor;
    }

    @Override
    public final int getLinkColor() {
        return sixteenthColor;
    }

    @Override
    public final int getSelectionColor() {
        return fourteenthColor;
    }

    public final void setBlend(int delta) {
        // Each unit of delta moves the blend 10%, clamped to 0..100, so ten steps lead from one
        // scheme to the other.
        blendPercent = Math.min(Math.max(0, blendPercent + delta * 10), 100);

        firstColor = blendColor(from.getBackgroundColor(), to.getBackgroundColor());
        secondColor = blendColor(from.getSurfaceColor(), to.getSurfaceColor());
        thirdColor = blendColor(from.getBorderColor(), to.getBorderColor());
        fourthColor = blendColor(from.getDividerColor(), to.getDividerColor());
        fifthColor = blendColor(from.getMutedColor(), to.getMutedColor());
        sixthColor = blendColor(from.getHintColor(), to.getHintColor());
        seventhColor = blendColor(from.getHighlightColor(), to.getHighlightColor());
        eighthColor = blendColor(from.getOnAccentColor(), to.getOnAccentColor());
        ninthColor = blendColor(from.getTextColor(), to.getTextColor());
        tenthColor = blendColor(from.getSecondaryTextColor(), to.getSecondaryTextColor());
        eleventhColor = blendColor(from.getScrollTrackColor(), to.getScrollTrackColor());
        twelfthColor = blendColor(from.getScrollThumbColor(), to.getScrollThumbColor());
        thirteenthColor = blendColor(from.getScrollThumbEdgeColor(), to.getScrollThumbEdgeColor());
        // The field order differs from the getter order; each field is paired with its getter only
        // here.
        fourteenthColor = blendColor(from.getSelectionColor(), to.getSelectionColor());
        fifteenthColor = blendColor(from.getCaretColor(), to.getCaretColor());
        sixteenthColor = blendColor(from.getLinkColor(), to.getLinkColor());
    }
}
