/*
 * Reads the first text of each child element, trimmed, into the map under the child's element name
 * as written, such as X, Y or Z.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NodeList;

public class ParseCoord extends RootParser {

	public ParseCoord(org.w3c.dom.Node doc) {
		super(doc);
	}

	public void parse(HashMap coord) throws TransformerException {
		// Clearing lets a map that is reused across points hold only this point's axes, so a Z
		// from an earlier point does not carry over.
		coord.clear();
		String v = "";
		NodeList nodeList = com.sun.org.apache.xpath.internal.XPathAPI
				.selectNodeList(rootNode, "child::*");
		for (int i = 0; i < nodeList.getLength(); i++) {
			NodeList nodes = com.sun.org.apache.xpath.internal.XPathAPI
					.selectNodeList(nodeList.item(i), "child::text()");
			v = nodes.item(0).getNodeValue();
			coord.put(nodeList.item(i).getNodeName(), v.trim());
		}
	}
}
