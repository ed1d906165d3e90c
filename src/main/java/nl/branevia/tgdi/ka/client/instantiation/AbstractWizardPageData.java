package nl.branevia.tgdi.ka.client.instantiation;

/**
 * An abstract class for handling page based data.  {@link WizardPageData}
 * objects will be tied directly to one {@link WizardPage}.
 *  
 */
public abstract  class AbstractWizardPageData implements WizardPageData {
	public void setWizardModel(WizardModel newWizard) {
		model = newWizard;
	}

	/** The wizard model associated with this page data. */
	protected WizardModel model = null;
	/** The page associated with this page data. */
	private AbstractWizardPage wizardPage = null;

	/** Creates a new instance of AbstractWizardPageData
	 * @param page the associated wizard page. 
	 */
	public AbstractWizardPageData(WizardPage page) {
		// The page must be an AbstractWizardPage, or the cast throws ClassCastException.
		wizardPage = (AbstractWizardPage)page;
		// This may be null if the page has no wizard yet. AbstractWizardPage.setWizard refreshes
		// it later.
		model = page.getWizard();
	}
	/** Returns the associated page. */
	public WizardPage getWizardPage(){
		return wizardPage;
	}
	/** Page data without checks of its own is always valid. */
	public boolean isValid() {
		return true;
	}
}
