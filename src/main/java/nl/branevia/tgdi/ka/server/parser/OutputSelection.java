/*
 * Abstract base for the writers that turn an operation result list into a FlexDbData XML string.
 * getResult is the whole pipeline: it parses the request into a map, runs the request through a
 * RequestHandler built from a second copy of the input, and then picks a subclass by the map's
 * "target" value to render the handler's results. Subclasses share the DAO and wrap their output
 * between getHeader and getCloseTag, and they may override either one.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.RequestHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class OutputSelection {
	
	/**
	 * Package-visible DAO that the constructor stores for subclasses to use while rendering.
	 */
	InMemoryDAO dataSource;

	protected OutputSelection(InMemoryDAO dao) {
		this.dataSource = dao;
	}

	public static String getResult(InMemoryDAO dao, String xmlInput)
			throws SAXException, IOException, ITCOpenUserException,
			ITCOpenDevException {
		// Two readers are needed because one parse reads a StringReader to its end; the parser
		// factory and the request handler each need the whole string.
		StringReader reader = new StringReader(xmlInput);
		StringReader reader2 = new StringReader(xmlInput);
		InputSource dbSource = new InputSource(reader);
		InputSource handlerSource = new InputSource(reader2);
		
		// Parse xmlinput
		HashMap result = DatabaseQueryParserFactory.parse(dbSource);
		
		// Execute the sql queryes on the database.
		RequestHandler handler = ObjectFactory.requestHandlerFactory(dao,
				handlerSource);
		ArrayList operationResult = handler.executeOperation();
		// The result is returned as an xml string.
		OutputSelection outputObject = outputSelectionFactory(dao, result);
		return outputObject.getStringOutput(operationResult);
	}

	protected String getHeader(String extra) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xml += "<FlexDbData " + extra + ">\n";
		Date d = new java.util.Date();
		xml += "<DateTime>";
		// The default date style for the default locale, so the date has no time part and its text
		// varies with the locale.
		DateFormat df = DateFormat.getDateInstance();
		xml += df.format(d);
		xml += "</DateTime>\n";
		return xml;
	}

	protected String getCloseTag() {
		return "</FlexDbData>\n";
	}

	public abstract String getStringOutput(ArrayList entries)
			throws ITCOpenUserException;

	public static OutputSelection outputSelectionFactory(InMemoryDAO dao,
			HashMap result) throws ITCOpenDevException {
		// The match ignores case, so "Occurrences" gives an OutputOccurences; any other value
		// raises an ITCOpenDevException that names it.
		String table = (String) result.get("target");
		if (table.equalsIgnoreCase("occurrences")) {
			return new OutputOccurences(dao, result);
		} else if (table.equalsIgnoreCase("aspects")) {
			return new OutputAspects(dao, result);
		} else if (table.equalsIgnoreCase("perspectives")) {
			return new OutputPerspective(dao, result);
		} else {
			throw new ITCOpenDevException("Unknown output object:" + table);
		}
	}
}
