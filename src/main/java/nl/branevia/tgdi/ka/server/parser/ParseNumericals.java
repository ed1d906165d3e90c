/*
 * Parses the first single-line text among the root's children as a double and stores it under
 * realvalue in a new map placed under value.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseNumericals extends RootParser {

	public ParseNumericals(Node doc) {
		super(doc);
	}

	public void parse(HashMap result) throws TransformerException {
		NodeList list = rootNode.getChildNodes();
		ArrayList vals = RootParser.getNodeValues(list);
		HashMap valueMap = new HashMap();
		valueMap.put("realvalue", new Double(Double
				.parseDouble((String) vals.get(0))));
		result.put(RootParser.VALUE, valueMap);
	}
}
