/**
 * Maps a content length and a visible view length onto a scrollbar track. thumbLength scales the
 * track by view over content, and thumbOffset scales a content offset the same way.
 */
public final class ScrollModel {
  private int contentLength;
  private int trackLength;
  private int viewLength;

  public final int thumbLength() {
    // When everything fits, the thumb fills the track. For example, track 100, view 100 and
    // content 400 give thumb 25, and offset 200 gives 50.
    if (contentLength <= viewLength) {
      return trackLength;
    }
    return (trackLength * viewLength) / contentLength;
  }

  public final int thumbOffset(int offset) {
    if (contentLength <= viewLength) {
      return 0;
    }
    return (trackLength * offset) / contentLength;
  }

  public final int getContentLength() {
    return contentLength;
  }

  public final int getTrackLength() {
    return trackLength;
  }

  public final int getViewLength() {
    return viewLength;
  }

  public final void setContentLength(int contentLength) {
    this.contentLength = contentLength;
  }

  public final void setTrackLength(int trackLength) {
    this.trackLength = trackLength;
  }

  public final void setViewLength(int viewLength) {
    this.viewLength = viewLength;
  }
}
