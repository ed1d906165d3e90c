package nl.branevia.tgdi.ka.client.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nl.branevia.tgdi.ka.RepositoryTestCase;
import nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.InsertPerspectiveBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.SelectPerspectiveBuilder;

import org.junit.Test;

/**
 * The SOAP service in Jetty (started by the build around the integration tests), called through
 * ServiceCall(true).
 */
public class SoapServiceIT extends RepositoryTestCase {

	@Test
	public void insertAndSelectPerspectivesOverSoap() throws Exception {
		ServiceCall soap = new ServiceCall(true);
		InsertPerspectiveBuilder insert = (InsertPerspectiveBuilder) ExpressionBuilder.builderFactory("insertperspective");
		insert.setPerspectiveName("Fieldwork");
		insert.setPerspectiveType("Acquisition method");
		soap.startService(insert.makeExpression());
		assertEquals("1", sql("SELECT COUNT(*) FROM perspectives"));

		SelectPerspectiveBuilder select = (SelectPerspectiveBuilder) ExpressionBuilder.builderFactory("selectperspective");
		select.addPerspectiveType("%");
		String reply = soap.startService(select.makeExpression());
		assertTrue(reply, reply.contains("<FlexDbData outputtype=\"perspectives\">"));
		assertTrue(reply, reply.contains("<Perspective>Acquisition method:Fieldwork</Perspective>"));
	}
}
