/*
 * Callback for song search results with their keywords id, or for an error.
 */
import java.util.Vector;

public interface SearchListener {
	
	void onSearchResults(Vector result, String keywordsId);
	
	void onError(Exception e);
	
}
