package nl.branevia.tgdi.ka.client.instantiation;

/**
 * This interface defines the functions that will be used to update and validate the
 * data model.
 */
public interface WizardPageData {
	/** @return  the panel/page with which this WizardPageData is associated */
    public WizardPage getWizardPage();
    /**
     * If a WizardPageData object is a wizard-contained data structure, then the
     * containing wizard model needs to be set via this method.
     */
    public void setWizardModel(WizardModel aWizard);
    /** @return true when the data is syntactically correct */
    public boolean isValid();
}
