/**
 * Receives the loaded lyrics record, or the exception that stopped loading.
 */
public interface LyricsListener {

	void onLyricsLoaded(LyricsRecord result);
	
	void onError(Exception e);
	
}
