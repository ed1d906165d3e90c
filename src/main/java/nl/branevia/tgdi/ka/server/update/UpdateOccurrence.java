/*
 * Loads one occurrence and replaces its value. The constructor parses the short name of
 * "qualifiedoccurrencename" as the numeric occurrence id, loads that occurrence and keeps the
 * "value" map. executeOperation then hands that map to the occurrence's value and returns the
 * occurrence as the single element of a list.
 */
package nl.branevia.tgdi.ka.server.update;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedName;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.Occurrence;
import nl.branevia.tgdi.ka.server.RequestHandler;

/**
 * Replaces the value of a single occurrence, which is addressed by its qualified name.
 */
public class UpdateOccurrence extends RequestHandler
{
    HashMap newValue;
    private Occurrence occurrence;

    public UpdateOccurrence(InMemoryDAO dao, HashMap expression) throws ITCOpenUserException, ITCOpenDevException, SQLException
    {
        super(dao);
        String occurrenceName = (String) expression.get("qualifiedoccurrencename");

        QualifiedName name = new QualifiedName(occurrenceName);
        // The short name must be the numeric occurrence id. A non-numeric one throws
        // NumberFormatException from this constructor.
        int occurrenceId = Integer.parseInt(name.getShortName());

        // The lookup is by id alone: the parsed qualified name is not passed on.
        this.occurrence = ObjectFactory.occurrenceFactory(dao, new QualifiedName("%"), occurrenceId);

        // A missing "value" entry leaves newValue null, and null is passed unchanged to setValue.
        newValue = (HashMap) expression.get("value");
    }

    public ArrayList executeOperation() throws ITCOpenUserException, ITCOpenDevException
    {
        try
        {
			// Any SQLException from getValue or setValue is rethrown as ITCOpenDevException.
			this.occurrence.getValue().setValue(newValue);
			
			ArrayList result = new ArrayList();
			// The list holds the same occurrence object that was loaded, now carrying the new
			// value.
			result.add(this.occurrence);
			
			return result;
        }
        catch (SQLException e)
        {
            throw new ITCOpenDevException("Error in SQL syntax", e);
        }
    }
}
