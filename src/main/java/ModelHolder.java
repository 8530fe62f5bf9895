/**
 * A node of the parsed XML tree. It holds its parent element, which only subclasses may set.
 */
public class ModelHolder {

	private XmlElement parent;
	
	public final XmlElement getParent() {
		return parent;
	}
	
	protected final void setParent(XmlElement parent) {
		this.parent = parent;
	}
}
