/**
 * Holds one XmlElement that subclasses may set and any caller may read.
 */
public class ItemHolder {

	private XmlElement item;
	
	public final XmlElement getItem() {
		return item;
	}
	
	protected final void setItem(XmlElement item) {
		this.item = item;
	}
	
}
