/*
 * Shows one song's title, artist and lyrics, scrolled by keys, pointer drags and a velocity-driven
 * animation. setSong shows a loading message, then either reuses lyrics stored for the id or
 * starts a fetch whose ResultHandler later calls loadLyrics or setLines. scrollPos is the target
 * offset, animate moves displayPos toward it, and paint draws at displayPos. loadLyrics wraps the
 * text, sizes the scrollbar and saves the lyrics in the store.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SongListView extends BaseScreen {
  private ResultHandler callback = new ResultHandler(this);
  private SongInfo song;
  private WrappedText lyrics;
  /**
   * Non-null while a status message replaces the lyrics; paint and pointerDragged test it.
   */
  private String[] lines;
  private int scrollPos = 0;
  private int maxScroll = 0;
  private int displayPos = 0;
  /**
   * Added to scrollPos every fourth animate call and kept between -4 and 4 by the 2 and 8 keys.
   */
  private int scrollVelocity = 0;
  private ScrollModel scroll = new ScrollModel();
  private int animTicks = 0;
  private int lastX;
  private int lastY;
  private int dragOffset;

  public SongListView(ScreenHost creator) {
    super(creator);
    // The track and the view both span the full screen height.
    scroll.setViewLength(screenHeight);
    scroll.setTrackLength(screenHeight);
  }

  public final void handleKey(int keyCode) {
    switch (keyCode) {
      case Canvas.KEY_NUM2:
        if (scrollVelocity > -4) {
          scrollVelocity--;
        }
        break;
      case Canvas.KEY_NUM8:
        if (scrollVelocity < 4) {
          scrollVelocity++;
        }
        break;
      case -5:
      case Canvas.KEY_NUM5:
        scrollVelocity = 0;
        break;
      case -3:  // left
        // At the top, this key leaves the screen instead of paging.
        if (scrollPos == 0) {
          scrollVelocity = 0;
          goBack();
        } else {
          // Pages by two thirds of the screen: with screenHeight 300 it moves 200 pixels, clamped
          // at 0.
          scrollPos = Math.max(scrollPos - (screenHeight * 2) / 3, 0);
        }
        break;
      case -4:  // right
        scrollPos = Math.min(scrollPos + (screenHeight * 2) / 3, maxScroll);
        break;
      case -2:  // down
        scrollPos = Math.min(scrollPos + fontHeight, maxScroll);
        break;
      case -1:  // up
        scrollPos = Math.max(scrollPos - fontHeight, 0);
        break;
      case -7:  // right soft key
        scrollPos = 0;
        scrollVelocity = 0;
        goBack();
        break;
      default:
        break;
    }
  }

  public final void paint(Graphics g) {
    g.setFont(Fonts.headerFont);
    int y = -displayPos;
    g.setColor(0xEEEEEE);
    g.fillRect(0, y, screenWidth, fontHeight);
    g.setColor(0xDDDDDD);
    g.fillRect(0, y + fontHeight, screenWidth, 2 * fontHeight);
    g.setColor(0xBBBBBB);
    g.drawLine(0, y + 3 * fontHeight - 1, screenWidth, y + 3 * fontHeight - 1);
    g.setColor(0);
    g.drawString(song.getSongName(), 2, y + fontHeight / 2, Graphics.TOP | Graphics.LEFT);
    y += fontHeight;
    g.setColor(0x888888);
    g.drawString(song.getArtistNames(), 2, y + fontHeight / 2, Graphics.TOP | Graphics.LEFT);
    y += fontHeight;
    g.setColor(0);
    if (lines == null) {
      g.setFont(Fonts.bodyFont);
      String[] lines = lyrics.getLines();
      // Only lines that can reach the screen are drawn. For example, font height 20 and displayPos
      // 100 give y -60 and firstLine 2, which is drawn at y 0 after the pre-increment.
      int firstLine = Math.max(0, -y - fontHeight) / fontHeight;
      int lastLine = Math.min(lines.length, (screenHeight + displayPos) / fontHeight);
      y += firstLine * fontHeight;
      for (int i = firstLine; i < lastLine; i++) {
        g.drawString(lines[i], 2, y += fontHeight, Graphics.TOP | Graphics.LEFT);
      }
      drawScrollbar(g, scroll, screenWidth - 6, 0, displayPos);
    } else {
      // Messages are centred vertically as one block.
      y = (screenHeight - lines.length * fontHeight) / 2;
      for (int i = 0; i < lines.length; i++) {
        g.drawString(lines[i], centerX, y, Graphics.HCENTER | Graphics.TOP);
        y += fontHeight;
      }
    }
  }

  public final void pointerDragged(int x, int y) {
    if (isActive()) {
      if (lines == null) {
        scrollPos += lastY - y;
        lastY = y;
      }
      dragOffset += lastX - x;
      // dragOffset grows negative as the pointer moves right, so a rightward drag of
      // swipeThreshold pixels leaves the screen.
      if (dragOffset <= -swipeThreshold) {
        dragOffset = 0;
        scrollPos = 0;
        goBack();
      }
      lastX = x;
    }
  }

  public final void pointerPressed(int x, int y) {
    super.pointerPressed(x, y);
    dragOffset = 0;
    lastX = x;
    lastY = y;
  }

  public final void pointerReleased(int x, int y) {
    if (isActive()) {
      super.pointerReleased(x, y);
      dragOffset = 0;
      // Drag overscroll is only clamped here, to the range 0 to contentLength minus viewLength.
      scrollPos = Math.max(0, scrollPos);
      scrollPos = Math.min(scrollPos, Math.max(0, scroll.getContentLength() - scroll.getViewLength()));
    }
  }

  public final void setSong(SongInfo song) {
    this.song = song;
    lines = MainCanvas.loadingMessage;
    String key = song.getSongId();
    String lyricsText;
    SongInfo stored;
    stored = getStore().findSong(key);
    // A stored song without detail counts as not cached.
    lyricsText = stored == null ? null : stored.getDetail();
    if (lyricsText == null) {
      SongInfo.fetchSong(callback, key);
      lyrics = null;
      // Scroll state is cleared while lines keeps the loading message until the handler answers.
      scrollPos = 0;
      displayPos = 0;
      maxScroll = 0;
      scroll.setContentLength(0);
    } else {
      loadLyrics(key, lyricsText);
    }
  }

  private void loadLyrics(String key, String lyricsText) {
    // The wrap width leaves 6 pixels for the scrollbar and 2 for the left margin.
    lyrics = WrappedText.wrap(lyricsText, screenWidth - 6 - 2, Fonts.bodyFont);
    int actualHeight = lyrics.getLines().length * fontHeight;
    // The content length adds the two header lines.
    scroll.setContentLength(actualHeight + 2 * fontHeight);
    // For example, 30 lines at font height 20 on a 300-pixel screen give 600 - 300 + 60 + 2 = 362.
    maxScroll = Math.max(0, actualHeight - screenHeight + 3 * fontHeight + 2);
    lines = null;
    // Storing the text lets a later setSong for this id skip the fetch.
    getStore().saveSong(key, song.getSongName(), song.getArtistNames(), lyricsText);
  }

  public final void animate() {
    if (animTicks == 0) {
      animTicks = 4;
      scrollPos += scrollVelocity;
      // Position is clamped, and velocity stopped at an edge, only while isActive() is false.
      if (!isActive()) {
        if (scrollPos > maxScroll) {
          scrollPos = maxScroll;
          scrollVelocity = 0;
        } else if (scrollPos < 0) {
          scrollPos = 0;
          scrollVelocity = 0;
        }
      }
    }
    animTicks--;
    // displayPos halves its distance to scrollPos on each call. A one-pixel gap below the target
    // is stepped separately because integer halving would stall: (10 + 11) / 2 = 10.
    if (displayPos + 1 == scrollPos) {
      displayPos += 1;
    } else {
      displayPos = (displayPos + scrollPos) / 2;
    }
  }

  /**
   * Static accessors through which ResultHandler reaches the view's private state.
   */
  static String[] setLines(SongListView view, String[] lines) {
    view.lines = lines;
    return lines;
  }

  static SongInfo getSong(SongListView view) {
    return view.song;
  }

  static void loadLyrics(SongListView view, String key, String lyricsText) {
    view.loadLyrics(key, lyricsText);
  }
}
