/*
 * Parses each child element with a factory parser and collects, into a list, the entry that each
 * child stores under its own lower-cased element name.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseList extends RootParser {

	public ParseList(Node doc) {
		super(doc);
	}

	public void parse(HashMap map) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
		ArrayList resultList = new ArrayList();
		NodeList nodeList = com.sun.org.apache.xpath.internal.XPathAPI
				.selectNodeList(rootNode, "child::*");
		// All children share one map, so each child's entry is read right after its parse and
		// before the next child writes.
		HashMap result = new HashMap();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node n = nodeList.item(i);
			RootParser parser = factory.getParser(n);
			parser.parse(result);
			resultList.add(result.get(n.getNodeName().toLowerCase()));
		}
		// An element with no children adds no key at all rather than an empty list.
		if (resultList.size() > 0) {
			map.put(rootNode.getNodeName().toLowerCase(), resultList);
		}
	}
}
