package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;

/**
 * This parser does nothing. This class is used to get a empty parser for nodes
 * not to be parsed.
 */
public class DefaultParser extends RootParser {

	public DefaultParser(Node doc) {
		super(doc);
	}

	/**
	 * Leaves the map untouched, so an unrecognised element adds nothing to the result.
	 */
	@SuppressWarnings("unchecked")
	public void parse(HashMap map) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
	}
}
