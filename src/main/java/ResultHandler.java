/*
 * Receives the outcome of a lyrics request for one SongListView. onError maps the exception type
 * to a status message shown by the view. onLyrics shows lyrics only when the response's param
 * attribute matches the song the view currently holds.
 */
import java.io.IOException;
import java.util.Vector;

public final class ResultHandler {
  private final SongListView view;

  public ResultHandler(SongListView songListView) {
    view = songListView;
  }

  public final void onError(Exception e) {
    if (e instanceof SecurityException) {
      SongListView.setLines(view, MainCanvas.internetDeniedMessage);
    } else if (e instanceof IOException) {
      SongListView.setLines(view, MainCanvas.connectionErrorMessage);
    } else if (e instanceof ProtocolException) {
      SongListView.setLines(view, MainCanvas.serviceUnavailableMessage);
    } else if (e != null) {
      SongListView.setLines(view, new String[] { e.toString() });
    }
  }

  public final void onLyrics(XmlParser xml) {
    XmlElement root = xml.getRoot();
    Vector result = root.getChildren();
    String id = root.getAttribute("param");
    // Drops a response for a song the view is no longer showing.
    if (SongListView.getSong(view).getSongId().equals(id)) {
      if (result.size() == 0) {
        SongListView.setLines(view, MainCanvas.noLyricsMessage);
      } else {
        SongListView.loadLyrics(view, root.getAttribute("param"), result.elementAt(0).toString());
      }
    }
  }
}
