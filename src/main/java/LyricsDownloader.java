/*
 * Loads lyrics for one song on a background thread, first from the local SongText record store and
 * otherwise from the web service, caching what it fetches. A cached hit raises the song's rank by
 * one and resaves it in the Song store; a fetch saves the lyrics and the song unchanged. Results
 * and errors reach the listener only if the task was not cancelled.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class LyricsDownloader extends CancellableTask {
	
	public LyricsDownloader(LyricsListener listener, Song song, String keywordsId) {
		this.listener = listener;
		this.keywords = keywordsId;
		this.song = song;
		
		// start() comes last so that the new thread sees every field already set.
		start();
	}

	public final void run() {
		RecordStore lyricsDb = null;
		RecordStore songDb = null;
		
		try {
			lyricsDb = RecordStore.openRecordStore("SongText", true);
			songDb = RecordStore.openRecordStore("Song", true);
			
			RecordEnumeration lyricsEnum = lyricsDb.enumerateRecords(null, null, false);
			
			while (lyricsEnum.hasNextElement()) {
				LyricsRecord lyrics = LyricsRecord.deserialize(lyricsEnum.nextRecord());
				
				if (lyrics.getId().equals(song.getSongId())) {
					song.setRank(song.getRank() + 1);
					song.save(songDb);
					
					if (!isCancelled()) {
						listener.onLyricsLoaded(lyrics);
					}
					
					// Returning here still runs the finally block that closes both stores.
					return;
				}
			}
			
			XmlDocument xml = Song.fetch("action=getSong&idKeywords=" + keywords + "&idSongs=" + song.getSongId());
			XmlElement root = xml.getRoot();
			
			LyricsRecord lyrics = new LyricsRecord(song.getSongId(), root.getText());
			
			lyrics.save(lyricsDb);
			song.save(songDb);
			
			if (!isCancelled()) {
				listener.onLyricsLoaded(lyrics);
			}
		} catch (Exception e) {
			if (!isCancelled()) {
				listener.onError(e);
			}
		} finally {
			try {
				songDb.closeRecordStore();
			} catch (Exception e) {
			}
			
			try {
				lyricsDb.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
	
	private LyricsListener listener;
	
	private String keywords;
	private Song song;
}
