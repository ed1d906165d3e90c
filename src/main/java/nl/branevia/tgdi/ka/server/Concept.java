/*
 * Models an aspect that has child aspects through the aspectrelations table. Children are built by
 * the object factory, one query per concept, and getAllChilderen walks them depth-first, filling a
 * list that the caller supplies according to a type selector. Its XML output adds relation
 * cardinalities when the qualified name has three or more parts, then the full name, the short
 * name and the parent element.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;

public class Concept extends Aspect{
  
  
  /**
   * @param dataSource
   * @param aspectId
   */
  public Concept(InMemoryDAO dataSource, int aspectId) throws ITCOpenDevException {
    super(dataSource, aspectId);
  }
  /*
   * Returns all childeren aspects
   */	
  ArrayList getChildAspects() throws ITCOpenDevException, SQLException {
    ArrayList childeren = new ArrayList();
    Aspect aspect;
    String query = new StringBuffer("SELECT relatedaspectID FROM aspectrelations WHERE aspectID = ") //$NON-NLS-1$
        .append(aspectId).toString();
    ResultSet rs = dataSource.getResultSet(query);
   	if (SelectionServiceDAO.getCount(rs) != 0) {
		while (rs.next()) {
	      int mID = rs.getInt("relatedaspectID"); //$NON-NLS-1$
	      // Each related id becomes whatever subtype the factory returns, which getAllChilderen
	      // then tests with instanceof.
	      aspect = ObjectFactory.aspectFactory(dataSource, mID);	
	      childeren.add(aspect);
		} 
  	}
    rs.close();
    return childeren;
  }
  /*
   * Collects all childeren of type 'type', recursively
   */
  public void getAllChilderen(int type, ArrayList selectedChilderen) throws ITCOpenDevException, SQLException {
    ArrayList childeren = this.getChildAspects();
   	Iterator iter = childeren.iterator();
  	while (iter.hasNext()) {
      Aspect aspect = (Aspect) iter.next();
	  // The filter decides only what is added; the recursion below follows every child Concept
	  // even when it was not added. No visited set is kept, so an aspect reached by two paths is
	  // added twice.
	  if (type == CONCEPT && aspect instanceof Concept)
    	selectedChilderen.add(aspect);
	  else if (type == DESCRIPTION && aspect instanceof Description)
    	selectedChilderen.add(aspect);
	  else if (type == ASPECT)
        selectedChilderen.add(aspect);
      if (aspect instanceof Concept) {
        Concept concept = (Concept) aspect;
        concept.getAllChilderen(type, selectedChilderen);
      }
    }
  }
  public String getXmlOutput(Occurrence occurrence) throws ITCOpenUserException, SQLException, ITCOpenDevException {
    String outXML = "<Concept>\n"; //$NON-NLS-1$
    int partCount = qualifiedName.getPartCount();
    // For a name of five parts the predecessor name is getSubSet(2) and the relation name is part
    // 3; the predecessor's id and this id select the aspectrelations row whose cardinalities are
    // written.
    if (qualifiedName.getPartCount() >= 3) {
        String qPred = qualifiedName.getSubSet(partCount - 3);
        String rel = qualifiedName.getPart(partCount - 2);
        int id1 = dataSource.getIdFromName(new QualifiedAspectName(qPred));
        String query = new StringBuffer("SELECT cardinalitysource, cardinalitytarget FROM aspectrelations WHERE aspectid =") //$NON-NLS-1$
            .append(id1).append(" AND relatedaspectid=").append(getId()).toString(); //$NON-NLS-1$
        ResultSet rs1 = dataSource.getResultSet(query);
        // Only the first matching row is used, and no Relations block is written when none exists.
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
    outXML = new StringBuffer(outXML).append("<ConceptName>").toString(); //$NON-NLS-1$
    // Appending the QualifiedName object writes its toString form, the full name.
    outXML = new StringBuffer(outXML).append(this.getName()).toString();
    outXML = new StringBuffer(outXML).append("</ConceptName>\n").toString(); //$NON-NLS-1$
    outXML = new StringBuffer(outXML).append("<ShortName>").toString(); //$NON-NLS-1$
    outXML = new StringBuffer(outXML).append(qualifiedName.getShortName()).toString();
    outXML = new StringBuffer(outXML).append("</ShortName>\n").toString(); //$NON-NLS-1$
    // Adds a ParentConcept element, or nothing when the parent's short name holds ::.
    outXML = new StringBuffer(outXML).append(getParentAspect()).toString();
    return outXML;
  }
 }
