/*
 * Builds the File menu: fixed Save, Save As, Save All, Close and Exit entries that post messages
 * on the MessageBus, plus a most-recent-first list of reopenable documents. The constructor reads
 * that list from Settings pages "LastDoc 0", "LastDoc 1", and so on under "FileMenu", and
 * saveSettings writes it back in the same layout. Every change to the list rebuilds the whole menu
 * through resetMenu. resetMenu then reapplies the flags kept in menuState, so enabled state set by
 * toggleCurEventItems survives a rebuild.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.CloseEventMessage;
import ca.syberia.atlas.message.ExitMessage;
import ca.syberia.atlas.message.Message;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.ReopenDocumentMessage;
import ca.syberia.atlas.message.SaveAllMessage;
import ca.syberia.atlas.message.SaveEventAsMessage;
import ca.syberia.atlas.message.SaveEventMessage;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class FileMenu extends MenuObject {

	public static final int ACTION_MESSAGE = 1;
	
	private static final int SAVE_ACTION = 0;
	private static final int CLOSE_ACTION = 1;
	private static final int EXIT_ACTION = 2;
	private static final int SAVE_AS_ACTION = 3;	
	private static final int SAVE_ALL_ACTION = 4;
	
	private static final int NumActions = 5;
	
	public class DocumentID {
		
		public SeismicEventID documentId;
		public int documentType;
		public DataSource source;
		public String name;
		
		public DocumentID(int docType, SeismicEventID docId, String docName, DataSource docSource) {
			documentId = docId;
			documentType = docType;
			name = docName;
			source = docSource;
		}
	}

	
	/**
	 * Slots 0 to 4 hold the fixed actions by their constants, and slots from NumActions upward
	 * hold up to eight recent documents, matching the cap in addReopenDocument.
	 */
	private JMenuItem[] menuItems = new JMenuItem[NumActions+GlobConst.NUM_REOPEN_EVENTS_LISTED];
	/**
	 * Bit flags per slot, indexed like menuItems, that resetMenu reapplies after recreating the
	 * items.
	 */
	private int[] menuState = new int[NumActions+GlobConst.NUM_REOPEN_EVENTS_LISTED];
	private static final int MENU_STATE_DISABLED = 1;
	private static final int MENU_STATE_INVISIBLE = 2;	
	
	
	private LinkedList docsLastOpened = new LinkedList();
	
	public FileMenu(Settings curProperties, JMenuBar menuBar, AppSettings customSet) {
		super("File", menuBar, 'F');
		
		//Initialize from last settings
		if(curProperties != null && curProperties.openPage("FileMenu", false)) {			
			
			int curDoc = 0;
			// Reads numbered pages until the first one that fails to open, so the stored list must
			// have no gaps.
			while(true) {
				
				String propName = new StringBuffer("LastDoc ").append(curDoc++).toString();
				if(!curProperties.openPage(propName, false)) {
					// Only the LastDoc page failed to open here, so this closePage balances the
					// earlier openPage of "FileMenu".
					curProperties.closePage();
					break;
				}
				
				SeismicEventID id = SeismicEventID.loadId(curProperties);
				DataSource eventFile = DataSourceFactory.loadSource(curProperties, customSet);
				// An entry whose id or source fails to load is skipped, but curDoc has already
				// advanced, so the following pages are still read.
				if (id != null && eventFile != null) {
					// Type 0 is used because saveSettings stores only the id and the source.
					docsLastOpened.addLast(new DocumentID(
							0,
							id,
							id.toString(), eventFile));
				}
				
				curProperties.closePage();
			}
		}
		// Must run before toggleCurEventItems, which dereferences the fixed entries in menuItems.
		resetMenu();
		toggleCurEventItems(false);
		show(true);
	}
	
	private void resetMenu() {
		
		// Clears the old items so a rebuild does not duplicate entries.
		this.removeAll();
		menuItems[SAVE_ACTION] = add(new FileMenuItem("Save", new SaveEventMessage(null)), 'S');
		menuItems[SAVE_AS_ACTION] = add(new FileMenuItem("Save As", new SaveEventAsMessage(null)), 'A');
		menuItems[SAVE_ALL_ACTION] = add(new FileMenuItem("Save All", new SaveAllMessage()), 'Z');
		menuItems[CLOSE_ACTION] = add(new FileMenuItem("Close", new CloseEventMessage(null)), 'C');
		
		getMenu().addSeparator();
		
		int curItem = NumActions;
		Iterator iter = docsLastOpened.iterator();
		while(iter.hasNext()) {
			DocumentID item = (DocumentID)iter.next();
			menuItems[curItem] = add(new ReopenDocItem(item), (char) 0);
			curItem++;
		}
		
		getMenu().addSeparator();
		menuItems[EXIT_ACTION] = add(new FileMenuItem("Exit", new ExitMessage()), 'E');

		
		for(int i=0; i < menuItems.length; i++) {
			if (menuItems[i] != null) {
				if((menuState[i] & MENU_STATE_DISABLED) > 0) {
					menuItems[i].setEnabled(false);
				} else {
					menuItems[i].setEnabled(true);
				}
				if((menuState[i] & MENU_STATE_INVISIBLE) > 0) {
					menuItems[i].setVisible(false);
				} else {
					menuItems[i].setVisible(true);
				}
			}
		}

	}
	
	public void saveSettings(Settings curProperties) {
		
		if(curProperties == null) {
			return;
		}
		// Deleting first drops entries left over from a longer list saved earlier.
		curProperties.deletePage("FileMenu");
		
		if(!curProperties.openPage("FileMenu", true)) {
			return;
		}
		
		int curDoc = 0;
		Iterator iter = docsLastOpened.iterator();
		while(iter.hasNext()) {
			DocumentID item = (DocumentID)iter.next();
			
			String propName = new StringBuffer("LastDoc ").append(curDoc++).toString();
			if(!curProperties.openPage(propName, true)) {
				continue;
			}
			item.documentId.save(curProperties);
			DataSourceFactory.saveSource(curProperties, item.source);
			curProperties.closePage();
		}
		curProperties.closePage();
	}

	
	public void addReopenDocument(int docType, SeismicEventID docId, DataSource docSource) {
		
		Iterator iter = docsLastOpened.iterator();
		while(iter.hasNext()) {
			DocumentID item = (DocumentID)iter.next();
			// Returning right after the remove means the iterator is never advanced after the list
			// changes, which avoids a ConcurrentModificationException.
			if(item.documentId.equals(docId) && item.documentType == docType && item.source.isSame(docSource)) {
				docsLastOpened.remove(item);
				docsLastOpened.addFirst(item);
				resetMenu();
				return;
			}
		}
		
		docsLastOpened.addFirst(new DocumentID(docType, docId, docId.toString(), docSource));
		// With eight entries already stored, adding a ninth new document drops the oldest one,
		// keeping recent items within slots 5 to 12.
		if(docsLastOpened.size() > GlobConst.NUM_REOPEN_EVENTS_LISTED) {
			docsLastOpened.removeLast();
		}
		resetMenu();
	}
	
	public void toggleCurEventItems(boolean enabled) {
		
		// setEnabled changes the live items at once, and menuState records the choice so the next
		// resetMenu keeps it.
		menuItems[SAVE_ACTION].setEnabled(enabled);
		menuItems[SAVE_AS_ACTION].setEnabled(enabled);
		menuItems[SAVE_ALL_ACTION].setEnabled(enabled);
		menuItems[CLOSE_ACTION].setEnabled(enabled);
		if(enabled) {
			// XOR with the masked bit clears only DISABLED. For example, state 3 becomes 2, and
			// state 2 stays 2, so INVISIBLE is untouched.
			menuState[SAVE_ACTION] ^= (menuState[SAVE_ACTION] & MENU_STATE_DISABLED);
			menuState[SAVE_AS_ACTION] ^= (menuState[SAVE_AS_ACTION] & MENU_STATE_DISABLED);
			menuState[SAVE_ALL_ACTION] ^= (menuState[SAVE_ALL_ACTION] & MENU_STATE_DISABLED);			
			menuState[CLOSE_ACTION] ^= (menuState[CLOSE_ACTION] & MENU_STATE_DISABLED);
		} else {
			menuState[SAVE_ACTION] |= MENU_STATE_DISABLED;
			menuState[SAVE_AS_ACTION] |= MENU_STATE_DISABLED;
			menuState[SAVE_ALL_ACTION] |= MENU_STATE_DISABLED;
			menuState[CLOSE_ACTION] |= MENU_STATE_DISABLED;
		}
	}
	
	
	private class ReopenDocItem extends AbstractAction {

		private DocumentID docId;
				
		public ReopenDocItem(DocumentID docId) {
			super(docId.name);
			this.docId = docId;		
		}
			
		public void actionPerformed(ActionEvent ev) {
			// Posts the stored id, type, source and name, so the receiver reopens exactly what was
			// recorded.
			MessageBus.postMessage(new ReopenDocumentMessage(docId.documentId, docId.documentType, docId.source, docId.name));
		}
	}

	private class FileMenuItem extends AbstractAction {

		private Message mess;
				
		public FileMenuItem(String label, Message mess) {
			super(label);
			this.mess = mess;		
		}
			
		public void actionPerformed(ActionEvent ev) {
			// The same Message instance built in resetMenu is posted on every click. The Save,
			// Save As and Close messages carry null.
			MessageBus.postMessage(mess);
		}
	}
}
