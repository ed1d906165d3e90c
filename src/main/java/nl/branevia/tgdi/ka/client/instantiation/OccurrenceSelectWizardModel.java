/*
 * Builds and wires the table models for the occurrence selection page. initModel installs a
 * conditions model on the page's first table, with combo-box editors for connectives and
 * operators, and an aspect-occurrence model on the second table. A change in the second table
 * writes an "aspect(perspective)" label into the condition row selected in the first table.
 * getConditionAspect reports whether a given aspect and perspective pair matches that selected
 * condition. Both paths read the selected row of the first table, so they only act while a
 * condition is selected, and initModel must run before either is used because it creates both
 * models.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Model handling occurrence selection
 * @see nl.branevia.tgdi.ka.client.instantiation.OccurrenceSelectWizardPage
 */
public class OccurrenceSelectWizardModel extends AbstractWizardPageData{

    /** Model that operates with occurrence selection logic */
    private InstantiationWizardModel model = null;

    /** Model used while managing occurrence conditions */
    private OccurrenceConditionsModel occ = null;

    /** Model used while managing aspect-occurrence mappings */
    private AspectOccurrenceModel aom = null;

    /**
     * Constructor
     * @param page wizard page operated by this model
     * @see OccurrenceSelectWizardPage
     */
    public OccurrenceSelectWizardModel(WizardPage page) {
        super(page);
        // The page's wizard must already be set and must be an InstantiationWizardModel, otherwise
        // this cast throws ClassCastException.
        model = (InstantiationWizardModel) page.getWizard();
    }
    
    /**
     * Choices for the connective and operator cell editors; each list starts with an empty entry,
     * so a blank choice is offered too. Field initializers run right after super(page), so both
     * arrays are filled before initModel can be called.
     */
    private String[] connectives = {"", "And","Or"};
    private String[] operators = {"", "=","<>","<",">","<=",">=","Like"};

    /**
     * Initializes model
     */
    public void initModel() {
        final OccurrenceSelectWizardPage page = (OccurrenceSelectWizardPage) getWizardPage();

        // A fresh conditions model is created on every call, so calling initModel again replaces
        // the first table's model.
        occ  = new OccurrenceConditionsModel(model);
        page.getJTable().setModel(occ);

        JComboBox connCombo = new JComboBox();
        connCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
        for (int i=0;i<connectives.length;i++)
            connCombo.addItem(connectives[i]);

        JComboBox operCombo = new JComboBox();
        operCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
        for (int j=0;j<operators.length;j++)
            operCombo.addItem(operators[j]);

        TableColumnModel tabcol = page.getJTable().getColumnModel();

        // Column 3 gets the connective editor and column 1 the operator editor, while column 0 is
        // held at a minimum of 150 pixels.
        TableColumn column = tabcol.getColumn(3);
        column.setCellEditor(new DefaultCellEditor(connCombo));
        tabcol.getColumn(0).setWidth(150);
        tabcol.getColumn(0).setMinWidth(150);

        column = tabcol.getColumn(1);
        tabcol.getColumn(1).setWidth(35);
        column.setCellEditor(new DefaultCellEditor(operCombo));

        tabcol.getColumn(2).setPreferredWidth(150);
        tabcol.getColumn(3).setPreferredWidth(50);

        aom = new AspectOccurrenceModel(this);
        // Any change reported by the aspect-occurrence model relabels the selected condition.
        // Example: a change in the row whose column 0 holds "A", in the column named "P", writes
        // "A(P)" into column 0 of the selected condition row.
        aom.addTableModelListener(new javax.swing.event.TableModelListener(){
            public void tableChanged(TableModelEvent e) {

                int selectedRow = page.getJTable().getSelectedRow();
                // With no condition row selected, the change is ignored and no condition is
                // touched.
                if ( selectedRow < 0 )
                    return;

                String aspect = (String)aom.getValueAt(e.getFirstRow(), 0);
                String perspective = aom.getColumnName(e.getColumn());

                // String.valueOf turns a null aspect into the text "null" instead of throwing.
                StringBuffer newVal = new StringBuffer(String.valueOf(aspect)).append("(").append(perspective).append(")");
                occ.setValueAt(newVal.toString(), selectedRow, 0);
                page.updateUI();
            }
        });
        page.getJTable1().setModel(aom);

        tabcol = page.getJTable1().getColumnModel();

        tabcol.getColumn(0).setWidth(150);
        // Column 0 keeps its width, and every column from index 1 up to but not including the last
        // gets a preferred width of 35.
        for ( int col=1 ; col < tabcol.getColumnCount() - 1 ; col++ )
            tabcol.getColumn(col).setPreferredWidth(35);
    }

    /**
     * Returns selection state of perspective mapping to an aspect
     * @param foundAspect aspect to compare with the selected condition
     * @param perspective perspective mapping to an aspect
     * @return Boolean object indicating if given perspective is added to selection or not
     */
    public Object getConditionAspect(String foundAspect, String perspective) {
        OccurrenceSelectWizardPage page = (OccurrenceSelectWizardPage) getWizardPage();

        int selectedRow = page.getJTable().getSelectedRow();

        if ( selectedRow < 0 )
            return new Boolean(false);

        // Returns false when no row is selected, when the wizard holds no conditions, or when the
        // selected index is past the end of the list. Otherwise it returns true only if both the
        // aspect and the perspective of that condition equal the arguments. foundAspect must not
        // be null, since equals is called on it.
        ArrayList conds = model.getOccurrencesConditions();

        if ( conds.size() == 0 || selectedRow >= conds.size() )
            return new Boolean(false);

        OccurrenceCondition cond = (OccurrenceCondition) conds.get(selectedRow);

        if ( foundAspect.equals(cond.getAspect()) && perspective.equals(cond.getPerspective()) )
            return new Boolean(true);
        else
            return new Boolean(false);
    }

    /**
     * Returns model that operates with occurrence selection logic
     */
    public InstantiationWizardModel getModel() {
        return model;
    }
}
