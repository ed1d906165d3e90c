package nl.branevia.tgdi.ka.client.instantiation;

import javax.swing.JPanel;

/**
 * This interface is the model for the wizard framework.  Classes that implement this interface are responsible
 * for constructing the appropriate scheme of pages that make up the correct flow of the wizard and
 * handling the finish and cancelation behavior of a wizard.  As such, each concrete WizardModel
 * implementation is a custom-tailored wizard control.  Each WizardModel object is also
 * responsible for interaction with the WizardFrame object and appropriate
 * WizardPage objects.
 */
public interface WizardModel {

    /**
     * Returns the page following the passed in page; returns next never visited page if first pass through,
     * The last page if finish can be called, or the next page if it exists
     *
     * @param   wizardPage  The page for which the next page is being requested
     * @return  the next page
     */
    public WizardPage getNextPage(WizardPage wizardPage);

    /**
     * Gets the number of pages.
     */
    public int getPageCount();

    /**
     * Gets the page with the given name.
     * @param  pageName   Name of page to be fetched
     * @return  the page with the given name, null if not found
     */
    public WizardPage getPage(String pageName);

    /**
     * Returns the first page
     */
    public WizardPage getStartingPage();

    /**
     * Returns the page prior to the passed in page
     *
     * @param wizardPage The page for which the previous page is being requested
     * @return Previously visited page
     */
    public WizardPage getPreviousPage(WizardPage wizardPage);

    /**
     * Get the JPanel associated with this model
     * @return  the panel on which to place the wizard pages
     */
    public JPanel getPageContainer();

    /**
     * The page container is automatically set by the framework for pages created using this
     * <CODE>WizardModel</CODE> object.
     * @param newPageContainer  The panel on which to place the wizard pages
     */
    public void setPageContainer(JPanel newPageContainer);

    /**
     * Called when the user cancels the wizard.
     * Typical responses may be to prompt for changes then save if specified, and
     * to delete any objects that may have been created at the direction of the wizard.
     *
     * @return true if cancel should be performed, false otherwise
     */
    public boolean performCancel();

    /**
     * Called when the user clicks the finish button.  Normally, this is called only by WizardFrame
     * (at the behest of the WizardModel), as it must be assured that the currently active page is in a
     * WizardPageData complete state and that the wizard is in a complete state.
     * Typical responses may be to write parsed form data to a database or file, depending
     * upon user requirements and system architecture.
     *
     * @return  true if finish should be performed, false otherwise
     */
    public boolean performFinish();

    /** Indicates whether the wizard needs the Previous and Next navigation buttons. */
    public boolean needsPreviousAndNextButtons();

    /** Return true indicates that the Finish button will be enabled or displayed; false otherwise. */
    public boolean canFinish();
}
