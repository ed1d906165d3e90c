/*
 * Shows a wizard step with an aspect tree table in the center, a fixed explanatory text on the
 * left and a heading label on top. Each activation points the shared AspectPerspectiveModel at the
 * wizard model. Only when the wizard reports new perspectives does it rebuild the tree:
 * AspectTreeReader fetches and parses the tree for those perspectives, and the root is wrapped in
 * an AspectModel. Whether the page is complete is decided by the wizard model's aspect/perspective
 * check. Components are built lazily by their getters on first use.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.SoftBevelBorder;

import org.xml.sax.SAXException;

/**
 * Wizard page for selecting concepts, descriptions and perspectives.
 */
public class AspectSelectWizardPage extends AbstractWizardPage {

	/**
	 * Created once per page and passed to the tree reader, so every node it builds shares this
	 * object; its model field is reset on each activation.
	 */
	private AspectPerspectiveModel aspectData = null;
	private JScrollPane jScrollPane = null;
	private JScrollPane jScrollPane1 = null;
	private JTextArea jTextArea = null;
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JTreeTable jTree = null;

	/**
	 * This is the default constructor
	 */
	public AspectSelectWizardPage() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	protected void initialize() {
		// Must exist before activate runs, because activate writes its model field and the tree
		// reader receives it.
		aspectData = new AspectPerspectiveModel( this );
		this.setLayout(new BorderLayout());
		this.setSize(461, 279);
		this.setName("AspectSelectWizardPage");
		add(getJScrollPane(), java.awt.BorderLayout.CENTER);
		add(getJScrollPane1(), java.awt.BorderLayout.WEST);
		add(getJPanel(), java.awt.BorderLayout.NORTH);
	}

	public void setWizardPageData(WizardPageData wizardPageData) {
	}

	public WizardPageData getWizardPageData() {
		return null;
	}

	public WizardPage getNextPage() {
		return null;
	}

	public String getName() {
		return super.getName();
	}

	public boolean isCurrentPage() {
		return false;
	}

	public boolean isPageComplete() {
		// The wizard must be an InstantiationWizardModel, or the cast fails.
		InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
		return model.isAspectPerspectiveValid();
	}

	public void setPageComplete(boolean pageComplete) {
	}

	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if(jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTree());
			jScrollPane.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getJTextArea());
			jScrollPane1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
			jScrollPane1.setPreferredSize(new Dimension(200, 150));
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jTextArea
	 *
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextArea() {
		if(jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setText("Selecting concepts, descriptions and perspectives will narrow down the number of descriptions for the instantation. Only those that are valid within a certain role are present in the instantation");
			jTextArea.setLineWrap(true);
			jTextArea.setWrapStyleWord(true);
			jTextArea.setBackground(new Color(204, 204, 204));
			jTextArea.setEditable(false);
		}
		return jTextArea;
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout1);
			flowLayout1.setAlignment(java.awt.FlowLayout.LEFT);
			// With left alignment the gap also comes before the label, which places it past the
			// 200-pixel-wide text pane in the west.
			flowLayout1.setHgap(210);
			jPanel.add(getJLabel(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jLabel
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel() {
		if(jLabel == null) {
			jLabel = new JLabel();
			jLabel.setSize(100, 39);
			jLabel.setText("Concepts / Descriptions");
			jLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabel;
	}

	private JTreeTable getJTree() {
		if ( jTree == null ) {
			// Starts without a model; activate supplies one once perspectives are known.
			jTree = new JTreeTable( null );
		}

		return jTree;
	}

	public void activate() {
		InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
		// Refreshed on every activation, even when the tree is not rebuilt.
		aspectData.model = model;
		if ( model.hasNewPerspectives() ) {
			AspectModel aspectModel = getAspectTreeModel( model.getPerspectiveList() );
			// On a failed read the tree table receives a null model.
			getJTree().setModel( aspectModel );
			// read again at the next activation when reading failed
			model.setHasNewPerspectives( aspectModel == null );
		}
	}

	/**
	 * Returns null after printing the trace when parsing or reading fails; other backend errors
	 * are handled inside AspectTreeReader.
	 */
	private AspectModel getAspectTreeModel( ArrayList perspectives ) {
		try {
		  	AspectTreeReader ar = new AspectTreeReader( perspectives, aspectData );

		  	AspectModel model = AspectModel.getAspectModel( ar.getRootNode(), perspectives );
		  	return model;
		} catch (SAXException e) {
			e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
	}
}
