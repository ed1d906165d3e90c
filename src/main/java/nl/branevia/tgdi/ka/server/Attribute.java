/*
 * Abstract base for anything selectable as an attribute, keeping the DAO for subclasses that
 * report a value type and a qualified name.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedName;

public abstract class Attribute {
  InMemoryDAO dataSource;
  protected Attribute(InMemoryDAO dao) {
    dataSource = dao;
  }
  public abstract byte getValueType() throws SQLException, ITCOpenUserException;
  public abstract QualifiedName getName();
  
}
