/*
 * Turns an aspect XML document into a HashMap. Xerces builds the DOM, then each child element of
 * any Aspects element is handed to the parser that getParser picks, and every parser writes into
 * the same result map. getParser gives each recognized parser a reference to this factory, so
 * nested elements are dispatched through the same name table. Unknown names get a DefaultParser.
 * XPath and ITCOpenException failures are printed and give null, while SAX and IO errors reach the
 * caller.
 */
package nl.branevia.tgdi.ka.server.parser;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AspectParserFactory implements RootParserFactory {
	
	public static HashMap parse(InputSource xmlInput) throws SAXException,
	IOException {
		try {
			HashMap result = new HashMap();

			//Create a new DOM parser
			DOMParser dp = new org.apache.xerces.parsers.DOMParser();
			// Do not resolve external entities or DTDs.
			dp.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dp.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			//Parse the xml file and build the DOM
			dp.parse(xmlInput);
			Document doc = dp.getDocument();
			NodeList nodeList = XPathAPI.selectNodeList(doc,
					getStartNodeName(doc));
			// parse is static, so a fresh instance serves as the factory that dispatches each
			// top-level element.
			RootParserFactory factory = new AspectParserFactory();
			int nodeCount = nodeList.getLength();
			for (int i = 0; i < nodeCount; i++) {
				Node n = nodeList.item(i);
				/* select only nodes of type ELEMENT and ignore others like 
				 * COMMENT and TEXT (including newlines).
				 */
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					RootParser rp = factory.getParser(n);
					rp.parse(result);
				}
			}
			// The map holds whatever keys the element parsers added; it is empty if no Aspects
			// children exist.
			return result;
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (ITCOpenException e) {
			e.printStackTrace();
		}
		// Reached only after a caught TransformerException or ITCOpenException; the caller then
		// receives null instead of a map.
		return null;
	}

	private static String getStartNodeName(Document doc) {
		return "//Aspects/*";
	}

	public RootParser getParser(Node node) throws ITCOpenUserException {
		String nodeName = node.getNodeName();
		RootParser parser = null;
		// Names match case-insensitively, so <Concept> and <CONCEPT> both get a ParseList.
		if (nodeName.equalsIgnoreCase("concept") || nodeName
				.equalsIgnoreCase("description")) {
			parser = new ParseList(node);
		}
		else if (nodeName.equalsIgnoreCase("conceptname") || nodeName
				.equalsIgnoreCase("name") || nodeName
				.equalsIgnoreCase("unit")) {
			parser = new ParseTextValue(node);
		} 
		else if (nodeName.equalsIgnoreCase("valuetype")) {
			parser = new ParseInteger(node);
		}
		if (parser != null) {
			// The factory reference is assigned only to matched parsers; the DefaultParser
			// returned below is not given one here.
			parser.factory = this;
			return parser;
		}
		// Unknown nodes get a parser that does nothing.
		return new DefaultParser(node);
	}
}
