/*
 * Shows a modal dialog that edits a filter's general settings and its type-specific data, then
 * hands back the edited filter or null. With no input filter it offers a poles-and-zeroes tab and
 * a coefficients tab, each on a fresh filter; an existing filter gets only the tab that matches
 * its class. A tab change listener keeps the picture label's filter type in step with the selected
 * tab. On confirm, the general panel is parsed first, then the selected tab's panel yields the
 * result, which takes the general settings through set.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FilterPropertiesWindow extends LocJDialog {

	private GenericFilter filter;
	private JTabbedPane dataPane = new JTabbedPane();
	private PZFilterPropertiesPanel pzPanel = null;
	private CoefFilterPropertiesPanel cfPanel = null;
	private GenericFilterPropertiesPanel genPanel = null;
	private final String POLESZEROES_LABEL = "Poles & Zeroes";
	private final String COEF_LABEL = "Coefficients";

	private FilterPictureLabel label;

	public static Filter showWindow() {
		return showWindow( null );
	}
	/**
	 * The dialog is modal, so setVisible blocks until it is disposed; getFilter then reads what
	 * dispose(boolean) stored, which is null when changes were discarded.
	 */
	public static Filter showWindow(GenericFilter filter) {
		
		FilterPropertiesWindow win = new FilterPropertiesWindow(filter);
		win.setVisible(true);
		
		return win.getFilter();
	}

	public FilterPropertiesWindow(GenericFilter filter) {
		
		// The label starts as a poles-and-zeroes picture with the s-plane flag set; initWindow
		// replaces both values when an existing filter is given.
		label = new FilterPictureLabel(
			PolesZeroesFilter.class, 
			true );

		setModal(true);
		setTitle("Filter");
		initWindow(filter);
		centerDialog();
	}

	private void initWindow( GenericFilter filter ) {
		Container content = getContentPane();		
		
		content.add( label, BorderLayout.NORTH );
		
		content.add(dataPane, BorderLayout.WEST);
		dataPane.addChangeListener( new TabbedPaneListener() );
		
		// With no filter, the general panel edits a new CoefFilter and is told it is new; its
		// values are later copied onto whichever tab's filter is chosen.
		genPanel = new GenericFilterPropertiesPanel( 
			filter == null ? new CoefFilter() : filter, filter == null, label );
		content.add( genPanel, BorderLayout.EAST );
			
		// pzPanel and cfPanel are assigned only when their tab is added, so the panel for a tab
		// that is not shown stays null.
		if( filter == null || filter instanceof PolesZeroesFilter ) {
			if( filter == null ) {
				pzPanel = new PZFilterPropertiesPanel( new PolesZeroesFilter(), true );
			}
			else {
				pzPanel = new PZFilterPropertiesPanel( filter, false );
			}
			dataPane.addTab( POLESZEROES_LABEL, pzPanel );
		}
		
		if( filter == null || filter instanceof CoefFilter ) {
			if( filter == null ) {
				cfPanel = new CoefFilterPropertiesPanel( new CoefFilter(), true );
			}
			else {
				cfPanel = new CoefFilterPropertiesPanel( filter, false );
			}
			dataPane.addTab( COEF_LABEL, cfPanel );
		}
		if( filter != null ) {
			label.setFilterType( filter.getClass() );
			label.setSPlane( filter.isSPlane() );
		}
		JPanel b = new JPanel(new FlowLayout(FlowLayout.CENTER,10,5));
		JButton button = createButton( "OK", "Click when finished", true );
		button.addActionListener( new OkButtonAction() );
		b.add(button);
		getRootPane().setDefaultButton(button); // make this button the default
												// button
		button = createButton( "Cancel", "Click to cancel changes", true );
		button.addActionListener( new CancelButtonAction() );
		b.add(button);
		b.setPreferredSize(new Dimension(0,40));

		content.add(b, BorderLayout.SOUTH);

		pack();		
	}

	/**
	 * Discarding clears the result and closes at once. Confirming parses the general panel and
	 * then the selected tab's panel; a ParseException shows an error and returns without closing,
	 * so the user can correct the value and press OK again.
	 */
	public void dispose( boolean changesMade ) {
		if( !changesMade ) {
			filter = null;
			super.dispose( changesMade );
			return;
		}
		try {
			// The selected tab's title decides which panel supplies the result; the titles come
			// from the two label constants, so a renamed constant still matches its own tab.
			String text = dataPane
					.getTitleAt( dataPane.getSelectedIndex() );
			
			genPanel.dispose( true );
			GenericFilter genFilter = (GenericFilter) genPanel.getFilter();
			
			if (text.equals(POLESZEROES_LABEL)) {
				pzPanel.dispose( true );
				filter = (GenericFilter) pzPanel.getFilter();
			}
			else if (text.equals(COEF_LABEL)) {
				cfPanel.dispose( true );
				filter = (GenericFilter) cfPanel.getFilter();
			}
			// The type-specific filter receives the general panel's settings, so the result
			// carries both.
			if( filter!=null )
				filter.set( genFilter );

		} catch (ParseException e) {
			ErrorDisplay.display("Invalid number!  Please check your settings...",
					"Invalid Number");
			return;
		}

		super.dispose( changesMade );

	}

	public Filter getFilter() {
		return filter;
	}
	
	private class TabbedPaneListener implements ChangeListener {

		/**
		 * Fires whenever the selection changes, including when the first tab is added and becomes
		 * selected.
		 */
		public void stateChanged( ChangeEvent e ) {
			FilterPropertiesPanel panel = ( FilterPropertiesPanel )dataPane.getSelectedComponent();
			label.setFilterType( panel.getFilter().getClass() );
		}
	}
	
}
