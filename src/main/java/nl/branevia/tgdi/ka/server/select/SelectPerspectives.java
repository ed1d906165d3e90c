/*
 * Lists perspectives as text of the form type, a colon, then name, limited to the requested
 * perspective types. The constructor reads the type list from the parsed expression. If its first
 * entry is "%", it replaces the list with the distinct types found in the perspectives table.
 * executeOperation builds a query with one OR-ed placeholder per type and formats each row.
 */
package nl.branevia.tgdi.ka.server.select;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.RequestHandler;

public class SelectPerspectives extends RequestHandler{
        ArrayList perspectiveTypes = null;
        
        public SelectPerspectives(InMemoryDAO dao, HashMap expression) throws SQLException {
                super(dao);
                perspectiveTypes = (ArrayList)expression.get("perspectivetypes");
                // Only the first entry is tested for the wildcard, and the list needs at least one
                // entry.
                String entry = (String)perspectiveTypes.get(0);
                if(entry.equals("%")) //wildcard, so select all available types
                        expandWildCards();
        }
        
        private void expandWildCards() throws SQLException {
                String query = "SELECT type FROM perspectives";
                ResultSet res = dataSource.getResultSet(query);
                // The list is cleared and refilled in place, so the list held in the parsed
                // expression changes as well.
                perspectiveTypes.clear();
                
                // The HashSet drops duplicate types, so the order of the refilled list is
                // unspecified.
                HashSet types = new HashSet();
                while(res.next())
        {       types.add(res.getString("type"));
        }       res.close();
                perspectiveTypes.addAll(types);
        }
        
        public ArrayList executeOperation() throws ITCOpenUserException, ITCOpenDevException {
                ArrayList output = new ArrayList();
                try
        {       String query = "SELECT name, type FROM perspectives";
                // An empty list, for example after expanding an empty table, leaves out WHERE and
                // selects all perspectives. Types a and b give "... WHERE Type = ? OR Type = ?",
                // with a and b as its parameters.
                if(perspectiveTypes.size() > 0)
                        query = query + " WHERE ";
                for(int i = 0; i < perspectiveTypes.size(); i++)
                {       query = query + "Type = ?";
                        if(i != perspectiveTypes.size()-1)
                                query = query + " OR ";
                }       
                // The types are passed as parameters, bound in list order to the ? placeholders
                // rather than written into the query text.
                ResultSet res = dataSource.getResultSet(query, perspectiveTypes.toArray());
                while(res.next())
                {       String outtxt = res.getString("type") + ":" + res.getString("name");
                        output.add(outtxt);
                }       res.close();
                return(output);
        }
        catch(SQLException e)
        {       throw new ITCOpenDevException("Error in SQL syntax", e);
        }
        }
}
