/*
 * Parses the element's trimmed text as a double and stores it under realvalue inside a new map
 * placed under value.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;

import org.w3c.dom.Node;

public class ParseRealValue extends RootParser {

	public ParseRealValue(Node doc) {
		super(doc);
	}

	public void parse(HashMap map) throws TransformerException,
			ITCOpenDevException {
		HashMap textValue;
		Node n = goTo("child::text()");
		String v = "";
		if (n != null) {
			v = n.getNodeValue();
		}
		textValue = new HashMap();
		// An empty or non-numeric text makes Double.parseDouble throw NumberFormatException.
		Double r = new Double(Double.parseDouble(v.trim()));
		textValue.put(RootParser.REALVALUE, r);
		map.put(RootParser.VALUE, textValue);
	}
}
