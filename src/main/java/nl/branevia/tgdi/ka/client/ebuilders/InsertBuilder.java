/*
 * Base for insert requests. It wraps the subclass's getInsertSpecificPart in an Insert element,
 * preceded by the Target from getTargetXML and a Cardinality element. It also holds the valueType,
 * values list and cardinality that subclasses read.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

import java.util.ArrayList;

public abstract class InsertBuilder extends ExpressionBuilder {
	int valueType;
	ArrayList values;
	int cardinality;

	public InsertBuilder() {
		// valueType stays at -1 until setValueType is called.
		valueType=-1;
		values=new ArrayList();
		// assume cardinality one
		cardinality=1;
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
	String makeTypeSpecificPart() {
		// The order is fixed: Target, then Cardinality, then the subclass part.
		String outXML="<Insert>\n";
		outXML+=getTargetXML();
		outXML+="<Cardinality>"+this.cardinality+"</Cardinality>\n";
		outXML+=getInsertSpecificPart();
		outXML+="</Insert>\n";
	return outXML;
	}
	/**
	 * @return java.lang.String
	 */
	protected abstract String getInsertSpecificPart() ;
	/**
	 * @param cardinality
	 */
	public void setCardinality(int cardinality) {
		this.cardinality=cardinality;
	}
	/**
	 * @param dataType
	 */
	public void setValueType(int dataType) {
		valueType=dataType;
	}
}
