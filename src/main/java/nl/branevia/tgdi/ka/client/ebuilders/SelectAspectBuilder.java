/*
 * A select request whose Target is Aspects, with the body inherited from SelectExpressionBuilder.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

public class SelectAspectBuilder extends SelectExpressionBuilder {
	public SelectAspectBuilder()
	{
		
	}

	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return	"<Target>Aspects</Target>\n";
	}
}
