/*
 * Turns a list element into an ArrayList of per-condition maps, stored under the lower-cased name
 * of the list element. Each Condition child gets its own map, which a factory parser fills. When
 * the next sibling element is a Connective, ParseTextValue adds that connective's text to the same
 * map. The nested Condition class holds one parsed condition's attribute, comparison, value,
 * connective and meta flag.
 */
package nl.branevia.tgdi.ka.server.parser;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

public class ParseConditionList extends RootParser {

    public static class Condition {

        String attribute = "";
        String comparison = "";
        String logicalConnective = "";
        String comparisonValue = "";
        boolean isMeta = false;

        public Condition(String attr, String comp, String value, boolean isMeta) {
            attribute = attr;
            comparison = comp;
            comparisonValue = value;
            this.isMeta = isMeta;
        }

        public boolean getIsMeta() {
            return isMeta;
        }

        public String getComparison() {
            return comparison;
        }

        public String getLogicalConnective() {
            return logicalConnective;
        }

        /**
         * Package-private, so only code in this package can set the connective; otherwise it stays
         * an empty string.
         */
        void setLogicalConnective(String v) {
            logicalConnective = v;
        }

        public String getComparisonValue() {
            return comparisonValue;
        }

        public String getAttribute() {
            return attribute;
        }
    }

    public ParseConditionList(Node doc) {
        super(doc);
    }

    @Override
    public void parse(HashMap result) throws TransformerException, ITCOpenDevException, ITCOpenUserException {
        ArrayList conditions = new ArrayList();
        int index = 1;
        NodeIterator nodeIter = com.sun.org.apache.xpath.internal.XPathAPI.selectNodeIterator(rootNode, "Condition");
        for (Node n = nodeIter.nextNode(); n != null; n = nodeIter.nextNode()) {
            // A fresh map per condition keeps one condition's entries out of the next condition's
            // map.
            HashMap childResult = new HashMap();
            RootParser condition = factory.getParser(n);
            condition.parse(childResult);
            // A Connective element after the condition joins it to the next one.
            Node connective = com.sun.org.apache.xpath.internal.XPathAPI.selectSingleNode(n, "following-sibling::*[1][self::Connective]");
            // ParseTextValue stores the trimmed text under the lower-cased element name,
            // connective.
            if (connective != null)
                new ParseTextValue(connective).parse(childResult);
            conditions.add(childResult);
        }
        result.put(rootNode.getNodeName().toLowerCase(), conditions);
    }
}
