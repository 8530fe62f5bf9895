/**
 * Holds one parsed XML element. Only subclasses may replace it.
 */
public class ModelHolder {

	private XmlElement model;
	
	public final XmlElement getModel() {
		return model;
	}
	
	protected final void setModel(XmlElement model) {
		this.model = model;
	}
}
