package nl.branevia.tgdi.ka.server.select;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedPerspectiveName;
import nl.branevia.tgdi.ka.server.Aspect;
import nl.branevia.tgdi.ka.server.AttributeList;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.RequestHandler;

/**
 * Handles a select of aspects: returns the requested aspects together with all their descendants,
 * each once, sorted.
 */
public class SelectAspects extends RequestHandler {

    AttributeList attributeList;
    
    /**
     * Constructs the handler from the list of aspects in the parse result.
     *
     * @param dao
     * @param parseResult
     * @throws ITCOpenDevException 
     * @throws ITCOpenUserException 
     * @throws SQLException 
     */
    public SelectAspects(InMemoryDAO dao, HashMap parseResult) 
                throws ITCOpenDevException, ITCOpenUserException, SQLException {
        super(dao);
        attributeList = new AttributeList(dao, 
                                    (ArrayList)parseResult.get("aspectlist"));  
    } 
    
    public ArrayList executeOperation() throws ITCOpenUserException, ITCOpenDevException 
    {
        try {
            // Holds aspect ids, so an aspect reached both directly and as a descendant yields one
            // result.
            HashSet set = new HashSet();//used to prevent double entries
            Iterator iter = attributeList.iterator();
                               
            while (iter.hasNext())//Loop through aspectlist
            {
                Aspect attr = (Aspect)iter.next();
                QualifiedPerspectiveName qpn = 
                                ((QualifiedAspectName)attr.getName()).getPerspective();
                ArrayList descendants = new ArrayList();
                //if attribute id is not yet assigned to 'set'
                if(!set.contains(new Integer(attr.getId())))
                {
                                
                    set.add(new Integer(attr.getId()));
                    //Add all the attributes which descend from 'attr' to 'descendants'
                    dataSource.getDescendants(attr, attr, qpn, descendants);    
                    Iterator iter2 = descendants.iterator();
                
                    //add all descendants to 'set'
                    while(iter2.hasNext())
                    {
                        Aspect descendantAttribute = (Aspect)iter2.next();
                        set.add(new Integer(descendantAttribute.getId()));
                    }
                }
            }
            //create a list of all the attributes
            ArrayList resultList = new ArrayList();
            // HashSet iteration order is unspecified, so the list is sorted before returning.
            Iterator iter2 = set.iterator();
            while(iter2.hasNext())
            {
                Integer n = (Integer)iter2.next();
                resultList.add(ObjectFactory.aspectFactory(dataSource, n.intValue()));
            }   
            resultList = OrganizeAspects(resultList);
                
            return resultList;        
        } catch (SQLException ex) {
            throw new ITCOpenDevException("Error in SQL syntax", ex);
        }
    }
    
    /**
     * Organises the list of attributes in a defined way
     * 
     * @param resultList
     */
    private ArrayList OrganizeAspects(ArrayList resultList)
    {
        QualifiedAspectName.Comparer comp = new QualifiedAspectName.Comparer();
        Collections.sort(resultList, comp);
        return resultList;
    }
    
}
