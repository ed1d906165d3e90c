/*
 * Composes XML request documents for the knowledge acquisition service. A caller gets a builder
 * from builderFactory and fills it with addAspect, addCondition, setDescription or subclass
 * setters. It then calls makeExpression, which wraps the subclass's getType and
 * makeTypeSpecificPart in a fixed envelope. The aspects and conditions lists are package-visible
 * and read directly by the subclasses.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

import java.util.ArrayList;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.CommonConstants;

public abstract class ExpressionBuilder implements CommonConstants {
	/**
	 * Aspect strings in insertion order. Select builders emit all of them, while getAspectXML
	 * emits only the first.
	 */
	ArrayList aspects;
	String target;
	/**
	 * A flat list holding five entries per addCondition call: Integer type, attribute, operator,
	 * value, connective. SelectExpressionBuilder reads them back in exactly this order.
	 */
	ArrayList conditions;
	/**
	 * If setDescription is never called, getDescriptiveTextXML writes the text "null" into the
	 * element.
	 */
	private String description;

	public ExpressionBuilder() {
		aspects=new ArrayList();
		target="";
		conditions=new ArrayList();
		
	}
	
	/**
	 * Hook that supplies everything placed between the ServiceBody tags.
	 */
	abstract String makeTypeSpecificPart() ;
	/** Template method which composes the xml expression
	 * @return java.lang.String the xml string
	 */
	public String makeExpression() {
		String outXML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<KnowledgeAquisition xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"D:/EProjects/KnowledgeAcquisition/KnowledgeAquisition.xsd\">\n";
		outXML+="<ServiceMetaInformation>";
		// getType yields the service name, for example "Select" or "Insert", depending on the
		// subclass.
		outXML+="<ServiceName>"+this.getType()+"</ServiceName>\n";
		outXML+="</ServiceMetaInformation>\n";
		outXML+="<ServiceBody>\n";
		outXML+=this.makeTypeSpecificPart();
		outXML+="</ServiceBody>\n";
		outXML+="</KnowledgeAquisition>";
		return outXML;
	}
	/**
	 * @return java.lang.String
	 */
	protected String getAspectXML(Iterator iter) {
		// Consumes at most one element. For aspects ["a.b.c", "x"] the result is
		// <Aspect>a.b.c</Aspect>, and an empty iterator gives an empty Aspect element.
		return "<Aspect>"+(iter.hasNext()?(String)iter.next() :"")+"</Aspect>\n";
	}
	
	/**
	 * @return java.lang.String
	 */
	protected abstract String getTargetXML() ;
	/**
	 * @param attribute
	 * @param op
	 * @param value
	 */
	public void addCondition(String attribute, String op, String value, String conn, int type) {
		// The insertion order must match the reading order in
		// SelectExpressionBuilder.getConditionXML and getConditionListXML, or entries are read as
		// the wrong fields.
		conditions.add(new Integer(type));
		conditions.add(attribute);
		conditions.add(op);
		conditions.add(value);
		conditions.add(conn);
	}
	/**
	 * @param aspect
	 */
	public void addAspect(String aspect) {
		aspects.add(aspect);
	}
	
	protected abstract String getType() ;
	
	/** Factory to create the right builder due to the expression type
	 * @param type the type
	 * @return nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder
	 */
	public static ExpressionBuilder builderFactory(String type) {
		// Matching ignores case, so "SelectOccurrence" also yields a SelectOccurrenceBuilder. An
		// unmatched type returns null, and calling a method on that result throws
		// NullPointerException.
		if (type.equalsIgnoreCase("selectaspect")) return new SelectAspectBuilder();
		if (type.equalsIgnoreCase("selectoccurrence")) return new SelectOccurrenceBuilder();
		if (type.equalsIgnoreCase("selectperspective")) return new SelectPerspectiveBuilder();
		if (type.equalsIgnoreCase("insertconcept")) return new InsertConceptBuilder();
		
		if (type.equalsIgnoreCase("insertdescription")) return new InsertDescriptionBuilder();
		if (type.equalsIgnoreCase("insertoccurrence")) return new InsertOccurrenceBuilder();
		if (type.equalsIgnoreCase("insertperspective")) return new InsertPerspectiveBuilder();
		if (type.equalsIgnoreCase("updateOccurrence")) return new UpdateOccurrenceBuilder();
		if (type.equalsIgnoreCase("updateaspect")) return new UpdateAspectBuilder();
		return null;
	}
	
	/**
	 * @return java.lang.String
	 */
	protected String getDescriptiveTextXML() {
		return "<DescriptiveText>"+description+"</DescriptiveText>\n";
	}
	
	/**
	 * @param description
	 */
	public void setDescription(String description) {
		this.description=description;
	}
}
