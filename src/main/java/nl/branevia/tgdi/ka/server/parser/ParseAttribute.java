/*
 * Hands an attribute element to the parser for the node that goTo("*") returns, and that parser
 * writes straight into the caller's map; the attribute element adds no key of its own.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;

public class ParseAttribute extends RootParser {

	public ParseAttribute(Node doc) {
		super(doc);
	}

	@SuppressWarnings("unchecked")
	public void parse(HashMap result) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
		Node node = goTo("*");
		RootParser attributetype = factory.getParser(node);
		attributetype.parse(result);
	}

}
