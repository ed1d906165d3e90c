/*
 * Holds one user-entered occurrence filter as five strings: aspect, perspective, operator, value
 * and connective. The wizard model keeps these conditions in a list. The conditions table model
 * reads and writes them through the getters and setters. The occurrence query turns each one into
 * a perspective::aspect condition, with an empty connective when it is null.
 */
package nl.branevia.tgdi.ka.client.instantiation;

/**
 * An occurrence condition.
 * <p>
 * The condition will contain an aspect, perspective (for the aspect), operator and value.
 * 
 */
public class OccurrenceCondition
{

	public OccurrenceCondition(String attribute, String perspective, String operator, String connective,
			String value)
	{
		this.aspect = attribute;
		this.conditionPerspective = perspective;
		this.conditionOperator = operator;
		this.conditionConnective = connective;
		this.conditionValue = value;
	}
	
	/**
	 * Leaves every field null; the wizard model adds such an empty condition for the user to fill
	 * in through the table.
	 */
	public OccurrenceCondition()
	{
	}
	
	private String conditionValue = null;

	private String aspect = null;

	private String conditionPerspective = null;

	private String conditionOperator = null;

	private String conditionConnective = null;

	/*	A condition is valid when aspect, operator and value are all filled in */
	
	public boolean isValid()
	{
		// Perspective and connective are not checked, so a condition with both still null counts
		// as valid.
		if (aspect == null || aspect.length() == 0) return false;
		if (conditionOperator == null || conditionOperator.length() == 0) return false;
		if (conditionValue == null || conditionValue.length() == 0) return false;
		
		return true;
	}

	public String getAspect()
	{
		return aspect;
	}

	public void setAspect(String attribute)
	{
		this.aspect = attribute;
	}

	public String getConnective()
	{
		return conditionConnective;
	}

	public void setConnective(String connective)
	{
		this.conditionConnective = connective;
	}

	public String getOperator()
	{
		return conditionOperator;
	}

	public void setOperator(String operator)
	{
		this.conditionOperator = operator;
	}

	public String getPerspective()
	{
		return conditionPerspective;
	}

	public void setPerspective(String perspective)
	{
		this.conditionPerspective = perspective;
	}

	public String getValue()
	{
		return conditionValue;
	}

	public void setValue(String value)
	{
		this.conditionValue = value;
	}
}
