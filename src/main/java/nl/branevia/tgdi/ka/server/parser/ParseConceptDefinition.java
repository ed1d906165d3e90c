/*
 * Stores the first single-line text found under the DescriptiveText child, keyed by the
 * lower-cased root element name.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;

public class ParseConceptDefinition extends RootParser {

	public ParseConceptDefinition(Node doc) {
		super(doc);
	}

	public void parse(HashMap definition) throws TransformerException {
		Node n = goTo("DescriptiveText");
		ArrayList result = getNodeValues(n.getChildNodes());
		// Requires at least one single-line text under DescriptiveText, otherwise get(0) has
		// nothing to return.
		definition.put(rootNode.getNodeName().toLowerCase(), result.get(0));
	}
}
