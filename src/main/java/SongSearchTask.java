/*
 * Runs a song search on its own thread. An empty query lists every song saved in the Song record
 * store, highest rank first, with no keywords id. Any other query is percent-encoded and sent to
 * the web service; the root's children become Song objects, and its idKeywords attribute is passed
 * along. Results or errors reach the listener only when the task was not cancelled.
 */
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SongSearchTask extends CancellableTask {

	public SongSearchTask(SearchListener listener, String query) {
		this.listener = listener;
		this.query = query;
		
		start();
	}
	
	public final void run() {
		RecordStore recordStore = null;
		try {
			if (query.length() == 0) {
				Vector songs = new Vector();
				
				recordStore = RecordStore.openRecordStore("Song", true);
				RecordEnumeration songEnum = recordStore.enumerateRecords(null, null, false);
				
				while (songEnum.hasNextElement()) {
					songs.addElement(Song.deserialize(songEnum.nextRecord()));
				}
				songEnum.destroy();
				
				if (!isCancelled()) {
					Song.sortByRank(songs);
					listener.onSearchResults(songs, null);
				}
			} else {
				XmlDocument xml = Song.fetch("action=searchSongs&keyword=" + LyricsRecord.urlEncode(query));
				XmlElement root = xml.getRoot();

				final Vector songs = root.getChildren();

				for (int i = 0; i < songs.size(); ++i) {
					// The children vector is reused: each XmlElement is replaced in place by the
					// Song built from it.
					songs.setElementAt(new Song((XmlElement) songs.elementAt(i)), i);
				}
				
				if (!isCancelled()) {
					listener.onSearchResults(songs, root.getAttribute("idKeywords"));
				}
			}
		} catch (Exception e) {
			if (!isCancelled()) {
				listener.onError(e);
			}
		} finally {
			try {
				// recordStore is null when the query was not empty; the empty catch absorbs that.
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
	
	private SearchListener listener;
	private String query;
	
}
