/*
 * Builds a concept insert: a ConceptDefinition holding the first added aspect and the description,
 * under Target Aspects, inside InsertBuilder's Insert and Cardinality wrapper.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

public class InsertConceptBuilder extends InsertBuilder {
	/**
	 * @param outXML
	 * @return java.lang.String
	 */
	String makeTypeSpecificPart(String outXML) {
		outXML+="<Insert>\n";
		outXML=getTargetXML();
		outXML=getInsertSpecificPart();
		outXML+="</Insert>\n";
	return outXML;
	}
	/**
	 * @return java.lang.String
	 */
	protected String getInsertSpecificPart() {
		String outXML="<ConceptDefinition>\n";
		// Only the first aspect is written, because getAspectXML consumes a single element.
		outXML+=getAspectXML(aspects.iterator());
		outXML+=getDescriptiveTextXML();
		outXML+="</ConceptDefinition>\n";
		return outXML;
	}
	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return "<Target>Aspects</Target>\n";
	}
}
