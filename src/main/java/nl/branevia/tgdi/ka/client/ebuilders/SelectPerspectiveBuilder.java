/*
 * Builds a perspective select. makeTypeSpecificPart writes its own Target line rather than calling
 * getTargetXML, so changing getTargetXML does not change the output. It then lists every added
 * perspective type, and aspects and conditions are not written.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectPerspectiveBuilder extends ExpressionBuilder {
	ArrayList perspectiveTypes;

	public SelectPerspectiveBuilder() {
		perspectiveTypes=new ArrayList();
	}
	/**
	 * @return java.lang.String
	 */
	String makeTypeSpecificPart() {
		String outXML="<Target>perspectives</Target>\n";
		outXML+="<PerspectiveTypes>\n";
		Iterator iter =perspectiveTypes.iterator();
		// With no types added, the result is an empty PerspectiveTypes element.
		while (iter.hasNext())
			outXML+="<PerspectiveType>"+(String)iter.next()+"</PerspectiveType>\n";
		outXML+="</PerspectiveTypes>\n";
		return outXML;
	}
	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return "<Target>Perspective</Target>";
	}
	/**
	 * @return java.lang.String
	 */
	protected String getType() {
		return "Select";
	}
	/**
	 * @param type
	 */
	public void addPerspectiveType(String type) {
		perspectiveTypes.add(type);
	}
}
