/*
 * Holds Attribute objects built from name patterns, each pattern expanded through the DAO into
 * concrete names. getCommonAttribute narrows these names, and those of the non-meta conditions in
 * a second list, to one shared name and returns its DAO id. It returns IDUNDEF as soon as some
 * name shares nothing.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedName;
import nl.branevia.tgdi.ka.server.select.Condition;
import nl.branevia.tgdi.ka.server.select.MetaCondition;

public class AttributeList extends ArrayList implements CommonConstants {
  private InMemoryDAO dataSource;
  protected AttributeList(InMemoryDAO dao) {
    dataSource = dao;
  }
  public AttributeList(InMemoryDAO dao, ArrayList lexanAttributes) throws SQLException,
      ITCOpenDevException {
    
    dataSource = dao;
    Iterator iter = lexanAttributes.iterator();
    while (iter.hasNext()) {
      String s = (String) iter.next();
      // One pattern may expand to several names; names for which the factory returns null are
      // skipped.
      ArrayList attrList = dataSource.expandWildCards(s);
      Iterator iter2 = attrList.iterator();
      while (iter2.hasNext()) {
        QualifiedName qa = new QualifiedName((String) iter2.next());
        Attribute attr = ObjectFactory.attributeFactory(dao, qa);
        if (attr != null)
          this.add(attr);
      }
    }
  }
  /**
   * This list must be non-empty and its first element named by a QualifiedAspectName, and the
   * argument must hold Condition objects. Each attribute name is compared with the first
   * attribute's name, and each condition name with the running common name.
   */
  public int getCommonAttribute(AttributeList list) throws ITCOpenDevException {
    Iterator iter = this.iterator();
    QualifiedName qa1 = ((Attribute)iter.next()).getName();
    String commonPart = qa1.toString();
    while (iter.hasNext()) {
      Attribute attr = (Attribute) iter.next();
      QualifiedName qa2 = attr.getName();
      commonPart = getCommonPart(commonPart, qa1, qa2);
      if (commonPart == "")
        return IDUNDEF;
    }
    QualifiedAspectName qac = new QualifiedAspectName(commonPart);
    qac.setPerspective(((QualifiedAspectName)qa1).getPerspective());
    Iterator iter2 = list.iterator();
    while (iter2.hasNext()) {
      Condition cond = (Condition) iter2.next();
      if (cond instanceof MetaCondition)
        continue;
      QualifiedName qa2 = cond.getAttribute().getName();
      commonPart = getCommonPart(commonPart, qac, qa2);
      if (commonPart == "")
        return IDUNDEF;
      qac = new QualifiedAspectName(commonPart);
      qac.setPerspective(((QualifiedAspectName)qa1).getPerspective());
    }
    int attribId = dataSource.getIdFromName(qac);
    return attribId;
  }

  private String getCommonPart(String commonPart, QualifiedName qa1, QualifiedName qa2) throws ITCOpenDevException {
    // Keeps the shorter of the new and running common parts by length, so with a running part of
    // 10 characters and a new one of 6 the 6-character part wins; a tie keeps the running part.
    String cp = qa1.getCommonPart(qa2);
    if (cp.length() == 0)
      return "";
    else if (cp.length() < commonPart.length())
      return cp;
    else
      return commonPart;
  }
}
