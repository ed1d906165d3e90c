/*
 * Collects the direct Aspect children of its node into a list. Each child is parsed through the
 * factory into one scratch map, and the entry under the child's lowercased name is read back. The
 * list is stored in the caller's map under this node's lowercased name, for example "aspectlist".
 */
package nl.branevia.tgdi.ka.server.parser;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

public class ParseAspectList extends RootParser {
	
	public ParseAspectList(Node doc) {
		super(doc);
	}

	@SuppressWarnings("unchecked")
	public void parse(HashMap aspects) throws TransformerException,
			ITCOpenDevException, ITCOpenUserException {
		ArrayList aspectList = new ArrayList();
		// Select all aspects
		NodeIterator nodeIter = XPathAPI.selectNodeIterator(rootNode, "Aspect");
		Node n = nodeIter.nextNode();
		// One scratch map is shared by all children, so after each parse it still holds the
		// entries written for earlier aspects.
		HashMap result = new HashMap();
		while (n != null) {
			RootParser aspect = factory.getParser(n);
			aspect.parse(result);
			aspectList.add(result.get(n.getNodeName().toLowerCase()));
			n = nodeIter.nextNode();
		}
		aspects.put(rootNode.getNodeName().toLowerCase(), aspectList);
	}

}
