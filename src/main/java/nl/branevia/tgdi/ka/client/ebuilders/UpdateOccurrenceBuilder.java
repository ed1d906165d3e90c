package nl.branevia.tgdi.ka.client.ebuilders;

import java.util.ArrayList;

/**
 * A builder to generate UpdateOccurrence xml.
 */
public class UpdateOccurrenceBuilder extends ExpressionBuilder {
	ArrayList values = new ArrayList();
	private int valueType;
	String targetOccurrence = "";
	private String relatedAspect;

	protected String getType() {
		return "update";
	}

	protected String getTargetXML() {
		return "<Target>Occurrences</Target>\n";
	}

	/**
	 * Elements are written in a fixed order: target, qualified occurrence name, then the value
	 * description.
	 */
	String makeTypeSpecificPart() {
		String outXML = "<Update>\n";
		outXML += (getTargetXML());
		outXML += (getTargetQualifiedName());
		outXML += ("<UpdateDescription>\n");
		outXML += (getDescriptionValue());
		outXML += ("</UpdateDescription>\n");
		outXML += ("</Update>\n");
		return outXML;
	}

	private String getDescriptionValue() {
		// Values are read in the order they were added. For geometry types the first value must be
		// the coordinate system, followed by the remaining values.
		ValueXML vx = new ValueXML(valueType, values.iterator());
		vx.relatedAspect = relatedAspect;
		String outXML = "<DescriptionValue>\n";
		outXML += vx.getValueXML();
		outXML += ("</DescriptionValue>\n");
		return outXML;
	}

	private String getTargetQualifiedName() {
		String outXML = "<QualifiedOccurrenceName>";
		outXML += targetOccurrence;
		outXML += ("</QualifiedOccurrenceName>\n");
		return outXML;
	}
	/**
	* Set name and id of qualified occurrence
	* @param qName qualified occurrence name and id
	*/
	public void setOccurrence(String qName) {
		targetOccurrence = qName;
	}

	/**
	* @param relatedAspect the aspect a grid coverage value relates to
	*/
	public void setRelatedAspect(String relatedAspect) {
		this.relatedAspect = relatedAspect;
	}

	/**
	* Add a value and set the value type for the occurrence
	* @param type specifies value type
	* @param newValue the value to add
	*/
	public void setValueTypeAndValue(int type, String newValue) {
		values.add(newValue);
		// Each call overwrites the type, so the type of the last call applies to every value added
		// so far.
		valueType = type;
	}
}
