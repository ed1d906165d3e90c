package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;

public class ParseCoordinateSystem extends RootParser {

	public ParseCoordinateSystem(Node doc) {
		super(doc);
	}

	/**
	 * Stores the trimmed text under the lower-cased element name, COORDINATESYSTEM.
	 */
	public void parse(HashMap map) throws TransformerException {
		Node n = goTo("child::text()");
		String v = n.getNodeValue();
		map.put(rootNode.getNodeName().toLowerCase(), v.trim());
	}
}
