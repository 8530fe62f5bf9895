/**
 * Holds one song's id, name, artists and optional lyrics text (detail). The XML constructor leaves
 * detail null. The static methods start a LyricsFetcher on a new thread for the named request,
 * passing the ResultHandler that receives the outcome.
 */
public class SongInfo {
  private String artistNames;
  private String songName;
  private String songId;
  private String detail;

  public SongInfo(XmlElement el) {
    this.artistNames = el.getAttribute("artistNames");
    this.songName = el.getAttribute("songName");
    this.songId = el.getAttribute("idSongs");
  }

  public SongInfo(String songId, String songName, String artistNames, String detail) {
    this.artistNames = artistNames;
    this.songName = songName;
    this.songId = songId;
    this.detail = detail;
  }

  public final String getArtistNames() {
    return artistNames;
  }

  public final String getSongId() {
    return songId;
  }

  public final String getSongName() {
    return songName;
  }

  public final String getDetail() {
    return detail;
  }

  private SongInfo() {
  }

  public static void fetchSong(ResultHandler listener, String id) {
    startRequest(listener, "getSong", id);
  }

  protected static void startRequest(ResultHandler listener, String method, String param) {
    // Returns as soon as the thread starts, so the caller gets no result from this call.
    new Thread(new LyricsFetcher(listener, method, param)).start();
  }

  public static void searchSongs(ResultHandler listener, String query) {
    startRequest(listener, "searchSongs", query);
  }
}
