/*
 * Parses the element's trimmed text as an int. For a ValueType element it stores the int directly;
 * otherwise it wraps it as intvalue inside a map under value.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;

import org.w3c.dom.Node;

public class ParseInteger extends RootParser {

	public ParseInteger(Node doc) {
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
		// Without a text child v stays empty, and Integer.parseInt throws NumberFormatException
		// for it, as for any non-numeric text.
		Integer i = new Integer(Integer.parseInt(v.trim()));
		if (rootNode.getNodeName().toLowerCase().equalsIgnoreCase(
				RootParser.VALUETYPE)) {
			// For example, <ValueType>2</ValueType> puts 2 under valuetype, while <Value> 7
			// </Value> puts {intvalue=7} under value.
			map.put(rootNode.getNodeName().toLowerCase(), i);
		} else {
			textValue = new HashMap();
			textValue.put(RootParser.INTVALUE, i);
			map.put(RootParser.VALUE, textValue);
		}
	}
}
