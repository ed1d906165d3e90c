/*
 * Stores the element's first text child, trimmed, under its lower-cased element name, or an empty
 * string when it has no text.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;

public class ParseTextValue extends RootParser {

	public ParseTextValue(Node doc) {
		super(doc);
	}

	public void parse(HashMap stringValue) throws TransformerException {
		Node n = goTo("child::text()");
		String v = "";
		if (n != null) {
			v = n.getNodeValue();
		}
		stringValue.put(rootNode.getNodeName().toLowerCase(), v.trim());
	}
}
