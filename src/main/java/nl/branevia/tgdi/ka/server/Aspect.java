/*
 * Represents a named aspect identified by a numeric id, whose qualified name is resolved once
 * through the DAO when it is constructed. Equality rests on the id alone. The value type is read
 * from the Descriptions table on each call. The XML fragment here is a placeholder that Concept
 * and Description replace with their own.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedName;

public class Aspect extends Attribute implements CommonConstants {
  /**
   * Type selectors passed to Concept.getAllChilderen: ASPECT takes every child, DESCRIPTION only
   * Description instances and CONCEPT only Concept instances.
   */
  public static final int CONCEPT = 2;
  public static final int DESCRIPTION = 1;
  public static final int ASPECT = 0;

  int aspectId;
  QualifiedAspectName qualifiedName;

  protected Aspect(InMemoryDAO dao, int mId) throws ITCOpenDevException {
    super(dao);
    qualifiedName = dao.getNameFromId(mId);
    aspectId = mId;
  }

  public int getId() {
    return aspectId;
  }

  public boolean equals(Object o) {
    if (o == null)
      return false;
    Aspect attr = (Aspect) o;
    if (attr.getId() != this.getId())
      return false;
    else
      return true;
  }

  /**
   * Counts the Descriptions rows for this id; only exactly one row yields its ValueType, while
   * zero or several rows yield -1.
   */
  public byte getValueType() throws SQLException, ITCOpenUserException {
    String query = new StringBuffer("SELECT ValueType FROM Descriptions WHERE AspectId =") //$NON-NLS-1$
          .append(this.aspectId).toString(); 
    ResultSet rs = dataSource.getResultSet(query);
    int count = InMemoryDAO.getCount(rs);
    byte vt;
    if (count == 0 || count > 1) {
      rs.close();
      return (byte) -1;
    } else {
      rs.next();
      vt = rs.getByte("ValueType"); //$NON-NLS-1$
      rs.close();
      return vt;
    }
  }

  
  public QualifiedName getName() {
    return qualifiedName;
  }
  public String getXmlOutput(Occurrence occurrence) throws ITCOpenUserException, SQLException, ITCOpenDevException {
    return "<Error/>";
  }
  
  public String getParentAspect() throws ITCOpenDevException {
    String subset = qualifiedName.getSubSet(-1);
    QualifiedAspectName qn = new QualifiedAspectName(subset);
    String parentConcept = qn.getShortName();
    // A short name that still holds :: gives an empty string instead of a ParentConcept element.
    int index = parentConcept.indexOf("::");
    if (index != -1)
      return "";
    String outXML = new StringBuffer("<ParentConcept>").append(parentConcept).append("</ParentConcept>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    return outXML;
  }
}
