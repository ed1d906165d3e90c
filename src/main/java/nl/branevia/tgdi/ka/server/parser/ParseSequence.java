package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseSequence extends RootParser {

	public ParseSequence(Node doc) {
		super(doc);
	}

	/**
	 * Parses every child element, with the parser the factory picks, into the same map. An
	 * element without child elements keeps its text under its lower-cased name.
	 */
	public void parse(HashMap map) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
		NodeList nodeList = com.sun.org.apache.xpath.internal.XPathAPI
				.selectNodeList(rootNode, "child::*");
		if (nodeList.getLength() == 0) {
			RootParser parser = new ParseTextValue(rootNode);
			parser.parse(map);
		}
		for (int i = 0; i < nodeList.getLength(); i++) {
			RootParser parser = factory.getParser(nodeList.item(i));
			parser.parse(map);
		}
	}
}
