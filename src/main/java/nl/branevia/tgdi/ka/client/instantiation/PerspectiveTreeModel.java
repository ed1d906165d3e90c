/*
 * Builds a two-level Swing tree of perspectives fetched from the remote service. The constructor
 * requests all perspectives and parses the XML reply into a list of colon-separated descriptors.
 * It then groups them under one node per type, below a root labelled "Perspectives". Because
 * building the model performs the service call, construction waits for the reply and can throw the
 * remote, SQL and service exceptions it declares. If reading the reply fails with the
 * application's own exceptions, the stack trace is printed and the model keeps a null root.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.rpc.ServiceException;
import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.SelectPerspectiveBuilder;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Tree model of the perspectives, grouped by perspective type.
 */
public class PerspectiveTreeModel extends DefaultTreeModel {

    /** Utility class used to parse perspectives */
    public class Perspective
    {
        /**
         * Pieces of the descriptor split on every colon. For "T:N", part 0 is "T" and part 1 is
         * "N", and any further parts are ignored.
         */
        String[] perspecParts = null;
        /**
         * Constructor
         * @param perspective perspective descriptor
         */
        Perspective(String perspective)
        {
            // A descriptor must contain a colon: without one, split yields a single part and
            // getName throws ArrayIndexOutOfBoundsException.
            perspecParts = perspective.split(":");
        }
        /** 
         * @return perspective type 
         */
        String getType()
        {
            return perspecParts[0];
        }
        /** 
         * @return perspective name
         */
        String getName()
        {
            return perspecParts[1];
        }
    }
    /**
     * Constructor
     * @throws RemoteException
     * @throws SQLException
     * @throws ServiceException
     */
    public PerspectiveTreeModel() throws RemoteException, SQLException,
                    ServiceException {
        // Starts with no root; setRoot runs only after every perspective has been added.
        super(null);
        try {
            ArrayList list = this.getPerspectives();
            Iterator iter = list.iterator();

            DefaultMutableTreeNode root = new DefaultMutableTreeNode("Perspectives");
            DefaultMutableTreeNode parent = null;
            // A new type node opens only when the type differs from the previous descriptor's
            // type, so each type gets a single group only when equal types arrive next to each
            // other. Example: types A, A, B, A give three groups A, B, A, and the last of them
            // holds one node.
            String lastType = "";
            while (iter.hasNext()) {
                Perspective per = new Perspective(iter.next().toString());
                if(!lastType.equals(per.getType()))
                {
                    parent = new DefaultMutableTreeNode(per.getType());
                    root.add(parent);
                    lastType = per.getType();
                }
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                                per.getName());
                parent.add(node);
            }
            this.setRoot(root);
        } catch (ITCOpenUserException e) {
            e.printStackTrace();
        } catch (ITCOpenDevException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the service for all perspectives and returns them as a list.
     */
    private ArrayList getPerspectives() throws ITCOpenUserException, ITCOpenDevException,
                    SQLException, RemoteException, ServiceException {
        // The factory key picks the builder, and the cast assumes it returns a
        // SelectPerspectiveBuilder.
        SelectPerspectiveBuilder builder = (SelectPerspectiveBuilder) ExpressionBuilder.builderFactory("selectperspective");		
        // "%" is passed as the perspective type filter.
        builder.addPerspectiveType("%");
        String outXML = builder.makeExpression();

        // The request goes through the service held statically by InstantiationWizardModel, and
        // its XML reply is parsed below.
        String result = InstantiationWizardModel.service.startService(outXML);

        ArrayList list = transformToList(result);
        return list;
    }

	/**
	 * Transform result from xml to an ArrayList.
	 * 
	 * @param result xml returned by the service
	 * @return list of perspective descriptors
	 * @throws ITCOpenUserException if the xml could not be read
	 */
    private ArrayList transformToList(String result) throws ITCOpenUserException {
        try {
            ArrayList resultList = new ArrayList();
            org.apache.xerces.parsers.DOMParser dp = new org.apache.xerces.parsers.DOMParser();
            StringReader reader = new StringReader(result);
            InputSource expression = new InputSource(reader);
            dp.parse(expression);
            org.w3c.dom.Document doc = dp.getDocument();
            // Every child element of any Perspectives element counts, whatever its tag name, in
            // document order.
            NodeList nodeList = XPathAPI.selectNodeList(doc,
                            "//Perspectives/*");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node n = nodeList.item(i);
                NodeList nodes = XPathAPI.selectNodeList(n,
                                "child::text()");
                // Only the first direct text node is taken. An element without one adds an empty
                // string, which later splits into a single part.
                String v = (nodes.getLength() > 0) ? nodes.item(0).getNodeValue() : "";
                resultList.add(v);
            }
            return resultList;
        } catch (SAXException e) {
            throw new ITCOpenUserException("The perspectives could not be read", e);
        } catch (IOException e) {
            throw new ITCOpenUserException("The perspectives could not be read", e);
        } catch (TransformerException e) {
            throw new ITCOpenUserException("The perspectives could not be read", e);
        }
    }
}
