/*
 * Shows the wizard model's occurrence condition list as a four-column table without storing rows
 * itself: every read and write goes straight to the OccurrenceCondition at that row index. The
 * attribute column joins aspect and perspective for display and is read-only in the table, while
 * operator, value and connective are edited in place.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * The occurrence conditions table model.
 * <p>
 * Each row corresponds to an occurrence condition which is identified as &lt;attribute, operator,
 * value&gt; and a connective. All rows are integrated into an extra condition expression which
 * isn't part of this model implementation.
 * 
 */

public class OccurrenceConditionsModel extends DefaultTableModel
{
	public OccurrenceConditionsModel(InstantiationWizardModel model)
	{
		this.wizardModel = model;
	}
	
	private InstantiationWizardModel wizardModel	= null;
	
	private String[] columnNames = {
			"Attribute", 
			"Operator",
			"Value",
			"Connective"
			};
	
	public static final int ATTRIBUTE_COLUMN = 0;
	public static final int OPERATOR_COLUMN = 1;
	public static final int VALUE_COLUMN = 2;
	public static final int CONNECTIVE_COLUMN = 3;
	
   public String getColumnName(int col)
   {
		// Field initializers have not run while DefaultTableModel's constructor executes, so
		// columnNames and wizardModel are still null if it calls these overrides; the guards then
		// report no columns and no rows.
		if (columnNames == null) return "";
			
		return columnNames[col];
	}

    public int getColumnCount()
	{
		if (columnNames == null) return 0;
		
		return columnNames.length;
	}

   public int getRowCount()
	{
		if (wizardModel == null) return 0;

		return wizardModel.getOccurrencesConditions().size();
	}

	public Object getValueAt(int row, int col)
	{
		ArrayList conds = wizardModel.getOccurrencesConditions();
		
		if ((conds == null) || (conds.size() == 0)) return null;
		
		OccurrenceCondition cond = (OccurrenceCondition)conds.get(row);
		
		switch (col)
		{
			case 0:
			    if (cond.getAspect() == null) return null;
			    
			    // For aspect "area" and perspective "owner" this shows "area(owner)"; a null
			    // perspective shows as "area(null)".
			    return cond.getAspect() + "(" + cond.getPerspective() + ")";
		    case 1:
		    	return cond.getOperator();
		    case 2:
		    	return cond.getValue();
		    case 3:
		    	return cond.getConnective();
		}

		return null;
	}

    public void setValueAt(Object newValue, int row, int col)
	{
		ArrayList conds = wizardModel.getOccurrencesConditions();
		
		if ((conds == null) || (conds.size() == 0)) return;
		
		OccurrenceCondition cond = (OccurrenceCondition)conds.get(row);
		
		switch (col)
		{
			case 0:
			    // Splitting on any punctuation reverses the display form: "area(owner)" gives
			    // ["area", "owner"], so part 0 is the aspect and part 1 the perspective.
			    String[] parts = ((String)newValue).split("\\p{Punct}");
			    cond.setAspect(parts[0]);
			    cond.setPerspective(parts[1]);
			    break;
		    case 1:
		    	cond.setOperator((String)newValue);
			    break;
		    case 2:
		    	cond.setValue((String)newValue);
			    break;
		    case 3:
		    	cond.setConnective((String)newValue);
			    break;
		}
	}
	
	public boolean isCellEditable(int row, int col)
	{
		if (col == 0) return false;
		
		return super.isCellEditable(row, col);
	}
}
