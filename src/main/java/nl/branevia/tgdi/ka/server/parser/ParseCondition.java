/*
 * Parses a condition element by passing its Attribute, Comparison and Value children, in that
 * order, to parsers from the factory, all of which write into one map.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;

public class ParseCondition extends RootParser {

    public ParseCondition(Node doc) {
        super(doc);
    }

    public void parse(HashMap results) throws TransformerException, ITCOpenDevException, ITCOpenUserException {
        // The map is cleared first so that it holds only this condition's entries.
        results.clear();
        Node node = goTo("Attribute");
        RootParser rp = factory.getParser(node);
        rp.parse(results);
        node = goTo("Comparison");
        rp = factory.getParser(node);
        rp.parse(results);
        node = goTo("Value");
        rp = factory.getParser(node);
        rp.parse(results);
    }
}
