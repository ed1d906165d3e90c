/*
 * Base type for server operations: each subclass gets the shared InMemoryDAO through the
 * constructor and returns its results as an ArrayList from executeOperation.
 */
package nl.branevia.tgdi.ka.server;

import java.util.ArrayList;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public abstract class RequestHandler implements CommonConstants{
    protected InMemoryDAO dataSource;
    protected RequestHandler(InMemoryDAO dao) {
        dataSource = dao;           
    }
    public abstract ArrayList executeOperation() 
        throws ITCOpenUserException, ITCOpenDevException;
}
