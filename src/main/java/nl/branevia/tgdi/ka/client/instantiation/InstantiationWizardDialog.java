package nl.branevia.tgdi.ka.client.instantiation;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.xml.sax.SAXException;

/**
 * Main screen of the instantiation wizard.
 * <p>
 * The dialog holds a page area and the control buttons (back, next, finish and cancel). The pages and the
 * page order come from the wizard model; the dialog starts on the model's starting page.
 * <p>
 * `next' is enabled when the current page is complete and allows flipping to the next page, `finish'
 * when the model says the wizard can finish.
 */

public class InstantiationWizardDialog extends AbstractWizardDialog
{
	private JPanel jContentPane = null;

	private JPanel buttonPanel = null;

	private JPanel pageHolder = null;

	private JButton cancelButton = null;

	private JButton finishButton = null;

	private JButton nextButton = null;

	private JButton backButton = null;

	private WizardModel wizardModel = null;

	private JLabel jLabel = null;
	
	protected void backButtonPressed()
	{
		//	Back button pressed: get the previous page of the one currently being displayed
		//	and switch to it. This shouldn't be called when one is on the starting page.
		
		WizardPage backPage = wizardModel.getPreviousPage(currentPage);
			
		// The next-button update below reads currentPage, so it has to follow the switch. Back
		// never calls activate on the page it returns to.
		switchTo(backPage, false);		// switch to the given page

		//	Enable or disable the `next' button
		
		nextButton.setEnabled(currentPage.isPageComplete());
	}

	protected  void finishButtonPressed()
	{
		// 	Finish button pressed.
		
		if (wizardModel.canFinish())
		{
			// performFinish runs only when the model allows finishing, and its result is ignored.
			// The wizard exits either way.
			wizardModel.performFinish();	// overridable call to finish up
		}
		// Finish always closes the wizard, whether or not anything was performed.
		exitWizard();
	}
	
	protected void cancelButtonPressed()
	{
		// The result of performCancel is ignored, and Cancel always exits.
		wizardModel.performCancel();
		exitWizard();
	}

	protected void nextButtonPressed()
	{
		//	Next button pressed.
		
		WizardPage nextPage = wizardModel.getNextPage(currentPage);
		
		// Only forward moves activate the target page, and activation happens before the switch.
		nextPage.activate();
		
		//	(Try to) switch to the retrieved page
		//	It only should be possible to get here if there is something to go
		//	`forward' to, even if it's just the finish screen
			
		switchTo(nextPage, true);		
		// getNextPage returns null for the last page, so Next stays disabled on the save page.
		boolean enableNext = wizardModel.getNextPage(currentPage) != null;

		//	Enable or disable the buttons
		
		nextButton.setEnabled(enableNext && currentPage.isPageComplete());
	}

	// exitWizard needs to be friendly use from inside of the inner class so synthetic accessor method
	// will be created when inner class addWindowListener is processed.
	// If the inner class WindowAdapter is changed to not use "this" explicitly, then change this method
	// back to private.
	
	final void exitWizard()
	{
		dispose();		// properly closes the window
		// This ends the whole JVM, not just this dialog, so any other window in the process closes
		// too.
		System.exit(0);
	}
	
