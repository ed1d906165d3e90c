/*
 * Builds the Select body shared by select requests: an AspectList with every added aspect, the
 * subclass's Target, and a ConditionList decoded from the flat conditions list. The base class
 * supplies an empty Target, so the subclasses differ only in getTargetXML.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

import java.util.Iterator;

public class SelectExpressionBuilder extends ExpressionBuilder {
	/**
	 * @return java.lang.String
	 */
	String makeTypeSpecificPart() {
	// The order is fixed: AspectList, Target, then ConditionList.
	String outXML="<Select>\n";
	outXML+=getAspectListXML();
	outXML+=this.getTargetXML();
	outXML+=getConditionListXML();
	outXML+="</Select>\n";
		return outXML;
	}
	/**
	 * @return java.lang.String
	 */
	protected String getType() {
		return "Select";
	}
	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return "";
	}
	/**
	 * @return java.lang.String
	 */
	protected String getConditionListXML() {
		String outXML="<ConditionList>\n";
		Iterator iter=conditions.iterator();
		// Each pass consumes one condition. getConditionXML reads the type, attribute and
		// comparison and hands the iterator to ValueXML, and the next entry is then taken as the
		// connective. An empty connective omits the Connective element, and no conditions give an
		// empty ConditionList.
		while (iter.hasNext()) {
			outXML+="<Condition>\n";
			outXML=getConditionXML(outXML, iter);
			outXML+="</Condition>\n";
			String con=(String)iter.next();
			if (con.length()>0) 
				outXML+="<Connective>"+con+"</Connective>\n";
		}
		outXML+="</ConditionList>\n";
		return outXML;
	}
	/**
	 * @param outXML
	 * @return java.lang.String
	 */
	private String getConditionXML(String outXML, Iterator iter) {
		outXML+="<Attribute>\n";
		Integer i =(Integer)iter.next();
		String tag="Aspect>";
		// condition type 3 refers to a meta attribute instead of an aspect
		if (i.intValue()==3) {
			tag="MetaAttribute>";
		}
		outXML+="<"+tag+(String)iter.next()+"</"+tag+"\n";
		outXML+="</Attribute>\n";
		outXML+="<Comparison>"+(String)iter.next()+"</Comparison>\n";
		// The same condition type goes to ValueXML, which continues reading from the shared
		// iterator.
		ValueXML vx=new ValueXML(i,iter);
		outXML+=vx.getValueXML();
		return outXML;
	}
	/**
	 * @return java.lang.String
	 */
	private String getAspectListXML() {
		String outXML="<AspectList>\n";
		Iterator iter=aspects.iterator();
		while (iter.hasNext()) {
			// Every aspect is written here, unlike getAspectXML, which takes only the first.
			outXML+="<Aspect>"+(String)iter.next()+"</Aspect>\n";
		}
		outXML+="</AspectList>\n";
		return outXML;
	}
}
