/*
 * Collects the output file names and the output folder for the instantiation wizard, writing each
 * edit straight into the shared InstantiationWizardModel instead of keeping it on the page. The
 * constructor builds the layout once from lazily created components: a grid of labels, fields and
 * a folder-browse button in the centre, read-only help text on the west and a heading on top. Each
 * key release in a field, and each approved folder choice, pushes the text into the model and
 * fires PAGE_DATA_CHANGED, after which isPageComplete() re-reads the model. activate() sets
 * whether the occurrence field is enabled from the model's isAskOccurrences() each time the page
 * is shown.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

public class SaveWizardPage extends AbstractWizardPage {
    public SaveWizardPage() {
        initialize();
    }
    
    /**
     * The three row labels are created first because getJPanel() adds jLabel, jLabel1 and jLabel2
     * to its grid; their text and fonts can still be set afterwards, since the grid holds the same
     * objects.
     */
    protected void initialize() {        
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel = new JLabel();
        this.setLayout(new BorderLayout());
        this.setSize(564, 263);        
        jLabel.setText("Aspect query filename");
        add(getJPanel(), BorderLayout.CENTER);
        jLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel.setVerticalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Occurrence query filename");
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Output folder");
        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        // getName() returns this value, and WizardModel.getPage(String) is documented to look
        // pages up by name.
        this.setName("SaveWizardPage");
        add(getJScrollPane(), BorderLayout.WEST);
        add(getJPanel1(), BorderLayout.NORTH);
    }
    
    private String saveFolder = null;
    private String aspectFilename = null;
    private String occurrenceFileName = null;
    private JLabel jLabel = null;   
    private JTextField jTextField = null;
    private JLabel jLabel1 = null;  
    private JTextField jTextField1 = null;
    private JLabel jLabel2 = null;  
    private JTextField jTextField2 = null;
    private JButton jButton = null; 
    private JPanel jPanel = null;
    private JScrollPane jScrollPane = null;
    private JTextArea jTextArea = null;
    private JPanel jPanel1 = null;
    private JLabel jLabel3 = null;
    
    /**
     * Completeness is read from the model, not from the fields, so it covers both typed text and
     * folders chosen with the button. The aspect filename and output folder are always required;
     * the occurrence filename only counts when the model asks for occurrences. Example: aspect
     * "concepts", occurrence "", folder "/tmp" gives true with asking off and false with it on.
     * Each getter must return a non-null string because length() is called on it directly.
     */
    public boolean isPageComplete() {
        boolean isComplete = true;
        
        InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
        isComplete = isComplete && (model.getAspectFilename().length() > 0);
        if (model.isAskOccurrences()) {
            isComplete = isComplete && (model.getOccurrenceFilename().length() > 0);
        }
        isComplete = isComplete && (model.getOutputFolder().length() > 0);                
        
        return isComplete;
    }
    
    
    /**
     * Left empty because isPageComplete() recomputes completeness from the model, so there is no
     * flag to store.
     */
    public void setPageComplete(boolean pageComplete) {
        
    }
    
    
    /**
     * The model decides the page order.
     */
    public WizardPage getNextPage() {
        return getWizard().getNextPage(this);
    }
    
    
    // not needed
    public WizardPageData getWizardPageData() {
        return null;
    }
    
    
    // not needed
    public void setWizardPageData(WizardPageData wizardPageData) {
        
    }
    
    /**
     * Returns the text of the field the key event came from.
     */
    final String getActualText(KeyEvent e) {
        // keyReleased is delivered after the field has applied the key, whether it typed,
        // deleted or pasted, so getText() holds what the field shows.
        JTextField edit = (JTextField)e.getSource();
        return edit.getText();
    }
       
    /**
     * This method initializes jTextField     
     * 
     * @return javax.swing.JTextField  
     */
    private JTextField getJTextField() {
        // Created once; later calls return the same field, which getJPanel() places in row 0.
        if (jTextField == null) {
            jTextField = new JTextField();            
            jTextField.addKeyListener(new java.awt.event.KeyAdapter() {
                // On every key release, the whole field text is copied into the model and
                // PAGE_DATA_CHANGED is fired so listeners can re-check isPageComplete(). The
                // instanceof test guards the cast inside getActualText().
                public void keyReleased(java.awt.event.KeyEvent e) {
                    InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
                    if (e.getSource() instanceof JTextField) {
                        model.setAspectFilename(getActualText(e));
                        fireWizardEvents(WizardEvent.PAGE_DATA_CHANGED);
                    } 
                }
            });
        }
        
        return jTextField;
    }
    
    
    /**
     * This method initializes jTextField1     
     * 
     * @return javax.swing.JTextField  
     */
    private JTextField getJTextField1() {
        if (jTextField1 == null) {
            jTextField1 = new JTextField();
            // The horizontal fill in getJPanel() stretches this field to its column width, so only
            // the height of 20 has a visible effect.
            jTextField1.setPreferredSize(new Dimension(4, 20));
            jTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(java.awt.event.KeyEvent e) {
                    InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
                    if (e.getSource() instanceof JTextField) {
                        // Same flow as the aspect field, but it writes the occurrence filename;
                        // activate() disables this field when occurrences are not asked for.
                        model.setOccurrenceFilename(getActualText(e));
                        fireWizardEvents(WizardEvent.PAGE_DATA_CHANGED);
                    } 
                }
            });
        }
        
        return jTextField1;
    }
    
    
    /**
     * This method initializes jTextField2     
     * 
     * @return javax.swing.JTextField  
     */
    private JTextField getJTextField2() {
        if (jTextField2 == null) {
            jTextField2 = new JTextField();
            jTextField2.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(java.awt.event.KeyEvent e) {
                    InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
                    if (e.getSource() instanceof JTextField) {
                        // Stores the typed path as is; the browse button writes the same model
                        // value.
                        model.setOutputFolder(getActualText(e));                        
                        fireWizardEvents(WizardEvent.PAGE_DATA_CHANGED);
                    } 
                }
            });
        }
        
        return jTextField2;
    }
    
    
    /**
     * This method initializes jButton     
     * 
     * @return javax.swing.JButton  
     */
    private JButton getJButton() {
        if (jButton == null) {
            jButton = new JButton();
            jButton.setText("...");
            jButton.setFont(new Font("DialogInput", Font.PLAIN, 8));
            jButton.setPreferredSize(new Dimension(35, 18));
            jButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // A new chooser is made on each click and limited to directories. A non-empty
                    // folder field pre-selects its path, so the dialog opens at the current
                    // choice.
                    JFileChooser fc = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    if (getJTextField2().getText().length() > 0) {
                        File file = new File(getJTextField2().getText());  // TODO check if this is disturbing
                        fc.setSelectedFile(file);
                    }
                    // The dialog is modal. Cancelling leaves both the field and the model
                    // unchanged.
                    int result = fc.showOpenDialog(jPanel);
                    if (result == JFileChooser.APPROVE_OPTION) {
                        String newPath = fc.getSelectedFile().getPath();
                        // setText() produces no key events, so the field's key listener does not
                        // run; the model is updated and the event is fired here instead.
                        getJTextField2().setText(newPath);
                        InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
                        model.setOutputFolder(newPath);
                        fireWizardEvents(WizardEvent.PAGE_DATA_CHANGED);                        
                    }
                }
            });
        }
        
        return jButton;
    }
    
    
    /**
     * This method initializes jPanel     
     * 
     * @return javax.swing.JPanel  
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            // Builds a grid of three rows and three columns. Row 0 holds the aspect label and
            // field, row 1 the occurrence label and field, and row 2 the folder label, the folder
            // field and the browse button in column 2. Every cell in row 2 has weighty 1.0, so
            // that row takes all extra height, and its bottom insets of 120 keep the rows near the
            // top. gridBagConstraints3 is the only constraint with a weightx (0.5), so column 1
            // receives all extra width and all three fields widen together.
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();      
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();      
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(10, 0, 0, 0);
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.weighty = 0.0D;
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.weightx = 0.0D;
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
            gridBagConstraints1.weighty = 0.0D;
            gridBagConstraints10.gridx = 2;
            gridBagConstraints10.gridy = 2;
            gridBagConstraints10.insets = new Insets(0, 0, 120, 0);
            gridBagConstraints10.weighty = 1.0D;
            gridBagConstraints11.gridx = 0;
            gridBagConstraints11.gridy = 2;
            gridBagConstraints11.gridwidth = 1;
            gridBagConstraints11.insets = new Insets(0, 10, 120, 0);
            gridBagConstraints11.anchor = GridBagConstraints.EAST;
            gridBagConstraints11.weighty = 1.0D;
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.gridwidth = 1;
            gridBagConstraints2.insets = new Insets(10, 0, 0, 0);
            gridBagConstraints2.anchor = GridBagConstraints.EAST;
            gridBagConstraints2.weightx = 0.0D;
            gridBagConstraints2.weighty = 0.0D;
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.weightx = 0.5D;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(0, 10, 120, 0);
            gridBagConstraints3.weighty = 1.0D;            
            gridBagConstraints4.gridx = 1;
            gridBagConstraints4.gridy = 1;
            gridBagConstraints4.weightx = 0.0D;
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.insets = new Insets(10, 10, 0, 0);
            // In BorderLayout.CENTER the panel gets whatever space remains, so this preferred size
            // only feeds into the page's own preferred size.
            jPanel.setPreferredSize(new Dimension(200, 50));            
            jPanel.add(jLabel, gridBagConstraints);
            jPanel.add(getJTextField(), gridBagConstraints1);
            jPanel.add(getJButton(), gridBagConstraints10);
            jPanel.add(jLabel2, gridBagConstraints11);
            jPanel.add(jLabel1, gridBagConstraints2);
            jPanel.add(getJTextField2(), gridBagConstraints3);
            jPanel.add(getJTextField1(), gridBagConstraints4);
        }
        
        return jPanel;
    }
    
    
    /**
     * This method initializes jScrollPane     
     * 
     * @return javax.swing.JScrollPane  
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            // In BorderLayout.WEST only the preferred width of 200 is used; the height is
            // stretched to fit the page, so the 3 has no visible effect.
            jScrollPane.setPreferredSize(new Dimension(200, 3));
            jScrollPane.setViewportView(getJTextArea());
            jScrollPane.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        }
        
        return jScrollPane;
    }
    
    
    /**
     * This method initializes jTextArea     
     * 
     * @return javax.swing.JTextArea  
     */
    private JTextArea getJTextArea() {
        if (jTextArea == null) {
            jTextArea = new JTextArea();
            jTextArea.setText("Depending on the choices before the wizard gives one or two results:\n" +
                    " - always the concepts and descriptions\n" +
                    " - if occurrence selection is enabled also occurrences.\n" +
                    "\n" +
                    "Here enter the name(s) for the appropriate output file(s) without extension " +
                    "and choose a location to save the files");
            // The help text is read-only and wraps at word boundaries; the grey background sets it
            // apart from the editable fields.
            jTextArea.setLineWrap(true);
            jTextArea.setWrapStyleWord(true);
            jTextArea.setPreferredSize(new Dimension(200, 100));
            jTextArea.setBackground(new Color(204,204,204));
            jTextArea.setEditable(false);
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
            jLabel3 = new JLabel();
            FlowLayout flowLayout = new FlowLayout();
            jPanel1 = new JPanel();
            jPanel1.setLayout(flowLayout);
            // Left alignment keeps the heading at the top-left corner instead of FlowLayout's
            // default centring.
            flowLayout.setAlignment(FlowLayout.LEFT);
            jLabel3.setText("Save query results");
            jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
            jPanel1.add(jLabel3, null);
        }
        
        return jPanel1;
    }
    
    
    @Override
    public void activate() {
        super.activate();
        
        InstantiationWizardModel model = (InstantiationWizardModel)getWizard();
        // jLabel1 and jTextField1 already exist, because the constructor's initialize() reaches
        // getJTextField1() through getJPanel(). With occurrences off, the field is greyed out and
        // isPageComplete() ignores its value.
        jLabel1.setEnabled(model.isAskOccurrences());
        jTextField1.setEnabled(model.isAskOccurrences());
    }

}
