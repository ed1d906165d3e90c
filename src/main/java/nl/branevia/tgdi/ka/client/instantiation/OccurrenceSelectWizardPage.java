/*
 * Lays out the occurrence selection page. The north area holds a conditions table with New and
 * Delete buttons, the east a hidden operator and value panel, and the centre an aspect table. The
 * tables are created lazily by package-visible getters, so OccurrenceSelectWizardModel can install
 * their models when activate runs. Selecting a condition row enables the aspect table and the
 * delete button. Adding or removing a condition goes through the wizard's
 * InstantiationWizardModel, after which the conditions table is redrawn. The page is marked
 * optional and always reports itself complete.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

/*******************************************************************************
 * Occurrence selection Wizard Page
 */
public class OccurrenceSelectWizardPage extends AbstractWizardPage {
	
	/**
	 * Each component stays null until its getter first runs; the getter then creates it once and
	 * returns the same instance afterwards.
	 */
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JPanel jPanel1 = null;
	private JComboBox jComboBox = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JTextField jTextField = null;
	private JTable jTable = null;
	private JScrollPane jScrollPane2 = null;
	private JScrollPane jScrollPane = null;
	private JTable jTable1 = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel3 = null;
	private JPanel jPanel3 = null;
	private JLabel jLabel4 = null;
	private JPanel jPanel4 = null;
	private JButton jButton = null;
	private JButton jButton1 = null;

	public OccurrenceSelectWizardPage() {
		super();
		// initialize builds the whole component tree through the getters, which creates both
		// tables without models; the models arrive only in activate.
		initialize();
		setOptional(true);
	}

