/*
 * Abstract base for operations that produce a list of results, giving each subclass the shared DAO
 * to query while executing.
 */
package nl.branevia.tgdi.ka.server;

import java.util.ArrayList;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public abstract class ExpressionSolution  implements CommonConstants{
  protected InMemoryDAO dataSource;
  protected ExpressionSolution(InMemoryDAO dao) {
    dataSource = dao;
  }
  public abstract  ArrayList executeOperation() throws ITCOpenUserException;
  
}
