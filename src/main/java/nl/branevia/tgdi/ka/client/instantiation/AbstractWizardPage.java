package nl.branevia.tgdi.ka.client.instantiation;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * An abstract implementation of a wizard page to take care of
 * various common functions.
 *  
 */

public abstract class AbstractWizardPage extends JPanel implements WizardPage {
    /** a list of listeners */
	protected EventListenerList listenerList = new EventListenerList();
	/** The current wizard */
	private WizardModel wizard = null; 
	/** The previous page. */
	private WizardPage previousPage = null;
	/** Whether or not the page is optional. */
	private boolean isOptionalPage = false;
	
	/** 
	 * Initialize the panel by adding components and setting up the layout
	 *
	 */
	protected abstract void initialize();
	
	/**
	 * Activate the panel, this is where data can be initialized.
	 *
	 */
	public void activate() {
		// This is left blank specifically so implementing methods
		// have the option of using it.
	}

	public String getName() {
		return super.getName();
	}

	public abstract boolean isPageComplete();
	public abstract void setPageComplete(boolean pageComplete);
	/** 
	 * Whether this is the current page.
	 *  Returns false by default so implementations can override it
	 */
	public boolean isCurrentPage(){ return false;}
	
	public  boolean canFlipToNextPage() {
		// setWizard must have been called first, or getWizard() returns null and this throws
		// NullPointerException.
		if(this.getWizard().getNextPage(this) != null) {
			return true;
		}
		return false;
	}

	public abstract WizardPage getNextPage();

	public WizardPage getPreviousPage() {
		return previousPage;
	}

	public void setPreviousPage(WizardPage previousPage) {
		// A null is ignored, so once a back link is set it can only be replaced, never cleared.
		if(previousPage == null) { 
			return; 
		}
		this.previousPage = previousPage;
	}

	public WizardModel getWizard() {
		return wizard;
	}

	public void setWizard(WizardModel newWizard) {
		wizard = newWizard;
		// Keeps the page data pointing at the same model as the page. Pages whose data is null
		// skip this.
		WizardPageData data = getWizardPageData();
		if(data != null) {
			data.setWizardModel(newWizard);
		}

	}

	public abstract WizardPageData getWizardPageData();

	public abstract void setWizardPageData(WizardPageData wizardPageData);

	public boolean isOptional() {
		return isOptionalPage;
	}

	public void setOptional(boolean optional) {
		isOptionalPage = optional;
	}

	public void removeWizardListener(WizardListener listener) {
		listenerList.remove(WizardListener.class, listener);		

	}
	
	public void fireWizardEvents(int eventType){
		
		Object[] listeners = listenerList.getListenerList();
		WizardEvent e = null;
		// EventListenerList stores class/listener pairs. Walking backwards by two notifies the
		// most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == WizardListener.class) {
				if (e == null) {
					// The event is created only if a matching listener exists, and one instance is
					// shared by all listeners.
					e =  new WizardEvent(this, eventType);
				}
				((WizardListener) listeners[i + 1]).wizardPageDataChanged(e);
			}
		}

		
	}

	public void addWizardListener(WizardListener listener) {
		listenerList.add(WizardListener.class, listener);		

	}

}
