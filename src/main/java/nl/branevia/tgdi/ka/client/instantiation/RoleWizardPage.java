/*
 * Shows the role page: an explanatory text on the left and, in the centre, a tree of perspectives
 * grouped by type, whose selection defines the role. Each selection change replaces the wizard
 * model's perspective list with the names of the selected perspective nodes. When that list is not
 * empty, the change also fires PAGE_DATA_COMPLETE. The page counts as complete exactly when the
 * list is non-empty, and it can move on only when it is complete and the wizard has a next page.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.rpc.ServiceException;

/*******************************************************************************
 * Role Wizard Page
 */
public class RoleWizardPage extends AbstractWizardPage {

    private JTextArea jTextArea = null;
    private JScrollPane jScrollPane = null;
    private JTree jTree1 = null;
    private JLabel jLabel = null;
    private JPanel jPanel = null;
    /**
     * Holds the PerspectiveTreeModel once it loads; it stays null if loading throws.
     */
    private TreeModel model = null;
    private JScrollPane jScrollPane1 = null;

    public RoleWizardPage() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    protected void initialize() {
        try {
            this.setLayout(new BorderLayout());
            this.setSize(461, 279);
            this.setName("RoleWizardPage");
            this.add(getJScrollPane(), BorderLayout.CENTER);
            this.add(getJPanel(), BorderLayout.NORTH);
            this.add(getJScrollPane1(), BorderLayout.WEST);
            // Building this model calls the remote service, so constructing the page performs a
            // query. If it fails, the exception is printed and the tree stays empty.
            model = new PerspectiveTreeModel();
            // jTree1 is non-null here only because getJScrollPane, called above, created it
            // through getJTree1.
            jTree1.setModel(model);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    public boolean isPageComplete() {
        // Complete exactly when at least one perspective is selected. This reads the wizard model,
        // which the tree listener keeps up to date.
        InstantiationWizardModel wizardModel = (InstantiationWizardModel) getWizard();
        return !wizardModel.getPerspectiveList().isEmpty();
    }

    public boolean canFlipToNextPage() {
        // Both checks must pass, and getNextPage asks the wizard, so the wizard decides whether a
        // page follows.
        if (isPageComplete() && getNextPage() != null)
            return true;
        else
            return false;
    }

    public WizardPage getNextPage() {
        return getWizard().getNextPage(this);
    }

    /**
     * This method initializes jTextArea
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getJTextArea() {
        if (jTextArea == null) {
            jTextArea = new JTextArea();
            jTextArea
                    .setText("A role is a combination of one or more perspectives that together act as a filter on the concepts and descriptions");
            jTextArea.setLineWrap(true);
            jTextArea.setWrapStyleWord(true);
            // The preferred size, together with word wrapping, keeps the help text within a 200 by
            // 100 area.
            jTextArea.setPreferredSize(new Dimension(200, 100));
            jTextArea.setBackground(new Color(204, 204, 204));
            jTextArea.setEditable(false);
        }
        return jTextArea;
    }

    /**
     * This method initializes jScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getJTree1());
            jScrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        }
        return jScrollPane;
    }

    /**
     * This method initializes jTree1
     * 
     * @return javax.swing.JTree
     */
    private JTree getJTree1() {
        if (jTree1 == null) {
            // Created without a model; the PerspectiveTreeModel is attached in initialize.
            jTree1 = new JTree((TreeModel) null);
            // The root is hidden and root handles are shown, so the type groups appear as
            // top-level expandable nodes.
            jTree1.setRootVisible(false);
            jTree1.setShowsRootHandles(true);
            jTree1.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent event) {

                    TreePath[] paths = jTree1.getSelectionPaths();
                    // nothing selected
                    if (paths == null)
                        paths = new TreePath[0];

                    ArrayList list = new ArrayList();
                    String node = "";
                    for (int i = 0; i < paths.length; i++) {
                        TreePath path = paths[i];

                        // Path component 0 is the root, 1 a type group and 2 a perspective name,
                        // so only paths with more than two components contribute. Selecting only a
                        // type group adds nothing. Example: selecting Perspectives > T > N adds
                        // "N".
                        if(path.getPathCount() > 2)
                        {
                            node = path.getPathComponent(2).toString();
                            list.add(node);
                        }
                    }
                    InstantiationWizardModel wizardModel = (InstantiationWizardModel) getWizard();
                    // The list is replaced on every change, so clearing the selection leaves the
                    // wizard with an empty list.
                    wizardModel.setPerspectiveList(list);

                    // The event fires only for a non-empty list; emptying the selection sends no
                    // event.
                    if (isPageComplete())
                        fireWizardEvents(WizardEvent.PAGE_DATA_COMPLETE);
                }
            });
        }
        return jTree1;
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
            jLabel.setText("Select perspectives");
            jLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            flowLayout1.setAlignment(java.awt.FlowLayout.LEFT);
            // A horizontal gap of 210 pixels pushes the label away from the left edge.
            flowLayout1.setHgap(210);
            jPanel.add(jLabel, null);
        }
        return jPanel;
    }

    public void setPageComplete(boolean pageComplete) {
    }

    /**
     * Always false, whatever page the wizard is showing.
     */
    public boolean isCurrentPage() {
        return false;
    }

    /**
     * This method initializes jScrollPane1
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane();
            jScrollPane1.setSize(157, 149);
            jScrollPane1.setViewportView(getJTextArea());
            jScrollPane1.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
            // Gives the help area a 200-pixel preferred width on the west side; BorderLayout sets
            // the final bounds, so the setSize call above does not hold.
            jScrollPane1.setPreferredSize(new Dimension(200,100));
        }
        return jScrollPane1;
    }

    /**
     * No page data is returned, and the setter below ignores its argument.
     */
    public WizardPageData getWizardPageData() { return null;}

        public void setWizardPageData(WizardPageData wizardPageData) {}
}
