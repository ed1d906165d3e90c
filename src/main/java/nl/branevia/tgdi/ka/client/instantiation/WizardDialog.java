package nl.branevia.tgdi.ka.client.instantiation;

import javax.swing.JPanel;

/**
 * This interface must be implemented by any object that wants to take on the role of a presentation for a
 * <CODE>WizardModel</CODE> in a wizard.  The <CODE>WizardDialog</CODE> gets passed into any
 * <CODE>WizardPage</CODE> objects that are managed by the <CODE>WizardModel</CODE>, and allows them to control
 * which page is currently being presented by making calls to the <CODE>WizardDialog</CODE>.<P>
 * <CODE>WizardDialog</CODE> objects should support the following operations, <P>
 * <UL>
 *     <LI> Switching the current page on the dialog
 *     <LI> Adding the pages to the wizard
 * </UL>
 */
public interface WizardDialog {
    
    /**
     * Switches to the specified <CODE>WizardPage</CODE> on the dialog.  The first argument, <CODE>page</CODE>
     * is the page to switch to.  The second argument is a hint as to whether the page being switched to
     * comes before or after the current wizard page.  This allows WizardDialog implementations to transition
     * to the new page using the appropriate movement (such as animating left to right or right to left).  Thus,
     * a <CODE>before</CODE> value of true indicates that the page that is being switched to comes <B>before</B>
     * the page that is being switched from.  Similarly, a <CODE>before</CODE> value of false indicates that the
     * page that is being switched to comes <B> after </B> the page that is being switched from.
     *
     * @param page The <CODE>WizardPage</CODE> to switch to
     * @param before Whether the page being switched to comes before or after the page that is being switched from
     */
    public void switchTo(WizardPage page, boolean before);
    
    /**
     * Adds the specified <CODE>WizardPage</CODE> object to the <CODE>WizardDialog</CODE>.
     */
    public void addToWizard(WizardPage page);
    
    /** Gets the container that contains the wizard page components. */
    public JPanel getWizardPagePanel();
}
