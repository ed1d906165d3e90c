/*
 * Builds the XML fragment for a description aspect, which unlike a concept carries a unit, a value
 * type and optionally an occurrence's value. Separate queries feed it: relation cardinalities when
 * the name has three or more parts, the unit from the descriptions table, and the value type
 * through getValueType.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;

public class Description extends Aspect {

  /**
   * @param dataSource
   * @param aspectId
   */
  public Description(InMemoryDAO dataSource, int aspectId) throws ITCOpenDevException {
    super(dataSource, aspectId);
  }

  public String getXmlOutput(Occurrence occurrence) throws ITCOpenUserException, SQLException, ITCOpenDevException {
    String name = ""; //$NON-NLS-1$
    String unit = ""; //$NON-NLS-1$
    String value = ""; //$NON-NLS-1$
    String outXML = ""; //$NON-NLS-1$
    outXML = new StringBuffer(outXML).append("<Description>\n").toString();
    int partCount = qualifiedName.getPartCount();
    // Same relation lookup as in Concept: with five parts the predecessor name is getSubSet(2),
    // the relation name is part 3, and the first aspectrelations row between the two ids supplies
    // both cardinalities.
    if (qualifiedName.getPartCount() >= 3) {
        String qPred = qualifiedName.getSubSet(partCount - 3);
        String rel = qualifiedName.getPart(partCount - 2);
        int id1 = dataSource.getIdFromName(new QualifiedAspectName(qPred));
        String query = new StringBuffer("SELECT cardinalitysource, cardinalitytarget FROM aspectrelations WHERE aspectid =") //$NON-NLS-1$
            .append(id1).append(" AND relatedaspectid=").append(getId()).toString(); //$NON-NLS-1$
        ResultSet rs1 = dataSource.getResultSet(query);
        if (rs1.next()) {
            outXML = new StringBuffer(outXML).append("<Relations>\n").toString(); //$NON-NLS-1$
            outXML = new StringBuffer(outXML).append("<RelationName>").append(rel).append("</RelationName>\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
            int card1 = rs1.getInt("cardinalitysource"); //$NON-NLS-1$
            int card2 = rs1.getInt("cardinalitytarget"); //$NON-NLS-1$
            outXML = new StringBuffer(outXML).append("<CardinalitySource>").append(card1).append("</CardinalitySource>\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
            outXML = new StringBuffer(outXML).append("<CardinalityTarget>").append(card2).append("</CardinalityTarget>\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
            outXML = new StringBuffer(outXML).append("</Relations>\n").toString(); //$NON-NLS-1$
        }
        rs1.close();
    }
    String query = new StringBuffer("SELECT unit, valuetype FROM descriptions WHERE aspectid=") //$NON-NLS-1$
            .append(this.aspectId).toString();
    ResultSet rs3 = dataSource.getResultSet(query);
    // The unit is the first selected column; when no descriptions row exists it stays empty and an
    // empty Unit element is still written.
    if (rs3.next()) {
      unit = rs3.getString(1); 
    }
    rs3.close();
    // Name holds the full qualified name, ShortName the short form.
    outXML = new StringBuffer(outXML).append("<Name>").append(this.getName().toString()).append("</Name>\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    outXML = new StringBuffer(outXML).append("<ShortName>").toString(); //$NON-NLS-1$
    outXML = new StringBuffer(outXML).append(qualifiedName.getShortName()).toString();
    outXML = new StringBuffer(outXML).append("</ShortName>\n").toString(); //$NON-NLS-1$
    // The parent element is empty when the parent's short name contains ::.
    outXML = new StringBuffer(outXML).append(getParentAspect()).toString();
    outXML = new StringBuffer(outXML).append("<Unit>").append(unit).append("</Unit>\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    // getValueType runs its own query and writes -1 unless exactly one descriptions row exists for
    // this aspect.
    outXML = new StringBuffer(outXML).append("<ValueType>").append(this.getValueType()).append("</ValueType>\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    // A null occurrence yields a description without a Value element; otherwise the occurrence
    // renders its own value XML.
    if (occurrence != null) {
      outXML = new StringBuffer(outXML).append("<Value>").append(occurrence.getValueXml()).append("</Value>\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }
    outXML = new StringBuffer(outXML).append("</Description>\n").toString(); //$NON-NLS-1$
    return outXML;
    }
    
}
