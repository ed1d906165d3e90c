/*
 * Inserts one perspective row built from the request's name and type, and returns a list holding
 * only the generated id as an Integer. SQL errors are rethrown as ITCOpenDevException.
 */
package nl.branevia.tgdi.ka.server.insert;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.RequestHandler;

public class InsertPerspective extends RequestHandler {
    String perspective;
    String perspectiveType;

    public InsertPerspective(InMemoryDAO dao, HashMap expression) {
        super(dao);
        perspective = (String) expression.get("perspectivename");
        perspectiveType = (String) expression.get("perspectivetype");
    }
    
    public ArrayList executeOperation() throws ITCOpenUserException, ITCOpenDevException {
        try {
            String query = "INSERT INTO perspectives (name, type) VALUES(?,?)";
            // Name and type go in as bind parameters, not into the SQL text.
            dataSource.update(query, new Object[] { perspective, perspectiveType });
            // Read straight after the insert, so the id belongs to this perspective row.
            int id = dataSource.getLastInsertID();
            ArrayList result = new ArrayList();
            result.add(new Integer(id));
            return result;
        } catch (SQLException e) {
            throw new ITCOpenDevException("Error in SQL syntax", e);
        }
    }
}
