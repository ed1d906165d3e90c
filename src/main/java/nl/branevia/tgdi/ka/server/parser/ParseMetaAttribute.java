/*
 * Stores the element's first single-line text value, prefixed with "@", under the lower-cased
 * element name in the caller's map.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseMetaAttribute extends RootParser {

	public ParseMetaAttribute(Node doc) {
		super(doc);
	}

	public void parse(HashMap result) throws TransformerException {
		NodeList list = rootNode.getChildNodes();
		ArrayList text = RootParser.getNodeValues(list);
		// Text "abc" becomes "@abc"; with no single-line text child, get(0) throws
		// IndexOutOfBoundsException.
		result.put(rootNode.getNodeName().toLowerCase(), new StringBuffer("@").append(
				(String) text.get(0)).toString());
	}
}
