package nl.branevia.tgdi.ka.client.instantiation;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Abstract base class for any implementing a wizard dialog.
 * To create a new wizard, sublcass this dialog and create
 * any pages of type {@link WizardPage}.
 *  
 * @see AbstractWizardPage
 * 
 */
public abstract class AbstractWizardDialog extends JDialog implements WizardDialog {
	//The current wizard page.
	protected WizardPage currentPage = null;
	
	
	/**
	 * Switch from one page to another.
	 * 
	 * @param nextPage the next page
	 * @param isNextPressed whether the switch was caused by the next button
	 */
	public void switchTo(WizardPage nextPage, boolean isNextPressed) {
		if(nextPage == null){
			return;
		}
		
		
		// The card must be registered under the page name before CardLayout.show can find it.
		addToWizard(nextPage);
		
		if(isNextPressed){
			// Only forward moves record the back link, so going back does not overwrite it with
			// the page being left.
			nextPage.setPreviousPage(currentPage);
		}
		
		setCurrentPage(nextPage);
		
		CardLayout lay = (CardLayout)getWizardPagePanel().getLayout();
		if(lay!=null){
			JPanel panel = (JPanel)nextPage;
			// CardLayout looks cards up by name, so each page needs a distinct name that matches
			// the one used in addToWizard.
			lay.show(getWizardPagePanel(), panel.getName());
		}
		
		
	}
	
	private void setCurrentPage(WizardPage nextPage) {
		currentPage = nextPage;
	}

	/**
	 * Add a page to the wizard
	 * 
	 * @param nextPage the page
	 */
	public void addToWizard(WizardPage nextPage) {
		// The identity check keeps a page instance from being added more than once.
		for(int i=0;i<getWizardPagePanel().getComponentCount();i++){
			Component comp = getWizardPagePanel().getComponent(i);
			if(comp instanceof WizardPage){
				if(nextPage == (WizardPage)comp){
					return;
				}
			}
		}
		
		
		
		getWizardPagePanel().add((JPanel)nextPage, nextPage.getName());
	}
		
	/**
	 * Get the panel that holds the wizard pages.
	 * 
	 * @return the panel
	 */
	public abstract JPanel getWizardPagePanel();

}
