/*
 * Builds a geometry value: factory parsers put the coordinate system and the first Point, Polygon
 * or GridCoverage child into one shared map. That map is stored under value, and a numeric type
 * code is stored under valuetype.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseGeometryValue extends RootParser implements CommonConstants {

	public ParseGeometryValue(Node doc) {
		super(doc);
	}

	public void parse(HashMap map) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
		Node n = goTo("CoordinateSystem");
		RootParser parser = factory.getParser(n);
		HashMap geomValue = new HashMap();
		parser.parse(geomValue);
		String coordSystem = (String) geomValue.get(RootParser.COORDINATESYSTEM);
		// The union matches Point, Polygon and GridCoverage children; item(0) is the first of them
		// in document order.
		NodeList nodeList = com.sun.org.apache.xpath.internal.XPathAPI
				.selectNodeList(rootNode,
						"child::Point|Polygon|GridCoverage");
		parser = factory.getParser(nodeList.item(0));
		parser.parse(geomValue);
		// The code comes from the same first node that was just parsed; for example, a Point gives
		// POINTGEOMETRY.
		Integer vType = new Integer(getType(nodeList));
		map.put(RootParser.VALUE, geomValue);
		map.put(RootParser.VALUETYPE, vType);
	}

	// Maps the geometry element name to its value type code.
	private int getType(NodeList nodeList) {
		Node n = nodeList.item(0);
		if ("Point".equals(n.getNodeName())) {
			return POINTGEOMETRY;
		} else if ("Polygon".equals(n.getNodeName())) {
			return POLYGONGEOMETRY;
		} else if ("GridCoverage".equals(n.getNodeName())) {
			return GRIDCOVERAGE;
		} else {
			return -1;
		}

	}
}
