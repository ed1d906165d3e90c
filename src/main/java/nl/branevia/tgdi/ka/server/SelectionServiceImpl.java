/*
 * Exposes one web service call that takes an XML request as a string, runs it against the database
 * and returns formatted output. The request text is parsed twice. ObjectFactory turns it into a
 * RequestHandler that performs the operation, and DatabaseQueryParserFactory turns it into a map
 * that selects the OutputSelection used to render the handler's results. The DAO comes either from
 * the constructor or, when the host calls init, from a JNDI DataSource lookup.
 */
package nl.branevia.tgdi.ka.server;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;

import nl.branevia.tgdi.ka.client.remote.SelectionService;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.parser.DatabaseQueryParserFactory;
import nl.branevia.tgdi.ka.server.parser.OutputSelection;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SelectionServiceImpl implements SelectionService, ServiceLifecycle 
{

    InMemoryDAO dao;

    /**
     * For the web service host, which then calls init to open the DataSource.
     */
    public SelectionServiceImpl(){
    }

    public SelectionServiceImpl(InMemoryDAO dao){
        this.dao = dao;
    }

    public String getResult(String query) throws RemoteException {


        try {
            StringReader reader = new StringReader(query);
            InputSource inp = new org.xml.sax.InputSource(reader);

            RequestHandler rh = ObjectFactory.requestHandlerFactory(dao, inp );
            ArrayList list = rh.executeOperation();
            StringReader reader2 = new StringReader(query);
            InputSource expression2 = new org.xml.sax.InputSource(reader2);
            HashMap result = DatabaseQueryParserFactory.parse(expression2);
            OutputSelection so = OutputSelection.outputSelectionFactory(dao,result);

            return so.getStringOutput(list);
    	}
    	catch(ITCOpenUserException ex)
    	{
    		ex.printLog();
    		throw new RemoteException(ex.getMessage(), ex);
    	}
    	catch ( ITCOpenDevException e ){
    		e.printStackTrace();
    		throw new RemoteException(e.getMessage(), e);
    	}
        catch ( SAXException e ){
            e.printStackTrace();
            throw new RemoteException(e.getMessage(), e);
        }
        catch ( IOException e ){
            e.printStackTrace();
            throw new RemoteException(e.getMessage(), e);
        }
    }
    
    public void init(Object context) throws ServiceException 
    {

        InitialContext c = null;

        // A DAO given to the constructor is kept, so the JNDI lookup runs only for instances made
        // with the no-argument constructor. Any lookup failure becomes a ServiceException.
        if ( dao == null ) {
            try {
                c = new InitialContext(); 
                dao = new InMemoryDAO( (DataSource)c.lookup("java:comp/env/jdbc/MySqlDS")  );
            }
            catch (Exception e) { e.printStackTrace(); throw new ServiceException(e); }
        }
    }

    public void destroy() {}

}
