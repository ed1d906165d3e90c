/*
 * Builds a perspective insert. It extends ExpressionBuilder directly rather than InsertBuilder, so
 * the body has no Insert wrapper or Cardinality, only a Target line and a Perspective element with
 * name and type. Unset fields are written as "null".
 */
package nl.branevia.tgdi.ka.client.ebuilders;

public class InsertPerspectiveBuilder extends ExpressionBuilder {
	String perspectiveName;
	String perspectiveType;
	/**
	 * @return java.lang.String
	 */
	String makeTypeSpecificPart() {
		// The Target comes first here, ahead of the Perspective element.
		String outXML=this.getTargetXML();
		outXML+="<Perspective>\n";
		outXML+="<PerspectiveName>"+perspectiveName+"</PerspectiveName>\n";
		outXML+="<PerspectiveType>"+perspectiveType+"</PerspectiveType>\n";
		outXML+="</Perspective>\n";
		
		return outXML;
	}
	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return "<Target>perspectives</Target>\n";
	}
	/**
	 * @return java.lang.String
	 */
	protected String getType() {
		return "Insert";
	}
	/**
	 * @param perspectiveName
	 */
	public void setPerspectiveName(String perspectiveName) {
		this.perspectiveName=perspectiveName;
	}
	/**
	 * @param perspectiveType
	 */
	public void setPerspectiveType(String perspectiveType) {
		this.perspectiveType=perspectiveType;
	}
}
