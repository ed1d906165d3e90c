/*
 * Builds a description insert: a DescriptionDefinition holding the first aspect, the value type,
 * the unit and the descriptive text, inside InsertBuilder's Insert wrapper with Target Aspects.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

public class InsertDescriptionBuilder extends InsertBuilder {
	String unit;
	/**
	 * @param unit
	 */
	public void setUnit(String unit) {
		this.unit=unit;
	}
	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return "<Target>Aspects</Target>\n";
	}
	/**
	 * @return java.lang.String
	 */
	protected String getType() {
		return "Insert";
	}
	/**
	 * @return java.lang.String
	 */
	protected String getInsertSpecificPart() {
		String outXML="<DescriptionDefinition>\n";
		outXML+=getAspectXML(aspects.iterator());
		outXML+=getValueTypeXML();
		outXML+=getUnitXML();
		outXML+=getDescriptiveTextXML();
		outXML+="</DescriptionDefinition>\n";
		return outXML;
	}
	
	/**
	 * @return java.lang.String
	 */
	private String getUnitXML() {
		// If setUnit was never called, the element holds the text "null".
		return "<Unit>"+this.unit+"</Unit>\n";
	}
	
	/**
	 * @return java.lang.String
	 */
	private String getValueTypeXML() {
		// Writes -1 when setValueType was never called. No newline follows this element, so Unit
		// continues on the same line.
		return "<ValueType>"+this.valueType+"</ValueType>";
	}
}
