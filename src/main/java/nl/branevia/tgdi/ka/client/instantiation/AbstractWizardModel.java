/*
 * Keeps wizard pages in a name-keyed map and answers model questions from it: page lookup, the
 * previous-page link stored on each page, whether the wizard can finish, and listener registration
 * spread over every page in the map.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * An abstract implementation of a {@link WizardModel} wizard.
 *  
 *  
 */
abstract class AbstractWizardModel implements WizardModel {

	/**
	 * The map that maps names to pages.
	 * 
	 */
	
	protected HashMap pages = null;
	
	/** Creates a new instance of AbstractWizardModel */
	public AbstractWizardModel() {
		 pages = new HashMap();
	}
	/** the page container. */
	private JPanel container = null;
	
	public int getPageCount() {
		return pages.size();
	}

	public WizardPage getPage(String pageName) {
		return (WizardPage)pages.get(pageName);
	}

	public  JPanel getPageContainer() {
		return container;
	}

	public void setPageContainer(JPanel pageContainer) {
		container = pageContainer;		
	}

	public  WizardPage getPreviousPage(WizardPage page) {
		if(page != null){
			return page.getPreviousPage();
		}
		return null;
	}

	public void setPreviousPage(WizardPage pageNext, WizardPage pageCurrent) {
		if(pageNext != null) {
			pageNext.setPreviousPage(pageCurrent);
		}

	}

	public boolean canFinish() {
		// set default boolean	
		Iterator iter = pages.values().iterator();
		// Starting from hasNext makes an empty map report false. Otherwise every page must be
		// optional or complete, so a single required page that is incomplete turns the result
		// false.
		boolean arePagesReady = iter.hasNext();
		
		
 		while(iter.hasNext()){
			WizardPage page = (WizardPage)iter.next();
			arePagesReady &= page.isOptional() || page.isPageComplete();
		}
		return arePagesReady;
	}

	public void addWizardListener(WizardListener listener) {
		// Only pages already in the map get the listener; pages put into the map afterwards are
		// not reached by this call.
		Iterator iter = pages.values().iterator();
		while (iter.hasNext()) {
			((WizardPage) iter.next()).addWizardListener(listener);
		} 

	}

	public void removeWizardListener(WizardListener listener) {
		Iterator iter = pages.values().iterator();
		while (iter.hasNext()) {
			((WizardPage) iter.next()).removeWizardListener(listener);
		} 

	}

}
