/*
 * Builds an occurrence insert. The Insert body is an OccurrenceDefinition with the parent name, a
 * value pair, uncertainty and qualifier code. The value pair joins the first aspect with a
 * ValueXML rendering of the values list, which the value type and related aspect also shape.
 * addCoordinateSystem and addData insert at fixed front positions of that list, so the order of
 * calls decides where entries land.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

public class InsertOccurrenceBuilder extends InsertBuilder {
	String parent;
	private String relatedAspect;

	/**
	 * @param code
	 */
	public void setQCode(String code) {
		qCode=code;
	}

	/**
	 * @param uncertainty
	 */
	public void setUncertainty(String uncertainty) {
		this.uncertainty=uncertainty;
	}

	/**
	 * Both fields default to empty strings, so their elements are written empty when the setters
	 * are not called.
	 */
	private String qCode="";
	private String uncertainty="";
	public void setParent( String     parent) {
		this.parent=parent;
	}

	/**
	 * @param relatedAspect the aspect a grid coverage value relates to
	 */
	public void setRelatedAspect(String relatedAspect) {
		this.relatedAspect=relatedAspect;
	}

	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return "<Target>Occurrences</Target>\n";
	}
	
	/**
	 * @return java.lang.String
	 */
	String makeTypeSpecificPart() {
		// This override writes no Cardinality element, so setCardinality has no effect on the
		// output of this builder.
		String outXML="<Insert>\n";
		outXML+=getTargetXML();
		outXML+=getInsertSpecificPart();
		outXML+="</Insert>\n";
	return outXML;
	}
	
	/**
	 * @return java.lang.String
	 */
	protected String getInsertSpecificPart() {
		// The child order is fixed: name, value pair, then uncertainty and qualifier.
		String outXML="<OccurrenceDefinition>\n";
		outXML+=getParentXML();
		outXML+=getValuePairXML();
		
		outXML+=getReferenceXML();
		outXML+=getKeywordListXML();
		
		outXML+=getUncertaintyXML();
		outXML+=getQualifierXML();
		
		outXML+="</OccurrenceDefinition>\n";
		return outXML;
	}
	
	/**
	 * @return java.lang.String
	 */
	private String getQualifierXML() {
		return "<QualifierCode>"+qCode+"</QualifierCode>\n";
	}
	
	/**
	 * @return java.lang.String
	 */
	private String getUncertaintyXML() {
		return "<Uncertainty>"+uncertainty+"</Uncertainty>";
	}
	
	/**
	 * @return java.lang.String
	 */
	private String getParentXML() {
		// If setParent was never called, the element holds the text "null".
		return "<QualifiedOccurrenceName>"+parent+"</QualifiedOccurrenceName>\n";
	}
	
	/**
	 * @return java.lang.String
	 */
	private String getKeywordListXML() {
		return "";
	}
	
	/**
	 * @return java.lang.String
	 */
	private String getReferenceXML() {
		return "";
	}
	
	/**
	 * @return java.lang.String
	 */
	private String getValuePairXML() {
		String outXML= "<ValuePair>\n";
		outXML+=getAspectXML(aspects.iterator());
		// ValueXML receives the value type and an iterator over values. relatedAspect is assigned
		// before getValueXML so that the rendering can use it, and it is null if never set.
		ValueXML vx=new ValueXML(valueType,values.iterator());
		vx.relatedAspect=relatedAspect;
		outXML+=vx.getValueXML();
		outXML+="</ValuePair>\n";
		return outXML;
	}
	
	/**
	 * @param value
	 */
	public void addValue(String value) {
		this.values.add(value);
	}

	/**
	 * @param x
	 * @param y
	 */
	public void addPoint(String x, String y) {
		// x and y are stored as two consecutive entries.
		this.values.add(x);
		this.values.add(y);
	}
	
	/**
	 * @param name
	 */
	public void addCoordinateSystem(String name) {
		// Always inserts at index 0 and shifts existing entries right. For example, [x, y] becomes
		// [name, x, y].
		values.add(0,name);
	}
	
	/**
	 * @param link
	 */
	public void addData(String link) {
		// Places the link at index 1, right after a leading entry, or at index 0 in an empty list.
		// For example, after addCoordinateSystem("cs") the list [cs] becomes [cs, link].
		if (values.size()==0) {
			values.add(0,link);
		} else values.add(1,link);
	}
}
