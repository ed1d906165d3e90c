/*
 * Runs a single select-occurrence request against the knowledge acquisition service and prints the
 * reply. main calls performDatabaseQuery and then prints "Done". performDatabaseQuery reads a
 * connection string from the configuration file and passes that same string to an InMemoryDAO and
 * to a ServiceCall. It builds an expression through one of the static builder helpers, turns it
 * into XML and sends it. Every checked exception is caught and its stack trace printed, so the run
 * still reaches "Done".
 */
package nl.branevia.tgdi.ka.client;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.rpc.ServiceException;

import nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.InsertConceptBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.InsertPerspectiveBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.SelectExpressionBuilder;
import nl.branevia.tgdi.ka.client.instantiation.AspectPerspectiveModel;
import nl.branevia.tgdi.ka.client.instantiation.AspectTreeReader;
import nl.branevia.tgdi.ka.client.instantiation.InstantiationWizardDialog;
import nl.branevia.tgdi.ka.client.remote.ServiceCall;
import nl.branevia.tgdi.ka.common.ConfigurationReader;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;

import org.xml.sax.SAXException;

/**
 * Test driver for the expression builders and the service call
 */
public class TestClient {
	public TestClient() {
		
	}

	/**
	 * Main method performs the test
	 */
	public static void main(String[] args) {
		// Checked exceptions are handled inside performDatabaseQuery, and the finally block prints
		// "Done" even when an unchecked exception escapes.
		try {
			performDatabaseQuery();
		}
		finally
		{
			System.out.println("Done");
		}
	}
	
	private static void performDatabaseQuery() {
		try {
			// The one connection string read here feeds both the DAO and the ServiceCall below.
			String connection = new ConfigurationReader("kaconfiguration.xml").getConnectionString();
			// The new DAO is not assigned to anything, so only the work done by its constructor
			// matters here.
			new InMemoryDAO( connection);
			// To send a different request, swap in another helper such as insertConceptClient. The
			// helper must return a non-null builder because makeExpression is called on its
			// result.
			ExpressionBuilder eb=selectOccurrenceClient();
			
			String outXML=eb.makeExpression();
			ServiceCall srvc=new ServiceCall( connection);
			// startService receives the complete XML document, including its header and
			// ServiceBody, and returns a string that is printed as is.
			String returns=srvc.startService(outXML);
			System.out.println(returns);
		} catch (ITCOpenUserException e) {
			// Each handler only prints the stack trace, so a failure ends this method quietly and
			// main still prints "Done".
			e.printStackTrace();
		} catch (ITCOpenDevException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Navigate though the aspect tree.
	 */
	private static void testAspectReader() {
		try {
			ArrayList p = new ArrayList();
			// The reader gets an empty list and a model built with a null argument. Neither object
			// is read back afterwards.
			AspectPerspectiveModel apm = new AspectPerspectiveModel(null);
			new AspectTreeReader(p, apm);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void instantiation() {
		InstantiationWizardDialog iwd;
		try {
			iwd = new InstantiationWizardDialog();
			
			iwd.show();
		} catch (ITCOpenUserException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param dao 
	 */
	private static ExpressionBuilder selectAspects(InMemoryDAO dao) {
	   // The factory returns a SelectAspectBuilder for this type string. "%" becomes the only
	   // Aspect element inside AspectList, and the Target is Aspects.
	   ExpressionBuilder atb=ExpressionBuilder.builderFactory("selectaspect");
	   atb.addAspect("%");
	   return atb;
	}

	private static ExpressionBuilder selectOccurrenceClient() {
		// The cast holds because the factory returns a SelectOccurrenceBuilder, a
		// SelectExpressionBuilder subclass, for this string. Both aspects appear in AspectList in
		// the order added.
		SelectExpressionBuilder seb =(SelectExpressionBuilder) ExpressionBuilder.builderFactory("selectoccurrence");
		seb.addAspect("biology::observation.%.location.%.world");
		seb.addAspect("biology::observation.has.Aldwin");
		return seb;
	}

	private static ExpressionBuilder insertPerspectiveClient() {
		// The two setters fill the PerspectiveType and PerspectiveName elements. Without them,
		// each element would hold the text "null".
		InsertPerspectiveBuilder seb = (InsertPerspectiveBuilder) ExpressionBuilder.builderFactory("insertperspective");
				seb.setPerspectiveType("Acquisition method");
				seb.setPerspectiveName("Fieldwork");
		return seb;
	}

	private static ExpressionBuilder insertConceptClient() {
		// InsertConceptBuilder emits only the first aspect, so "a.b.c" becomes the Aspect element
		// and "My aspect" the DescriptiveText.
		InsertConceptBuilder seb = (InsertConceptBuilder) ExpressionBuilder.builderFactory("insertconcept");
				seb.addAspect("a.b.c");
				seb.setDescription("My aspect");
		return seb;
	}

}
