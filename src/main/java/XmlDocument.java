/**
 * Parses a simple XML string into a tree of XmlElement and TextNode nodes and writes it back out.
 * parse hangs everything under a placeholder root, then promotes the first parsed child to be the
 * document's root, and any exception during this becomes a ServiceException. escapeXml and
 * unescapeXml convert the characters <, >, " and & to and from their entity forms. toString
 * prefixes the root's serialization with an XML declaration.
 */
public final class XmlDocument {
    private XmlElement root;

    public XmlDocument() {
        this("root");
    }

    private XmlDocument(String name) {
        root = new XmlElement(name);
    }

    public final XmlElement getRoot() {
        return root;
    }

    public static String escapeXml(String s) {
        // Each of the four characters is replaced by its entity and all other characters are
        // copied. Because & is replaced character by character, existing entities are escaped
        // again, e.g. "&lt;" becomes "&amp;lt;".
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<':
                result.append("&lt;");
                continue;
            case '>':
                result.append("&gt;");
                continue;
            case '"':
                result.append("&quot;");
                continue;
            case '&':
                result.append("&amp;");
                continue;
            default:
                result.append(c);
                break;
            }
        }
        return result.toString();
    }

    public static XmlDocument parse(String xml) throws ServiceException {
        try {
            XmlDocument doc = new XmlDocument();
            XmlElement element = doc.root;
            int pos = 0;
            // Everything up to the first '<' after a leading declaration is skipped.
            if (xml.startsWith("<?xml")) {
                pos = xml.indexOf("<", xml.indexOf(">"));
            }
            parseInto(xml, element, pos);
            // the placeholder root is replaced by the first parsed element
            doc.root = (XmlElement)doc.root.getChildren().firstElement();
            return doc;
        } catch (Exception e) {
            throw new ServiceException();
        }
    }

    // Adds the nodes found from pos onwards to element; a closing tag continues in the parent.
    private static void parseInto(String xml, XmlElement element, int pos) {
        while (pos < xml.length()) {
            if (xml.startsWith("<", pos)) {
                int end = xml.indexOf(">", pos) + 1;
                // A closing tag only moves back up to the parent; its name is not read.
                if (xml.charAt(pos + 1) == '/') {
                    element = element.getParent();
                    pos = end;
                    continue;
                }
                // tagEnd points at '>', or at the '/' of a self-closing tag.
                int tagEnd = end - 1;
                // For "<br/>", end is 5 and tagEnd moves from 4 to 3, so the tag name is "br".
                if (xml.charAt(tagEnd - 1) == '/') {
                    tagEnd--;
                }
                int start;
                String tag;
                // The tag name ends at the first space inside the tag, or at tagEnd when there is
                // none.
                if ((start = xml.indexOf(" ", pos)) > 0 && start < tagEnd) {
                    tag = xml.substring(pos + 1, start);
                } else {
                    tag = xml.substring(pos + 1, tagEnd);
                    start = tagEnd;
                }
                XmlElement newElement = new XmlElement(tag);
                // Reads name="value" pairs. Spaces are skipped, and the loop ends when start
                // reaches the last two characters before end, or when an index search returned -1
                // and left start at 0. Example: for <a b="1"> the pair starts at index 3, the
                // value "1" lies between the quotes at 5 and 7, and start moves to 8, which ends
                // the loop.
                while (true) {
                    if (xml.charAt(start) == ' ') {
                        start++;
                        continue;
                    }
                    if (start == 0 || start >= end - 2) {
                        break;
                    }
                    int equalsSign = xml.indexOf("=\"", start);
                    String value = xml.substring(equalsSign + 2, xml.indexOf("\"", equalsSign + 2));
                    newElement.setAttribute(new XmlAttribute(xml.substring(start, equalsSign), unescapeXml(value)));
                    // Moves start just past the closing quote of the value just read.
                    start = xml.indexOf('\"', xml.indexOf('\"', start + 1) + 1) + 1;
                }
                element.addChild(newElement);
                // Only a tag that is not self-closing becomes the element that later nodes are
                // added to.
                if (xml.charAt(tagEnd) != '/') {
                    element = newElement;
                }
                pos = end;
                continue;
            }
            // Text runs to the next '<' or to the end of the input and is kept after unescaping,
            // whitespace included.
            int end = xml.indexOf("<", pos);
            if (end < 0) {
                end = xml.length();
            }
            String text = xml.substring(pos, end);
            element.addChild(new TextNode(unescapeXml(text)));
            pos = end;
        }
    }

    public final String toString() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + root.toString();
    }

    /**
     * &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
     */
    public static String unescapeXml(String s) {
        s = LyricsRecord.replaceAll(s, "&lt;", "<");
        s = LyricsRecord.replaceAll(s, "&gt;", ">");
        s = LyricsRecord.replaceAll(s, "&quot;", "\"");
        s = LyricsRecord.replaceAll(s, "&amp;", "&");
        return s;
    }
}
