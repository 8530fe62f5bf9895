/*
 * Shows one song's lyrics as a scrolling page: a three-row header with the song and artist names,
 * then the wrapped lyric lines and a scroll bar. openPage resets the view and starts a
 * LyricsDownloader, which reports back through onLyricsLoaded or onError. Until lyrics arrive,
 * statusLines holds a message that paint centers in place of the text. Key and pointer handlers
 * only move scrollTarget or keyStep, tick eases scrollOffset toward scrollTarget, and paint draws
 * from scrollOffset, so the view follows input smoothly over several ticks.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextViewer extends Page implements LyricsListener {
    private int anchorX;
    /**
     * Horizontal drag distance since the press. It grows when the pointer moves left, so a
     * rightward drag makes it negative.
     */
    private int dragOffset;
    private int anchorY;
    private Song header;
    private ScrollBarModel scrollBarModel = new ScrollBarModel();
    private String[] statusLines;
    private WrappedText textLines;
    private int scrollTarget = 0;
    private int maxScroll = 0;
    private int scrollOffset = 0;
    /**
     * Pixels added to scrollTarget once per four ticks for continuous scrolling started by keys 2
     * and 8. A negative value scrolls up.
     */
    private int keyStep = 0;
    /**
     * Counts ticks down from 4 so that keyStep is applied only once in four ticks.
     */
    private int animationFrames = 0;
    private LyricsDownloader loader;

    public TextViewer(PageStack stack) {
        super(stack);
        scrollBarModel.setVisibleCount(screenHeight);
        scrollBarModel.setTrackLength(screenHeight);
    }

    @Override
    public final void onError(Exception e) {
        if (e instanceof SecurityException) {
            statusLines = MainCanvas.internetDeniedMessage;
        } else if (e instanceof IOException) {
            statusLines = MainCanvas.connectionErrorMessage;
        } else if (e instanceof ServiceException) {
            statusLines = MainCanvas.serviceUnavailableMessage;
        } else if (e != null) {
            statusLines = new String[] { e.toString() };
        }
    }

    @Override
    public final void onLyricsLoaded(LyricsRecord lyricsRecord) {
        String lyrics = lyricsRecord.getLyrics();
        // Lines are wrapped 8 pixels narrower than the screen: 2 for the left margin used when
        // drawing, and 6 for the scroll bar drawn at screenWidth - 6.
        textLines = WrappedText.wrap(lyrics, screenWidth - 6 - 2, Fonts.bodyFont);
        int contentHeight = textLines.getLines().length * fontHeight;
        scrollBarModel.setItemCount(3 * fontHeight + 2 + contentHeight);
        // Content is the 3-row header, 2 extra pixels and the lyric lines, and the furthest scroll
        // puts its bottom at the screen's bottom. Example: fontHeight 10, 50 lines and
        // screenHeight 300 give 500 - 300 + 32 = 232.
        maxScroll = Math.max(0, contentHeight - screenHeight + 3 * fontHeight + 2);
        // Clearing the message makes paint draw the lyrics instead.
        statusLines = null;
    }

    // Raw key codes: -1..-4 arrows, -5 select, -7 soft key.
    @Override
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
        case -7: {
            scrollTarget = 0;
            keyStep = 0;
            // Scroll state is reset before goBack() is called.
            goBack();
            return;
        }
        case -5:
        case Canvas.KEY_NUM5: {
            // Select or 5 stops the continuous scrolling started with keys 2 and 8.
            keyStep = 0;
            break;
        }
        case -4: {
            // Pages down by two thirds of the screen without passing maxScroll, e.g. 200 pixels on
            // a 300-pixel screen.
            scrollTarget = Math.min(scrollTarget + (screenHeight * 2) / 3, maxScroll);
            return;
        }
        case -3: {
            // When the view is already at the top, this key leaves the page instead of paging up.
            if (scrollTarget == 0) {
                keyStep = 0;
                goBack();
                return;
            }
            scrollTarget = Math.max(scrollTarget - (screenHeight * 2) / 3, 0);
            return;
        }
        case -2: {
            scrollTarget = Math.min(scrollTarget + fontHeight, maxScroll);
            return;
        }
        case -1: {
            scrollTarget = Math.max(scrollTarget - fontHeight, 0);
            return;
        }
        case Canvas.KEY_NUM2: {
            // Keys 2 and 8 keep keyStep within -4..4; tick adds it to scrollTarget every fourth
            // call.
            if (keyStep > -4) {
                keyStep--;
                return;
            }
            // At the limit a further press is ignored.
            break;
        }
        case Canvas.KEY_NUM8: {
            if (keyStep < 4) {
                keyStep++;
                return;
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public final void paint(Graphics g) {
        ColorScheme scheme = getTheme();
        g.setFont(Fonts.headerFont);
        // The header is drawn shifted by scrollOffset, so it scrolls away together with the
        // lyrics.
        int y = -scrollOffset;
        g.setColor(scheme.getSurfaceColor());
        g.fillRect(0, y, screenWidth, fontHeight);
        g.setColor(scheme.getBackgroundColor());
        g.fillRect(0, y + fontHeight, screenWidth, fontHeight * 2);
        g.setColor(scheme.getBorderColor());
        // Border line on the last pixel row of the header's third row.
        g.drawLine(0, y + fontHeight * 3 - 1, screenWidth, y + fontHeight * 3 - 1);
        g.setColor(scheme.getTextColor());
        g.drawString(header.getSongName(), 2, y + fontHeight / 2, Graphics.TOP | Graphics.LEFT);
        y += fontHeight;
        g.setColor(scheme.getSecondaryTextColor());
        g.drawString(header.getArtistNames(), 2, y + fontHeight / 2, Graphics.TOP | Graphics.LEFT);
        y += fontHeight;
        g.setColor(scheme.getTextColor());
        if (statusLines != null) {
            // A message replaces the text: its lines are centered vertically on the screen, and
            // the scroll bar is not drawn.
            y = (screenHeight - statusLines.length * fontHeight) / 2;
            for (int i = 0; i < statusLines.length; i++) {
                g.drawString(statusLines[i], centerX, y, Graphics.TOP | Graphics.HCENTER);
                y += fontHeight;
            }
            return;
        }
        g.setFont(Fonts.bodyFont);
        String[] lines = textLines.getLines();
        int startLine = Math.max(0, -y - fontHeight) / fontHeight;
        // Upper bound on the lines that can reach the screen, capped at the line count.
        int endLine = Math.min(lines.length, (scrollOffset + screenHeight) / fontHeight);
        y += startLine * fontHeight;
        for (int i = startLine; i < endLine; i++) {
            y += fontHeight;
            g.drawString(lines[i], 2, y, Graphics.TOP | Graphics.LEFT);
        }
        drawScrollBar(g, scrollBarModel, screenWidth - 6, 0, scrollOffset, scheme);
    }

    @Override
    public final void pointerDragged(int x, int y) {
        // A vertical drag moves scrollTarget only while lyrics are shown; a rightward drag past
        // swipeThreshold calls goBack().
        if (isPointerDown()) {
            if (statusLines == null) {
                // Moving the pointer up raises scrollTarget. It may go past 0 or maxScroll here,
                // and tick does not clamp it while the pointer is down.
                scrollTarget += anchorY - y;
                anchorY = y;
            }
            dragOffset += anchorX - x;
            if (dragOffset <= -swipeThreshold) {
                dragOffset = 0;
                scrollTarget = 0;
                goBack();
            }
            anchorX = x;
        }
    }

    @Override
    public final void pointerPressed(int x, int y) {
        dragOffset = 0;
        anchorX = x;
        anchorY = y;
        setPointerDown(true);
    }

    @Override
    public final void pointerReleased(int y) {
        if (isPointerDown()) {
            dragOffset = 0;
            setPointerDown(false);
            // On release the target is clamped to 0 and to item count minus visible count. Once
            // lyrics are loaded this equals maxScroll, e.g. 532 - 300 = 232 in the earlier
            // example.
            scrollTarget = Math.max(0, scrollTarget);
            scrollTarget = Math.min(scrollTarget,
                Math.max(0, scrollBarModel.getItemCount() - scrollBarModel.getVisibleCount()));
        }
    }

    public final void openPage(Song song, String keywords) {
        header = song;
        statusLines = MainCanvas.loadingMessage;
        if (loader != null) {
            // Any previous download is cancelled before the state is reset.
            loader.cancel();
        }
        textLines = null;
        scrollTarget = 0;
        scrollOffset = 0;
        maxScroll = 0;
        // An item count of 0 keeps the release clamp at 0 until lyrics arrive.
        scrollBarModel.setItemCount(0);
        // Started last, so stored lyrics that load at once are not cleared again.
        loader = new LyricsDownloader(this, song, keywords);
    }

    @Override
    public final void tick() {
        // Every fourth call applies keyStep. Reaching either end stops the continuous scroll and,
        // unless the pointer is down, pulls the target back to that end.
        if (animationFrames == 0) {
            animationFrames = 4;
            scrollTarget += keyStep;
            if (scrollTarget > maxScroll) {
                if (!isPointerDown()) {
                    scrollTarget = maxScroll;
                }
                keyStep = 0;
            } else if (scrollTarget < 0) {
                if (!isPointerDown()) {
                    scrollTarget = 0;
                }
                keyStep = 0;
            }
        }
        animationFrames--;
        // Otherwise the offset halves its distance to the target each tick. Integer division would
        // stop one short when the target is one above, since (9 + 10) / 2 = 9, so that case steps
        // by one. Example from 0 to 100: 50, 75, 87, 93, 96, 98, 99, 100.
        if (scrollOffset + 1 == scrollTarget) {
            scrollOffset++;
        } else {
            scrollOffset = (scrollOffset + scrollTarget) / 2;
        }
    }
}
