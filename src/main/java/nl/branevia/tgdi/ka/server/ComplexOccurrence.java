package nl.branevia.tgdi.ka.server;

import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public abstract class ComplexOccurrence extends Occurrence {

  /**
   * @param dataSource
   * @param occurrenceId
   * @throws ITCOpenUserException
   * @throws ITCOpenDevException
   * @throws SQLException
   */
  public ComplexOccurrence(InMemoryDAO dataSource, int occurrenceId) throws ITCOpenUserException,
      ITCOpenDevException, SQLException {
    super(dataSource, occurrenceId);
  }

  /**
   * @param dataSource
   * @param occurrenceID
   * @param aspect
   * @throws ITCOpenDevException
   * @throws SQLException
   */
  public ComplexOccurrence(InMemoryDAO dataSource, int occurrenceID, Aspect aspect)
      throws ITCOpenDevException, SQLException {
    super(dataSource, occurrenceID, aspect);
  }
  abstract int getFormat();
}
