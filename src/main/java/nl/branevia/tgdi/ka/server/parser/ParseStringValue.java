/*
 * Stores the element's first text child, untrimmed, under stringvalue inside a new map placed
 * under value.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;

public class ParseStringValue extends RootParser {

	public ParseStringValue(Node doc) {
		super(doc);
	}

	public void parse(HashMap textValue) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
		Node n = goTo("child::text()");
		// Without a text child the stored string is empty.
		String v = "";
		if (n != null) {
			v = n.getNodeValue();
		}

		HashMap valueMap = new HashMap();
		// Unlike ParseTextValue, this applies no trim, so surrounding whitespace is kept.
		valueMap.put(RootParser.STRINGVALUE, v);

		textValue.put(RootParser.VALUE, valueMap);
	}
}
