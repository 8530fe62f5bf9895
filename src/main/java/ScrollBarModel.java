/**
 * Maps a list onto a scroll track. Thumb length is track × visible ÷ items, so track 100 with 5 of
 * 20 items visible gives 25, and the offset is track × first ÷ items. On the last page the thumb
 * is pinned to the end (100 − 25 − 1 = 74, not 75); when all items fit, it spans the track from 0.
 */
public final class ScrollBarModel {

	private int itemCount;
	private int trackLength;
	private int visibleCount;
	
	public final int getThumbLength() {
		if (itemCount <= visibleCount) {
			return trackLength - 1;
		}

		return trackLength * visibleCount / itemCount;
	}

	public final int getThumbOffset(int firstVisible) {
		if (itemCount <= visibleCount) {
			return 0;
		}

		if (firstVisible + visibleCount == itemCount) {
			return trackLength - getThumbLength() - 1;
		}

		return trackLength * firstVisible / itemCount;
	}
	
	public final int getItemCount() {
		return itemCount;
	}
	
	public final int getTrackLength() {
		return trackLength;
	}
	
	public final int getVisibleCount() {
		return visibleCount;
	}
	
	public final void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	
	public final void setTrackLength(int trackLength) {
		this.trackLength = trackLength;
	}
	
	public final void setVisibleCount(int visibleCount) {
		this.visibleCount = visibleCount;
	}
}
