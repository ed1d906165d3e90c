/*
 * Builds the XML fragment for a value from a type code and a sequence of strings. The three
 * geometry types go through getGeometryXML, and every other type wraps only the first string as a
 * generic value. All geometry helpers read from the one iterator in turn, so their call order
 * decides which string lands where: coordinate system first, then grid data, then X/Y pairs until
 * the iterator runs out.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

import java.util.Iterator;

import nl.branevia.tgdi.ka.common.CommonConstants;

/**
 * This class inform the caller the right value structure xml.
 */
public class ValueXML implements CommonConstants {
	int valueType;
	String relatedAspect;
	/**
	 * The iterator is never reset, so a second getValueXML call sees only what the first one left
	 * unread.
	 */
	Iterator valueIter;

	public ValueXML(int vType, Iterator vs) {
		valueType = vType;
		valueIter = vs;
	}

	String getValueXML() {
		String outXML = "";
		if (valueType == POINTGEOMETRY
			|| valueType == POLYGONGEOMETRY
			|| valueType == GRIDCOVERAGE) {
			outXML += getGeometryXML(valueIter);
		} else {
			// Only the first value is used and any further values are ignored; an empty iterator
			// makes next() throw NoSuchElementException.
			outXML += getSimpleValueXML(valueType, (String) valueIter.next());
		}
		return outXML;
	}

	private String getGeometryXML(Iterator iter) {
		String outXML = "<GeometryValue>\n";
		outXML += getCoordinateSystemXML(iter);
		switch (valueType) {
			case POLYGONGEOMETRY :
				outXML += getPolygonXML(iter);
				break;
			case POINTGEOMETRY :
				outXML += getPointXML(iter);
				break;
			case GRIDCOVERAGE :
				outXML += getGridCoverageXML(iter);
				break;
			default :
				//implement other geometry type
				break;
		}

		outXML += ("</GeometryValue>\n");
		return outXML;
	}

	private String getGCData(Iterator iter) {
		String outXML = "<Data>";
		outXML += ((String) iter.next());
		outXML += ("</Data>\n");
		return outXML;
	}
	private String getPolygonXML(Iterator iter) {
		String outXML = "<Polygon>\n";
		outXML += getPointListXML(iter);
		outXML += ("</Polygon>\n");
		return outXML;
	}

	private String getPointXML(Iterator iter) {
		String outXML = "<Point>\n";
		outXML += getPointListXML(iter);
		outXML += ("</Point>\n");
		return outXML;
	}

	protected String getSimpleValueXML(int type, String v) {
		String outXML = "<GenericValue>\n";
		String tag = "StringValue>";
		// INTEGER gives IntValue and REAL gives RealValue. Any other type falls back to
		// StringValue.
		if (type == INTEGER)
			tag = "IntValue>";
		if (type == REAL)
			tag = "RealValue>";
		outXML += ("<" + tag + v + "</" + tag + "\n");
		outXML += ("</GenericValue>\n");
		return outXML;
	}

	private String getPointListXML(Iterator iter) {
		String outXML = "<PointList>\n";
		// Each pass reads X and then Y, so the values after the coordinate system must come in
		// pairs. For [cs, 1, 2, 3, 4] this writes two Coordinate elements, (1,2) and (3,4); an odd
		// count makes the Y read throw NoSuchElementException.
		while (iter.hasNext()) {
			outXML += ("<Coordinate>\n");
			outXML += ("<X>" + (String) iter.next() + "</X>\n");
			outXML += ("<Y>" + (String) iter.next() + "</Y>\n");
			outXML += ("</Coordinate>\n");
		}
		outXML += ("</PointList>\n");
		return outXML;
	}

	private String getCoordinateSystemXML(Iterator iter) {
		String outXML = "<CoordinateSystem>";
		outXML += ((String) iter.next());
		outXML += ("</CoordinateSystem>\n");
		return outXML;
	}

	private String getGridCoverageXML(Iterator iter) {
		String outXML = "<GridCoverage>\n";
		// Data takes the value right after the coordinate system, and the remaining values become
		// the envelope's point list. The related aspect comes from the field set by the caller,
		// not from the iterator.
		outXML += getGCData(iter);
		outXML += getRelatedAspectXML();
		outXML += ("<Envelope>\n");
		outXML += getPointListXML(iter);
		outXML += ("</Envelope>\n");
		outXML += ("</GridCoverage>\n");
		return outXML;
	}

	private String getRelatedAspectXML() {
		String outXML = "<RelatedAspect>";
		outXML += this.relatedAspect;
		outXML += ("</RelatedAspect>\n");
		return outXML;
	}
}