	/**
	 * This method initializes this
	 * 
	 */
        protected void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(493, 305);
		this.setName("OccurrenceSelectWizardPage");
		// The north panel holds the title and the conditions area, the east panel the operator and
		// value controls, and the centre the aspect table.
		this.add(getJPanel(), BorderLayout.NORTH);
		this.add(getJPanel1(), BorderLayout.EAST);
		this.add(getJPanel2(), BorderLayout.CENTER);
	}

	/**
	 * Always true, and setPageComplete ignores its argument, so no condition is required to leave
	 * this page.
	 */
	public boolean isPageComplete() {
		return true;
	}
	
	public void setPageComplete(boolean pageComplete) {}
	
      /**
       * Asks the wizard for the page after this one, so the wizard alone decides what follows.
       */
      public WizardPage getNextPage() {
                return getWizard().getNextPage(this);
        }
    
        /**
         * Returns no page data, and the setter below discards whatever it is given.
         */
        public WizardPageData getWizardPageData() { return null;}

        public void setWizardPageData(WizardPageData wizardPageData) {}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jLabel = new JLabel();
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jLabel.setText("Select Occurrences");
			jLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanel.add(jLabel, BorderLayout.NORTH);
			jPanel.add(getJPanel3(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jLabel2 = new JLabel();
			jLabel1 = new JLabel();
			GridBagConstraints comboBoxConstraints = new GridBagConstraints();
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jLabel1.setText("Operator");
                        // The preferred size fixes the east column at 150 pixels wide.
                        jPanel1.setPreferredSize(new Dimension(150,200));
			jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
                        jLabel1.setVerticalAlignment(SwingConstants.CENTER);
			jLabel2.setText("Value");
			jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                        // Grid positions: the operator label sits at column 1 row 0 with the combo
                        // box beside it at column 2, and the value label sits at column 1 row 1
                        // with the text field beside it at column 2. Only the combo box and text
                        // field stretch, through weightx 1.0 and HORIZONTAL fill.
                        comboBoxConstraints.gridx = 2;
			comboBoxConstraints.gridy = 0;
			comboBoxConstraints.weightx = 1.0D;
			comboBoxConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			comboBoxConstraints.insets = new Insets(9, 5, 35, 2);
			comboBoxConstraints.anchor = GridBagConstraints.LINE_START;
			jPanel1.add(getJComboBox(), comboBoxConstraints);
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.insets = new java.awt.Insets(9, 3, 25, 2);
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.insets = new java.awt.Insets(9, 3, 90, 2);
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.gridy = 1;
			gridBagConstraints9.weightx = 1.0D;
			gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.insets = new java.awt.Insets(9, 3, 90, 35);
			gridBagConstraints9.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
			jPanel1.add(jLabel1, gridBagConstraints7);
			jPanel1.add(jLabel2, gridBagConstraints8);
			jPanel1.add(getJTextField(), gridBagConstraints9);
                        // Both labels, like the combo box and text field, start hidden, so this
                        // panel shows as blank space until they are made visible.
                        jLabel1.setVisible(false);
                        jLabel2.setVisible(false);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */    
	private JComboBox getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			jComboBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                        // Seven operators with no blank entry.
                        DefaultComboBoxModel model = new DefaultComboBoxModel();
                        model.addElement("=");
                        model.addElement("<>");
                        model.addElement(">");
                        model.addElement("<");
                        model.addElement(">=");
                        model.addElement("<=");
                        model.addElement("Like");
                        jComboBox.setModel(model);
                        jComboBox.setVisible(false);
		}
		return jComboBox;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setPreferredSize(new java.awt.Dimension(100,20));
			jTextField.setAlignmentX(JTextField.RIGHT_ALIGNMENT);
			jTextField.setVisible(false);
		}
		return jTextField;
	}

	/**
	 * This method initializes jTable	
	 * 	
	 * @return javax.swing.JTable	
	 */    
	JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			// Single selection makes getSelectedRow the one condition that the aspect table and
			// the delete button act on.
			jTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                        jTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(jTable){
                                public void valueChanged(ListSelectionEvent e) {
                                        // Intermediate events during a drag are skipped, so state
                                        // is updated once the selection settles.
                                        if (e.getValueIsAdjusting())
                                                return;
                                        // table is the JTable handed to the TableSelectionListener
                                        // constructor. The aspect table and the delete button are
                                        // enabled exactly while a condition row is selected and
                                        // disabled again when the selection is cleared.
                                        OccurrenceSelectWizardPage.this.getJTable1().setEnabled(table.getSelectedRowCount() > 0);
                                        OccurrenceSelectWizardPage.this.getJButton1().setEnabled(table.getSelectedRowCount() > 0);
					OccurrenceSelectWizardPage.this.updateUI();
				}
                        });
                }
		return jTable;
	}

	/**
	 * This method initializes jScrollPane2	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */    
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane();
			// getJTable is called here, so building this scroll pane is what first creates the
			// conditions table.
			jScrollPane2.setViewportView(getJTable());
			jScrollPane2.setPreferredSize(new Dimension(200, 125));
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */    
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable1());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTable1	
	 * 	
         * @return javax.swing.JTable       
         */    
	JTable getJTable1() {
		if (jTable1 == null) {
			jTable1 = new JTable();
                        
			// Starts disabled and is enabled only by the conditions table's selection listener or
			// by the delete action.
			jTable1.setEnabled(false);
			jTable1.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                        jTable1.getSelectionModel().addListSelectionListener(new TableSelectionListener(jTable1){
                                public void valueChanged(ListSelectionEvent e) {
                                        if (e.getValueIsAdjusting())
                                                return;
                                        if (e.getSource() == table.getSelectionModel()
                                                && table.getRowSelectionAllowed()) {
                                                int firstRow = e.getFirstIndex();
                                                int lastRow = e.getLastIndex();
                                        }
                                }
                        });
                }
		return jTable1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jLabel3 = new JLabel();
			jPanel2 = new JPanel();
			jPanel2.setLayout(new BorderLayout());
			jLabel3.setText("Concept / Descriptions");
			jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			// The aspect table sits in the centre and takes the space left over by the other
			// panels.
			jPanel2.add(getJScrollPane(), BorderLayout.CENTER);
			jPanel2.add(jLabel3, BorderLayout.NORTH);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jLabel4 = new JLabel();
			jPanel3 = new JPanel();
			jPanel3.setLayout(new BorderLayout());
			jLabel4.setText("Conditions");
			jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			jPanel3.add(getJScrollPane2(), BorderLayout.CENTER);
			jPanel3.add(jLabel4, BorderLayout.NORTH);
			jPanel3.add(getJPanel4(), BorderLayout.EAST);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			FlowLayout flowLayout3 = new FlowLayout();
			jPanel4 = new JPanel();
			jPanel4.setLayout(flowLayout3);
			flowLayout3.setHgap(5);
			flowLayout3.setAlignment(java.awt.FlowLayout.CENTER);
			flowLayout3.setVgap(10);
			// At 150 pixels wide only one 123-pixel button fits per row, so FlowLayout places the
			// two buttons one above the other.
			jPanel4.setPreferredSize(new Dimension(150, 36));
			jPanel4.add(getJButton(), null);
			jPanel4.add(getJButton1(), null);
		}
		return jPanel4;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
                        jButton.setName("newConditionButton");
			jButton.setText("New condition");
			jButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			jButton.setPreferredSize(new Dimension(123, 26));
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
                                        // Adds a condition to the wizard model, then updateUI
                                        // makes the conditions table redraw with the new row. The
                                        // selection is not moved to the new row, so the delete
                                        // button keeps its state.
                                        InstantiationWizardModel model = (InstantiationWizardModel) OccurrenceSelectWizardPage.this.getWizard();

                                        model.addOccurrenceCondition();

					OccurrenceSelectWizardPage.this.getJTable().updateUI();
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("Delete condition");
			jButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			jButton1.setEnabled(false);
			jButton1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
                                        // Guard so that a click with nothing selected removes
                                        // nothing.
                                        if ( OccurrenceSelectWizardPage.this.getJTable().getSelectedRowCount() <= 0 )
                                                return;

                                        InstantiationWizardModel model = (InstantiationWizardModel) OccurrenceSelectWizardPage.this.getWizard();

                                        // Removes by the selected row index, so the row order of
                                        // the table must match the order of the wizard's condition
                                        // list.
                                        model.removeOccurrenceCondition(OccurrenceSelectWizardPage.this.getJTable().getSelectedRow());

                                        // After removal, both controls stay enabled while any
                                        // condition remains, whether or not a row is still
                                        // selected.
                                        OccurrenceSelectWizardPage.this.jButton1.setEnabled(model.getOccurrencesConditions().size() > 0);
                                        OccurrenceSelectWizardPage.this.getJTable1().setEnabled(model.getOccurrencesConditions().size() > 0);

					OccurrenceSelectWizardPage.this.getJTable().updateUI();
				}
			});
		}
		return jButton1;
	}

        /**
         * Each activation builds a new OccurrenceSelectWizardModel, and initModel installs fresh
         * models on both tables, replacing those from an earlier activation. Column editors and
         * widths are set again each time.
         */
        public void activate() {
                OccurrenceSelectWizardModel model = new OccurrenceSelectWizardModel(this);
                model.initModel();
        }
}
