/*
 * Turns a service request XML document into a HashMap. Xerces builds the DOM, the service name
 * from the header is stored under "servicetype", and each child element of any ServiceBody element
 * gets a parser from getParser that writes into the same map. Each parser is handed this factory,
 * so nested elements are dispatched through the same name table. Unlike the aspect factory, an
 * unknown element name raises an ITCOpenUserException. XPath and ITCOpenException failures are
 * printed and yield null, while SAX and IO errors propagate.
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

public class DatabaseQueryParserFactory implements RootParserFactory {
	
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

			// The service type is read before the body is walked, so "servicetype" is the first
			// key put in the map on a successful parse.
			Document doc = dp.getDocument();
			// Get the servicetype from the header.
			result.put("servicetype", getServiceType(doc));
			// Process the body of the service.
			NodeList nodeList = XPathAPI.selectNodeList(doc,
					getStartNodeName(doc));
			// parse is static, so a new instance acts as the factory and is passed down to every
			// parser through getParser.
			RootParserFactory factory = new DatabaseQueryParserFactory();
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
			// Besides "servicetype", the map holds only the keys the body parsers added;
			// OutputSelection later reads "target" from it.
			return result;
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (ITCOpenException e) {
			e.printStackTrace();
		}
		// Reached only after a caught TransformerException or ITCOpenException;
		// OutputSelection.getResult then receives null.
		return null;
	}

	private static String getStartNodeName(Document doc) {
		// Selects the direct children of every ServiceBody element at any depth; each one becomes
		// a top-level parse target.
		return "//ServiceBody/*";
	}

	/**
	 * Returns the first text node directly under ServiceMetaInformation/ServiceName; for example
	 * <ServiceName>sel<!--c-->ect</ServiceName> yields "sel", because the comment splits the text
	 * into two nodes.
	 */
	private static String getServiceType(Document doc)
			throws TransformerException {
		NodeList nodeList = XPathAPI.selectNodeList(doc, "//ServiceMetaInformation/ServiceName/child::text()");
		int nodeCount = nodeList.getLength();
		for (int i = 0; i < nodeCount; i++) {
			Node n = nodeList.item(i);
			/* select only nodes of type TEXT and ignore others like 
			 * COMMENT.
			 */
			if (n.getNodeType() == Node.TEXT_NODE) {
				return n.getNodeValue();
			}
		}
		// An empty string when ServiceName is absent or has no direct text child.
		return "";
	}
	/**
	 * Maps element names to parser classes case-insensitively; the branches are tested top to
	 * bottom and the first match wins, so a name listed in two branches always gets the earlier
	 * parser.
	 */
	public RootParser getParser(Node node) throws ITCOpenUserException {
		String nodeName = node.getNodeName();
		RootParser parser = null;
		if (nodeName.equalsIgnoreCase("conditionlist")) {
			parser = new ParseConditionList(node);
		}
		else if (nodeName.equalsIgnoreCase("attribute")) {
			parser = new ParseAttribute(node);
		}
		else if (nodeName.equalsIgnoreCase("aspectlist")) {
			parser = new ParseAspectList(node);
		}
		else if (nodeName.equalsIgnoreCase("numericalvalue")) {
			parser = new ParseNumericals(node);
		}
		else if (nodeName.equalsIgnoreCase("stringvalue")) {
			parser = new ParseStringValue(node);
		}
		else if (nodeName.equalsIgnoreCase("stringvalue")
				|| nodeName.equalsIgnoreCase("target")
				|| nodeName.equalsIgnoreCase("qualifiedname")
				|| nodeName.equalsIgnoreCase("aspect")
				|| nodeName.equalsIgnoreCase("comparison")
				|| nodeName.equalsIgnoreCase("descriptivetext")
				|| nodeName.equalsIgnoreCase("unit")
				|| nodeName.equalsIgnoreCase("data")
				|| nodeName.equalsIgnoreCase("content")
				|| nodeName.equalsIgnoreCase("qualifiedoccurrencename")
				|| nodeName.equalsIgnoreCase("relatedaspect")
				|| nodeName.equalsIgnoreCase("uncertainty")
				|| nodeName.equalsIgnoreCase("qualifiercode")
				|| nodeName.equalsIgnoreCase("type")
				|| nodeName.equalsIgnoreCase("targetaspect")
				|| nodeName.equalsIgnoreCase("role")
				|| nodeName.equalsIgnoreCase("attribute")
				|| nodeName.equalsIgnoreCase("comparison")
				|| nodeName.equalsIgnoreCase("perspectivename")
				|| nodeName.equalsIgnoreCase("perspectivetype")
				|| nodeName.equalsIgnoreCase("relationname")
				|| nodeName.equalsIgnoreCase("name")) {
			// Leaf elements whose content is parsed as a text value.
			parser = new ParseTextValue(node);
		}
		else if (nodeName.equalsIgnoreCase("metaattribute")) {
			parser = new ParseMetaAttribute(node);
		}
		else if (nodeName.equalsIgnoreCase("descriptionvalue")) {
			parser = new DescriptionValue(node);
		}
		else if (nodeName.equalsIgnoreCase("valuetype")
				|| nodeName.equalsIgnoreCase("cardinality")
				|| nodeName.equalsIgnoreCase("intvalue")) {
			// Elements whose content is parsed as an integer.
			parser = new ParseInteger(node);
		}
		else if (nodeName.equalsIgnoreCase("perspectivetypes")) {
			parser = new ParseList(node);
		}
		else if (nodeName.equalsIgnoreCase("realvalue")) {
			parser = new ParseRealValue(node);
		}
		else if (nodeName.equalsIgnoreCase("descriptiondefinition")
				|| nodeName.equalsIgnoreCase("occurrencedefinition")
				|| nodeName.equalsIgnoreCase("conceptdefinition")
				|| nodeName.equalsIgnoreCase("select")
				|| nodeName.equalsIgnoreCase("insert")
				|| nodeName.equalsIgnoreCase("value")
				|| nodeName.equalsIgnoreCase("point")
				|| nodeName.equalsIgnoreCase("envelope")
				|| nodeName.equalsIgnoreCase("reference")
				|| nodeName.equalsIgnoreCase("gridcoverage")
				|| nodeName.equalsIgnoreCase("valuepair")
				|| nodeName.equalsIgnoreCase("update")
				|| nodeName.equalsIgnoreCase("keywordlist")
				|| nodeName.equalsIgnoreCase("updatedescription")
				|| nodeName.equalsIgnoreCase("condition")
				|| nodeName.equalsIgnoreCase("genericvalue")
				|| nodeName.equalsIgnoreCase("servicename")
				|| nodeName.equalsIgnoreCase("relations")
				|| nodeName.equalsIgnoreCase("perspective")) {
			// Composite elements that are all handed to ParseSequence.
			parser = new ParseSequence(node);
		}
		else if (nodeName.equalsIgnoreCase("geometryvalue")) {
			parser = new ParseGeometryValue(node);
		}
		else if (nodeName.equalsIgnoreCase("pointlist")) {
			parser = new ParsePointList(node);
		}
		else if (nodeName.equalsIgnoreCase("coordinate")) {
			parser = new ParseCoord(node);
		}
		else if (nodeName.equalsIgnoreCase("coordinatesystem")) {
			parser = new ParseCoordinateSystem(node);
		}
		if (parser != null) {
			// With this factory reference, a parser can dispatch its own child elements through
			// the same table, as ParseAttribute and ParseAspectList do.
			parser.factory = this;
			return parser;
		}
		// The message names the element, for example "No valid parser element for <Foo>".
		throw new ITCOpenUserException("No valid parser element for <" + nodeName + ">");
	}
}
