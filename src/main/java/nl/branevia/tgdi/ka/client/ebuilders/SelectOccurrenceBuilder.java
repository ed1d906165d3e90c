/*
 * A select request whose Target is Occurrences, with the body inherited from
 * SelectExpressionBuilder.
 */
package nl.branevia.tgdi.ka.client.ebuilders;

public class SelectOccurrenceBuilder extends SelectExpressionBuilder {
	public SelectOccurrenceBuilder()
	{
		
	}

	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return "<Target>Occurrences</Target>\n";
	}
}
