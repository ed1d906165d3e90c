package nl.branevia.tgdi.ka.common;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.server.parser.DefaultParser;
import nl.branevia.tgdi.ka.server.parser.ParseSequence;
import nl.branevia.tgdi.ka.server.parser.ParseTextValue;
import nl.branevia.tgdi.ka.server.parser.RootParser;
import nl.branevia.tgdi.ka.server.parser.RootParserFactory;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * @file ConfigurationParserFactory.java
 * @brief Reads the xml-configuration file and returns a HashMap with the configuration values
 */
public class ConfigurationParserFactory implements RootParserFactory {

	/**
	 * parses the configuration file and returns the filled HashMap
	 * @param xmlInput	XMLFile with the standard configuration
	 * @return the configuration values
	 * @throws SAXException also when an element could not be read
	 * @throws IOException
	 */
	public static HashMap parse(InputSource xmlInput) throws SAXException, IOException {

		// TransformerException and ITCOpen exceptions are passed on as SAXException.
		try {
			HashMap result = new HashMap();

			DOMParser dp = new DOMParser();
			// do not resolve external entities or DTDs
			dp.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dp.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dp.parse(xmlInput);
			
			Document doc = dp.getDocument();
		    // Selects every child of each Configuration element anywhere in the document.
		    NodeList nodeList = XPathAPI.selectNodeList(doc, ConfigurationParserFactory.getStartNodeName(doc));
			RootParserFactory factory = new ConfigurationParserFactory();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node n = nodeList.item(i);
				// Text and comment children are skipped. Each element fills result through its own
				// parser.
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					RootParser rp = factory.getParser(n);
					rp.parse(result);
				}
			}

			return result;
		}
		catch(TransformerException e) {
			throw new SAXException(e);
		}
		catch(ITCOpenException e) {
			throw new SAXException(e);
		}
	}

	/**
	 * @return XPath selecting the child elements of the Configuration element
	 */
	private static String getStartNodeName(Document doc) {
		return "//Configuration/*";
	}
	
	/**
	 * Empty implementation.
	 * @param result	HashMap with the standard configurations
	 */
	void parse(HashMap result) throws TransformerException, ITCOpenDevException, ITCOpenUserException {
	}

	/**
	 * Returns the parser for the given configuration node
	 * @param node	configuration Node
	 * @return rp	parser for the node
	 */
	public RootParser getParser(Node node) throws ITCOpenUserException {
		String nodeName = node.getNodeName();
		RootParser rp = null;
		// Node names match case-insensitively. Only connectiondata and the five connection items
		// get this factory set; any other element gets a DefaultParser without it.
		if (nodeName.equalsIgnoreCase("connectiondata"))
			rp = new ParseSequence(node);
		else if (nodeName.equalsIgnoreCase("server") ||
			nodeName.equalsIgnoreCase("port") ||
			nodeName.equalsIgnoreCase("database") ||
			nodeName.equalsIgnoreCase("username") ||
			nodeName.equalsIgnoreCase("password")) {
			rp = new ParseTextValue(node);
		} 
		if (rp != null) {
			rp.setFactory(this);
			return rp;
		}
		return new DefaultParser(node);
	}

}
