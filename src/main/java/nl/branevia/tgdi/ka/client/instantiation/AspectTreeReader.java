/*
 * Builds an AspectNode tree for a set of perspectives in the constructor. It joins the
 * perspectives into a role prefix, has an ExpressionBuilder make a "selectaspect" expression for
 * that prefix plus "%", sends it through the wizard's shared service, and parses the XML reply
 * with AspectParserFactory into nested HashMaps and ArrayLists. That structure is walked
 * recursively, setting each node's user object to a short aspect name. Remote, service, ITCOpenDev
 * and SQL errors are printed and leave rootNode null, while SAX and IO errors propagate to the
 * caller.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.rpc.ServiceException;

import nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.parser.AspectParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class reads and parses an aspect tree from the backend.
 */
public class AspectTreeReader {

    private InMemoryDAO dao = null;
    private AspectNode rootNode = null;

    public AspectNode getRootNode() {
        return rootNode;
    }

    public AspectTreeReader( ArrayList perspectives, AspectPerspectiveModel aspectData ) throws SAXException, IOException {
        try {
        	String role = "";
        	// Perspectives ["a", "b"] give "a:b", then "a:b::", and the added pattern is "a:b::%";
        	// an empty list gives just "%".
        	for ( int i=0; i<perspectives.size(); i++ ) {
        		if ( i!=0 ) {
        			role = role + ":" + perspectives.get( i ).toString();
        		} else {
        			role = role + perspectives.get( i ).toString();
        		}
        		
        	}

    		if ( role.length() > 0 )
    			role += "::";
            ExpressionBuilder builder = ExpressionBuilder.builderFactory("selectaspect");
            builder.addAspect( role + "%" );
            String topAspect = builder.makeExpression();
            
            // The service reply replaces the expression and is the XML that gets parsed.
            topAspect = InstantiationWizardModel.service.startService( topAspect );
        	java.io.StringReader reader = new StringReader( topAspect );
        	InputSource expression = new InputSource( reader );
        	HashMap aspects = AspectParserFactory.parse(expression);
        	// The root is created only after parsing succeeds, so on a backend error getRootNode
        	// returns null.
        	rootNode = new AspectNode( aspectData );
            getAspectTree( aspects, rootNode, aspectData );
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
			e.printStackTrace();
        } catch (ITCOpenDevException e) {
			e.printStackTrace();
        } catch (SQLException e) {
			e.printStackTrace();
        }
    }

    /**
     * Every ArrayList value fills the same node from index 0, so with several list values the last
     * one sets the user object and all of them add children; other values are ignored.
     */
    private AspectNode getAspectTree( HashMap aspects, AspectNode node, AspectPerspectiveModel aspectData ) throws ITCOpenDevException, SQLException {
        Set keys = aspects.keySet();
        Iterator iter = keys.iterator();
        
        while ( iter.hasNext() ) {
        	Object obj = aspects.get( iter.next() );

         	if ( obj instanceof ArrayList ) {
         		fillWithList( (ArrayList) obj, node, aspectData, 0 );
         	} 
         }
         
       return node;
    }

    private void fillWithList( ArrayList list, AspectNode node, AspectPerspectiveModel aspectData, int index ) throws ITCOpenDevException, SQLException {
    
    QualifiedAspectName name = new QualifiedAspectName( (String)list.get( index ) );

    String nodeName = name.getShortName();
    
    node.setUserObject( nodeName );
    
    // A list holding no nested list or map is a leaf: only its name is set.
    if ( isDescription( name, list ) ) {
    	return;
    }

    // Index 0 names this node, and later elements become children: maps via getAspectTree, nested
    // lists via fillWithList taking their name from element 1.
    for ( int i=1; i<list.size(); i++ ) {
	     Object obj = list.get( i );
	
	     if ( obj != null ) {
		     AspectNode newNode = new AspectNode( aspectData );
	
		     if ( obj instanceof HashMap ) {
		     node.add( getAspectTree( (HashMap)obj, newNode, aspectData ) );
		     } else if ( obj instanceof ArrayList ) {
			     fillWithList( (ArrayList)obj, newNode, aspectData, 1 );
			     node.add( newNode );
		     }
	     }
    }
    }
    
    /**
     * Returns true for an empty list or a list of only plain values.
     */
    private boolean isDescription( QualifiedAspectName name, ArrayList list ) {
    	for ( int i=0; i<list.size(); i++ ) {
    		Object obj = list.get( i );
    		if ( obj instanceof ArrayList ) {
    			return false;
    		}
        	if ( obj instanceof HashMap ) {
    			return false;
    		}
    	}
    	return true;
    }

    //Read the entire content of file into string
     public String readXMLFile( String file) {
        try {
           String buffer = new String();
           int i;
           FileInputStream infile = new FileInputStream(file );
             
           while ( (i=infile.read())!=-1) {
               // Each byte becomes one char, so the text is read as single-byte characters.
               buffer+=(char)i;
           }
           infile.close();
           return buffer;
        }
        catch(Exception e) {
           System.err.println("File input error");
           return "";
        }
     }

}