	public InstantiationWizardDialog()  throws ITCOpenUserException 
	{	
		super();
		
		try
		{
			// Closing the window goes through exitWizard like Finish and Cancel, but without
			// calling performFinish or performCancel.
			addWindowListener(new WindowAdapter()
			{ 
				public void windowClosing(WindowEvent we)
				{ 
					exitWizard();
				}
			});
		
			initialize();
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			
			//		Set up the wizard model
			
			InstantiationWizardModel model = new InstantiationWizardModel();
		
			//	Add listener for page data
			model.addWizardListener(new WizardListener()
			{
				public void wizardPageDataChanged(WizardEvent we)
				{
				//	Nag us when we are contiously editing
					boolean enableNext = false;
					
					// PAGE_DATA_COMPLETE and PAGE_DATA_CHANGED both take the page's completeness. Any
					// other type leaves enableNext false, so Next is disabled.
					if (we.getType() == WizardEvent.PAGE_DATA_COMPLETE)
					{
						enableNext = currentPage.isPageComplete();
					}
					else if (we.getType() == WizardEvent.PAGE_DATA_CHANGED)
					{
						enableNext = currentPage.isPageComplete();						
					}
					
					// The page can veto Next even when it is complete.
					enableNext &= currentPage.canFlipToNextPage();	// extra enable constraints from the page			
	
					nextButton.setEnabled(enableNext);
					// Finish is re-evaluated on every data change, independent of Next.
					finishButton.setEnabled(wizardModel.canFinish());
				}
			});
		
			//		Keep as generic WizardModel
			wizardModel = model;
		
			//		Start on the model's first page
			
			WizardPage wizardPage = wizardModel.getStartingPage();
		
			// The first page is entered the same way as a forward move.
			switchTo(wizardPage, true);
		}
		catch (ITCOpenUserException e)
		{
			// Construction failures are only printed and the constructor still returns. If the
			// model could not be built, wizardModel stays null and no page is shown.
			e.printStackTrace();
		}
		catch (ITCOpenDevException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	//		Do any GUI initialization
	
	private void initialize()
	{
		setTitle("Instantiate database");
		setContentPane(getJContentPane());
		// Initial size is 734 by 374 pixels.
		setSize(734, 374);
	}

	/**
	 * This is the card panel that holds the pages.
	 */
	public JPanel getWizardPagePanel()
	{
		return getPageHolder();
	}
	
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPageHolder(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	private JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			FlowLayout flowLayout = new FlowLayout();
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			// In the SOUTH region of a BorderLayout only the preferred height of 35 is used. The
			// width stretches to the window.
			buttonPanel.setPreferredSize(new Dimension(100, 35));
			buttonPanel.setName("buttonPanel");
			// Setting the alignment after setLayout still works because the panel holds this same
			// layout object.
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel.add(getBackButton(), null);
			buttonPanel.add(getNextButton(), null);
			buttonPanel.add(getFinishButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}
	
	private JPanel getPageHolder()
	{
		if (pageHolder == null)
		{
			jLabel = new JLabel();
			pageHolder = new JPanel();
			// The label is the first card and is visible until a page is switched in.
			pageHolder.setLayout(new CardLayout());
			pageHolder.setPreferredSize(new Dimension(100, 100));
			pageHolder.setName("pageHolder");
			jLabel.setName("jLabel");
			jLabel.setText("JLabel");
			pageHolder.add(jLabel, jLabel.getName());
		}
		return pageHolder;
	}

	private JButton getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = new JButton();
			cancelButton.setName("cancelButton");
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					cancelButtonPressed();
				}
			});
		}
		return cancelButton;
	}

	private JButton getFinishButton()
	{
		if (finishButton == null)
		{
			finishButton = new JButton();
			// Finish starts disabled and is enabled only through the page-data listener.
			finishButton.setEnabled(false);
			finishButton.setName("finishButton");
			finishButton.setText("Finish");
			finishButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					finishButtonPressed();
				}
			});
		}
		return finishButton;
	}

	private JButton getNextButton()
	{
		if (nextButton == null)
		{
			nextButton = new JButton();
			nextButton.setText("Next");
			nextButton.setName("nextButton");
			// Next starts disabled until a page reports it is complete.
			nextButton.setEnabled(false);
			nextButton.setIcon(new ImageIcon("D:/Data/Java icons/toolbarButtonGraphics/navigation/Forward16.gif"));
			// The text comes before the icon, so the arrow sits on the right.
			nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
			nextButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					nextButtonPressed();
				}
			});
		}
		return nextButton;
	}

	private JButton getBackButton()
	{
		if (backButton == null)
		{
			backButton = new JButton();
			backButton.setText("Back");
			backButton.setName("backButton");
			backButton.setIcon(new ImageIcon("D:/Data/Java icons/toolbarButtonGraphics/navigation/Back16.gif"));
			backButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					backButtonPressed();
				}
			});
		}
		return backButton;
	}
}
