/*
 * Turns each child coordinate element into a space-separated string and stores the list of those
 * strings under pointlist.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsePointList extends RootParser {

	public ParsePointList(Node doc) {
		super(doc);
	}

	public void parse(HashMap map) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
		// One coords map is reused for every child, so each string is built right after that
		// child's parse.
		HashMap coords = new HashMap();
		ArrayList coordList = new ArrayList();
		NodeList nodeList = com.sun.org.apache.xpath.internal.XPathAPI
				.selectNodeList(rootNode, "child::*");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node n = nodeList.item(i);
			RootParser parser = factory.getParser(n);
			parser.parse(coords);
			// For X 1.0 and Y 2.5 this gives "1.0 2.5"; a Z of 3 extends it to "1.0 2.5 3".
			String coord = new StringBuffer(String.valueOf((String) coords.get("X"))).append(
					" ").append((String) coords.get("Y")).toString();
			if (coords.containsKey("Z")) {
				coord = new StringBuffer(coord).append(" ").append(
						(String) coords.get("Z")).toString();
			}
			coordList.add(coord);
		}
		// The point strings are added under POINTLIST to the value map being filled.
		map.put(RootParser.POINTLIST, coordList);
	}
}
