/*
 * A node of the parsed XML tree, holding a tag name, its attributes in insertion order and its
 * child nodes. addChild also sets the child's parent, which the parser uses to climb back up at
 * closing tags. toString serializes the element together with its children, recursively.
 */
import java.util.Vector;

public final class XmlElement extends ModelHolder {
    private String tagName;
    private Vector attributes = new Vector();
    private Vector children = new Vector();

    public XmlElement(String name) {
        tagName = name;
    }

    public final void addChild(ModelHolder child) {
        children.addElement(child);
        child.setParent(this);
    }

    /**
     * Linear search that returns null when no attribute has the name.
     */
    public final String getAttribute(String name) {
        for (int i = 0; i < attributes.size(); i++) {
            XmlAttribute attr = (XmlAttribute)attributes.elementAt(i);
            if (attr.getName().equals(name)) {
                return attr.getValue();
            }
        }
        return null;
    }

    public final Vector getChildren() {
        return children;
    }

    public final String getText() {
        String text = "";
        for (int i = 0; i < children.size(); i++) {
            ModelHolder child = (ModelHolder)children.elementAt(i);
            // Text children add their text; other children add their serialized form.
            text = child instanceof TextNode ? text + ((TextNode)child).getText() : text + child;
        }
        return text;
    }

    /**
     * An existing name keeps its position and only takes the new value; a new name is appended.
     */
    public final void setAttribute(XmlAttribute newAttr) {
        for (int i = 0; i < attributes.size(); i++) {
            XmlAttribute attr = (XmlAttribute)attributes.elementAt(i);
            if (attr.getName().equals(newAttr.getName())) {
                attr.setValue(newAttr.getValue());
                return;
            }
        }
        attributes.addElement(newAttr);
    }

    public final String toString() {
        String s = "<" + tagName;
        for (int i = 0; i < attributes.size(); i++) {
            s = s + " " + attributes.elementAt(i);
        }
        // An element with no children is written self-closing, even if it was parsed with separate
        // start and end tags.
        if (children.size() == 0) {
            s = s + " />";
        } else {
            s = s + ">";
            for (int i = 0; i < children.size(); i++) {
                s = s + children.elementAt(i);
            }
            s = s + "</" + tagName + ">";
        }
        return s;
    }
}
