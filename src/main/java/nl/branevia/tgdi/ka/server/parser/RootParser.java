/*
 * Forms the base of the XML parsers: each instance wraps one DOM node, and its parse method writes
 * results into a HashMap supplied by the caller. Composite parsers find children with XPath
 * through goTo or XPathAPI, ask the factory for a parser per child and pass a map down, so those
 * parsers need a factory set before parse. Map keys are either lower-cased element names or the
 * string constants declared here.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class RootParser {

	public static final String PERSPECTIVETYPE = "perspectivetype";

	public static final String PERSPECTIVETYPES = "perspectivetypes";

	public static final String PERSPECTIVENAME = "perspectivename";

	public static final String TARGET = "target";

	public static final String NAME = "name";

	public static final String QUALIFIEDNAME = "qualifiedname";

	public static final String DESCRIPTIVETEXT = "descriptivetext";

	public static final String VALUETYPE = "valuetype";

	public static final String UNIT = "unit";

	public static final String ASPECT = "aspect";

	public static final String INTVALUE = "intvalue";

	public static final String REALVALUE = "realvalue";

	public static final String PERSPECTIVE = "perspective";

	public static final String STRINGVALUE = "stringvalue";

	public static final String ASPECTLIST = "aspectlist";

	public static final String SERVICETYPE = "servicetype";

	public static final String SELECT = "select";

	public static final String INSERT = "insert";

	public static final String VALUE = "value";

	public static final String CONDITIONLIST = "conditionlist";

	public static final String CONDITION = "condition";

	public static final String QUALIFIEDOCCURRENCENAME = "qualifiedoccurrencename";

	public static final String UPDATE = "update";

	public static final String DATA = "data";

	public static final String RELATEDASPECT = "relatedaspect";

	public static final String COORDINATESYSTEM = "coordinatesystem";

	public static final String POINTLIST = "pointlist";

	public static final String TARGETASPECT = "targetaspect";

	public static final String CARDINALITY = "cardinality";

	/**
	 * The element this parser reads; every XPath query and every lower-cased key starts from it.
	 */
	Node rootNode;

	// Collects single-line text values of the given nodes and of the text
	// children of element nodes; text containing a newline is skipped.
	protected static ArrayList getNodeValues(NodeList nodes) {
		String v;
		ArrayList list = new ArrayList();
		for (int j = 0; j < nodes.getLength(); j++) {
			Node n = nodes.item(j);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				NodeList nodeList = n.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node childNode = nodeList.item(i);
					if (childNode.getNodeType() == Node.TEXT_NODE) {
						v = childNode.getNodeValue();
						// The newline test drops indentation text between elements, such as "\n
						// ", so a child like <A>5</A> inside laid-out XML yields just "5". A value
						// spanning several lines is dropped as well.
						if (v.indexOf("\n") == -1) {
							list.add(v);
						}
					}
				}
			} else if (n.getNodeType() == Node.TEXT_NODE) {
				v = n.getNodeValue();
				if (v.indexOf("\n") == -1) {
					list.add(v);
				}
			}
		}
		return list;
	}

	public RootParser(Node doc) {
		rootNode = doc;
	}

	/**
	 * Evaluates the XPath relative to rootNode and returns the first match, or null when nothing
	 * matches; callers such as ParseTextValue check for that null.
	 */
	protected Node goTo(String xPathExpression) throws TransformerException {
		NodeList nodes = com.sun.org.apache.xpath.internal.XPathAPI
				.selectNodeList(rootNode, xPathExpression);
		if (nodes.getLength() == 0)
			return null;
		else
			return nodes.item(0);

	}

	public abstract void parse(HashMap map) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException;

	ArrayList parse(int index) throws TransformerException {
		return null;
	}

	/**
	 * Null until setFactory is called; parsers that look up child parsers call getParser on it.
	 */
	RootParserFactory factory = null;

	public void setFactory(RootParserFactory factory) {
		this.factory = factory;
	}
}
