/**
 * Holds a text string, returning it raw from getText and XML-escaped from toString.
 */
public final class TextNode extends ModelHolder {

	private String text;

	public TextNode(String s) {
		this.text = s;
	}

	public final String getText() {
		return text;
	}

	public final String toString() {
		return XmlDocument.escapeXml(text);
	}
}
