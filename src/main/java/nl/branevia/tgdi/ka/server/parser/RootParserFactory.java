/*
 * Declares the lookup that returns a RootParser for a given DOM node.
 */
package nl.branevia.tgdi.ka.server.parser;

import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;

public interface RootParserFactory {

	public abstract RootParser getParser(Node doc) throws ITCOpenUserException;

}
