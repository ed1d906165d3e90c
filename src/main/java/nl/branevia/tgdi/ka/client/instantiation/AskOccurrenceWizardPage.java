/*
 * Wizard page with a fixed explanation and a single check box through which the user opts in to
 * extracting occurrences. The constructor builds the layout at once through lazily created
 * component getters. Toggling the box stores the choice in the InstantiationWizardModel and
 * notifies the page's wizard listeners. The page always reports itself complete and carries no
 * page data, so it never blocks finishing.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.SoftBevelBorder;

/**
 * Wizard page that asks whether occurrences should be extracted.
 *  
 */
public class AskOccurrenceWizardPage extends AbstractWizardPage {

	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;	
	private JLabel jLabel = null;
	private JTextArea jTextArea = null;
	private JPanel jPanel1 = null;
	private JCheckBox jCheckBox = null;
	protected void initialize() {
		this.setLayout(new BorderLayout());
						
		this.setSize(590,328);
		// AbstractWizardDialog uses this name as the key to add and show the page in its
		// CardLayout, so it must stay unique among that dialog's pages.
		this.setName("AskOccurrenceWizardPage");
						
		
		add(getJScrollPane(), BorderLayout.WEST);
		add(getJPanel(), BorderLayout.NORTH);
		add(getJPanel1(), BorderLayout.CENTER);
	}
	
	public boolean isPageComplete() {		
		return true;
	}
	
	public void setPageComplete(boolean pageComplete) {
		
	}
	
	/**
	 * Delegates to the model, so setWizard must have been called first; with no model set this
	 * throws NullPointerException.
	 */
	public WizardPage getNextPage() {
		return getWizard().getNextPage(this);
	}

	/**
	 * Returning null makes setWizard skip handing the model to page data.
	 */
	public WizardPageData getWizardPageData() {	
		return null;
	}
	
	public void setWizardPageData(WizardPageData wizardPageData) {
		
	}
	/**
	 * This is the default constructor
	 */
	public AskOccurrenceWizardPage() {
		super();
		// Runs initialize here so the check box exists right after construction, which
		// getAskSelectOccurrences relies on.
		initialize();
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
			jScrollPane.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
			// The width of 200 sets the width of the west column that holds the explanation text;
			// BorderLayout stretches the height.
			jScrollPane.setPreferredSize(new Dimension(200,21));
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {		
			jLabel = new JLabel();
			FlowLayout flowLayout1 = new FlowLayout();
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout1);
			jLabel.setText("Extract occurrences");
			jLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			flowLayout1.setAlignment(FlowLayout.LEFT);
			flowLayout1.setHgap(210);
			jPanel.add(jLabel, null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setPreferredSize(new Dimension(200,16));
			jTextArea.setText("Extracting occurrences from the repository is optional. Indicate your preference by changing the selection.");
			jTextArea.setBackground(new Color(204,204,204));
			jTextArea.setEditable(false);
			jTextArea.setLineWrap(true);
			jTextArea.setWrapStyleWord(true);
		}
		return jTextArea;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {			
			FlowLayout flowLayout2 = new FlowLayout();
			jPanel1 = new JPanel();
			jPanel1.setLayout(flowLayout2);
			flowLayout2.setAlignment(FlowLayout.LEFT);
			flowLayout2.setHgap(25);
			flowLayout2.setVgap(25);
			jPanel1.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			jPanel1.add(getJCheckBox(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText("Include occurrences");
			jCheckBox.setFont(new Font("Dialog", Font.PLAIN, 12));
			jCheckBox.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					// Assumes the wizard model is an InstantiationWizardModel; any other model
					// type makes this cast throw ClassCastException.
					InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
					JCheckBox ck = null;
					if(e.getSource() instanceof JCheckBox) {
						ck = (JCheckBox)e.getSource();
						model.setAskOccurrences(ck.isSelected());	
						// Selecting sends PAGE_DATA_COMPLETE and clearing sends PAGE_DATA_CHANGED,
						// and both reach listeners through wizardPageDataChanged.
						if(ck.isSelected())
							fireWizardEvents(WizardEvent.PAGE_DATA_COMPLETE);
						else
							fireWizardEvents(WizardEvent.PAGE_DATA_CHANGED);
					}
				}
			});
		}
		return jCheckBox;
	}

	
	/**
	 * Reads the box itself, not the model. A setSelected call in code changes this result without
	 * updating the model, because only action events reach the listener.
	 */
	public boolean getAskSelectOccurrences() {
		return jCheckBox.isSelected();
	} 	
	
}
