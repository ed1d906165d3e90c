package nl.branevia.tgdi.ka.client.instantiation;

import java.util.HashMap;

/**
 * This is a helper class that keeps track of the aspects selected in the tree
 * model and the perspectives they are viewed from. The HashMap is structured
 * as is shown below.
 * Tree path to node -> perspective -> Boolean
 */
public class AspectPerspectiveModel extends AbstractWizardPageData {

	public AspectPerspectiveModel( WizardPage page ) {
		super( page );
	}

	public void setModel( InstantiationWizardModel model ) {
		this.model = model;
	}

	/**
	 * Returns false when the tree path has no entry or this perspective was never set. Column
	 * numbers start at 1, since column 0 is not a perspective.
	 */
	public boolean getValueAt( String treePath, int column ) {
		InstantiationWizardModel model = (InstantiationWizardModel)getWizardPage().getWizard();
		HashMap checks = (HashMap)model.getAspectPerspectiveList().get( treePath );

		if ( checks == null ) {
			return false;
		}

		Object val = checks.get( getColumnName( column ) );

		if ( val == null ) {
			return false;
		}

		return ((Boolean)val).booleanValue();
	}

	public void setValueAt( String treePath, int column, boolean newValue ) {
		InstantiationWizardModel model = (InstantiationWizardModel)getWizardPage().getWizard();
		HashMap aspects = model.getAspectPerspectiveList() ;
		HashMap checks = (HashMap)aspects.get( treePath );

		// Creates the per-path map on the first write, so later reads for this path find the
		// value.
		if ( checks == null ) {
			checks = new HashMap();
			aspects.put( treePath, checks );
		}

		checks.put( getColumnName( column ), new Boolean( newValue ) );
	}

	private String getColumnName( int column ) {
		InstantiationWizardModel model = (InstantiationWizardModel)getWizardPage().getWizard();
		// Column 1 maps to the first perspective.
		return (String)model.getPerspectiveList().get( column - 1 );
	}
}
