/**
 * Parses a small subset of XML into an XmlElement tree and escapes text for output. parse skips an
 * optional declaration and fills a synthetic root via parseElements. It then replaces that root
 * with its first child, and any exception becomes a ProtocolException. parseElements keeps a
 * current element: it descends into each open tag that is not self-closing, climbs on each close
 * tag, and adds text between tags as TextNode children.
 */
public final class XmlParser {
  private XmlElement root;

  public XmlParser() {
    this("root");
  }

  private XmlParser(String rootName) {
    root = new XmlElement(rootName);
  }

  public final XmlElement getRoot() {
    return root;
  }

  public static String escape(String stringText) {
    // Escapes the same four entities that parse decodes; apostrophes pass through unchanged.
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < stringText.length(); i++) {
      char ch = stringText.charAt(i);
      switch (ch) {
        case '<':
          result.append("&lt;");
          break;
        case '>':
          result.append("&gt;");
          break;
        case '&':
          result.append("&amp;");
          break;
        case '"':
          result.append("&quot;");
          break;
        default:
          result.append(ch);
          break;
      }
    }
    return result.toString();
  }

  public static XmlParser parse(String xmlText) throws ProtocolException {
    try {
      XmlParser xml = new XmlParser();
      int start = 0;
      if (xmlText.startsWith("<?xml")) {
        // start becomes the first '<' after the declaration's closing '>'.
        start = xmlText.indexOf("<", xmlText.indexOf(">"));
      }
      parseElements(xmlText, xml.root, start);
      // An empty document leaves the root childless, so firstElement throws and parse reports a
      // ProtocolException.
      xml.root = (XmlElement) xml.root.getChildren().firstElement();
      return xml;
    } catch (Exception e) {
      throw new ProtocolException();
    }
  }

  private static void parseElements(String xmlText, XmlElement el, int pos) {
    while (pos < xmlText.length()) {
      if (xmlText.startsWith("<", pos)) {
        int nextPosition = xmlText.indexOf(">", pos) + 1;
        if (xmlText.charAt(pos + 1) == '/') {
          el = el.getParent();
          pos = nextPosition;
          continue;
        }
        int end = nextPosition - 1;
        // end points at the closing '>', or at the '/' before it for a self-closing tag, so the
        // name and attribute scans stop before it.
        if (xmlText.charAt(end - 1) == '/') end--;
        XmlElement child;
        int p2 = xmlText.indexOf(" ", pos);
        // The tag name ends at the first space inside the tag, or else at end.
        if (p2 > 0 && p2 < end) {
          child = new XmlElement(xmlText.substring(pos + 1, p2));
        } else {
          child = new XmlElement(xmlText.substring(pos + 1, end));
          p2 = end;
        }
        int p = p2;
        while (true) {
          if (xmlText.charAt(p) == ' ') {
            p++;
            continue;
          }
          if (p == 0 || p >= nextPosition - 2) {
            break;
          }
          int pA = p;
          // Attributes must look like name="value" with no spaces around '='; the name runs from
          // pA up to the '='.
          int v1 = xmlText.indexOf("=\"", pA);
          String value = xmlText.substring(v1 + 2, xmlText.indexOf("\"", v1 + 2));
          value = LyricsRecord.replaceAll(value, "&lt;", "<");
          value = LyricsRecord.replaceAll(value, "&gt;", ">");
          value = LyricsRecord.replaceAll(value, "&quot;", "\"");
          // &amp; is decoded last, so &amp;lt; becomes &lt; rather than <.
          value = LyricsRecord.replaceAll(value, "&amp;", "&");
          child.setAttribute(new XmlAttribute(xmlText.substring(pA, v1), value));
          // continue right after the closing quote of the value
          v1 = xmlText.indexOf('"', pA + 1);
          int v2 = xmlText.indexOf('"', v1 + 1);
          p = v2 + 1;
        }
        el.addChild(child);
        // A self-closing tag stays a leaf; otherwise the content that follows nests inside the
        // child.
        if (xmlText.charAt(end) != '/') {
          el = child;
        }
        pos = nextPosition;
        continue;
      }
      // Text runs to the next '<' or to the end of the input.
      int nextPosition = xmlText.indexOf("<", pos);
      if (nextPosition < 0) {
        nextPosition = xmlText.length();
      }
      el.addChild(new TextNode(xmlText.substring(pos, nextPosition)));
      pos = nextPosition;
    }
  }

  public final String toString() {
    // Prefixes a UTF-8 declaration to the root's own serialisation.
    return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + root.toString();
  }
}
