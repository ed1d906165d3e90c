package nl.branevia.tgdi.ka.server.parser;

import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;

public class DescriptionValue extends RootParser implements CommonConstants {
	
	public DescriptionValue(Node doc) {
		super(doc);
	}

	/**
	 * Parses the value element (GenericValue or GeometryValue) and stores the value map it gives
	 * under "value". It then stores under "valuetype" a code that depends on which key that map
	 * holds.
	 */
	@SuppressWarnings("unchecked")
	public void parse(HashMap map) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
		// Select the value element.
		Node n = goTo("*");
		HashMap results = new HashMap();
		RootParser parser = factory.getParser(n);
		parser.parse(results);
		HashMap value = (HashMap) results.get("value");
		Integer valueType = new Integer(getValueType(value));
		map.put("value", value);
		map.put("valuetype", valueType);
	}

	/**
	 * Keys are tested in this fixed order, so a map holding both "point" and "stringvalue" yields
	 * 5. A map holding none of them yields -1.
	 */
	private int getValueType(HashMap results) {
		if (results.containsKey("point")) {
			return POINTGEOMETRY;
		}
		else if (results.containsKey("polygon")) {
			return POLYGONGEOMETRY;
		}
		else if (results.containsKey("gridcoverage")) {
			return GRIDCOVERAGE;
		}
		else if (results.containsKey("stringvalue")) {
			return STRING;
		}
		else if (results.containsKey("intvalue")) {
			return INTEGER;
		}
		else if (results.containsKey("realvalue")) {
			return REAL;
		}
		return -1;
	}
}
