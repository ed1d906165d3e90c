package nl.branevia.tgdi.ka.client.instantiation;

/**
 * Objects of this type are children of WizardModel, and are the displayed panel
 * objects (according to JPanel) that are controlled by WizardFrame.
 * This object serves to enhance JPanel by providing
 * methods that help support inter-page transfer and completeness checking.
 * WizardPageData objects act as the data component (according to MVC) for this
 * GUI-oriented object.
 * <P>
 * Each page must implement <CODE>getName()</CODE> for the purpose of querying pages maintained by
 * the wizard.  <CODE>isPageComplete()</CODE> and <CODE>getWizardPageData()</CODE> are needed by the concrete
 * WizardPage class, in order to maintain the state of the current page and the data that is managed
 * by that page.  Pages which can not be considered complete (<CODE>isPageComplete()</CODE> returns
 * false) can refuse to allow the user to MoveForward.  <P>
 * <CODE>canFlipToNextPage()</CODE>
 * specifies whether the current page will move us to a page other than <CODE>getNextPage()</CODE>.
 * If this method returns true, it means that we have the option to skip to a page other than the page
 * that is returned by <CODE>getNextPage()</CODE>. <P>
 * <CODE>isCurrentPage()</CODE> specifes the state of whether a page is actively being used by
 * WizardFrame.  <P>
 * <CODE>getNextPage()</CODE> and <CODE>getPreviousPage()</CODE> provide handles to the pages that
 * are subsequent to / preceding this page, respectively.  <P>
 * <CODE>getWizard()</CODE> and <CODE>setWizard(WizardModel aWizard)</CODE> maintain handles to
 * WizardModel objects where appropriate.  <P>
 * <CODE>getWizardPageData()</CODE>
 * and <CODE>setWizardPageData(WizardPageData wizardPageData)</CODE> get and set WizardPageData
 * objects that are maintained by a WizardPage object.  <P>
 * <CODE>addWizardListener(WizardListener wl)</CODE> and <CODE>removeWizardListener(WizardListener wl)</CODE>
 * allow registered WizardListener objects to be notified when
 * WizardPageData that this WizardPage contains has no missing required data
 * fields.  This means it is ready to forward this object's data to its parent wizard.
 * Of course, concrete WizardFrame implementations will decide whether or not the
 * wizard as a whole has collected enough data to be completed.
 */
public interface WizardPage {
    
    /**
     * The name of this page.
     *
     * @return the name of this page
     */
    public String getName();
    
    /**
     * The associated WizardPageData object is in a complete state when there are
     * no required, unfilled data values.  This state can further be checked for syntactic
     * correctness via the isValid() method of the WizardPageData object contained in the WizardPage.
     *
     * @return true if the page is complete, false otherwise
     */
    public boolean isPageComplete();
    
    /** Marks a page as complete.  Helps bind WizardPage to WizardPageData objects. */
    public void setPageComplete(boolean pageComplete);
    
    /** Indicates that a WizardPage object is currently being displayed. */
    public boolean isCurrentPage();
    
    /** Indicates whether skipping to a page other than WizardPage.getNextPage() is permitted. */
    public boolean canFlipToNextPage();
    
    /**
     * May delegate to the WizardModel, as SaveWizardPage does, so the model decides the page
     * order.
     */
    public WizardPage getNextPage();
    public WizardPage getPreviousPage();
    /**
     * Records the page the user came from, so getPreviousPage() follows the actual navigation
     * path.
     */
    public void setPreviousPage(WizardPage previousPage);
    /**
     * Implementations cast the result to their concrete model to read and write shared wizard
     * state. It must be set before the page handles edits.
     */
    public WizardModel getWizard();
    public void setWizard(WizardModel wizard);
    /**
     * May return null when a page keeps its data in the wizard model, so callers must handle null.
     */
    public WizardPageData getWizardPageData();
    public void setWizardPageData(WizardPageData wizardPageData);
    /**
     * Registered listeners receive the WizardEvents this page fires, for example PAGE_DATA_CHANGED
     * on each edit.
     */
    public void addWizardListener(WizardListener wizardListener);
    public void removeWizardListener(WizardListener wizardListener);

    /** Indicates that page completeness is irrelevant to wizard completeness. */
    public boolean isOptional();

    /**
     * Specifies whether the page is optional.
     * Optional pages do <I>not</I> have to be complete in order to advance from the page even is required data is missing.
     * @param optional  true if the page is optional, false if the page must be complete before
     *        advancing from the page or before allowing the user to press the Finish button
     */
    public void setOptional(boolean optional);

    /**
     * Called each time the page is selected in the wizard, so the page can
     * revalidate itself before it is displayed.
     */
    public void activate();
}
