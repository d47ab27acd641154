/*
 * Builds one toolbar section for choosing and acting on the solutions of a single seismic event: a
 * combo box that lists the event's solutions, plus a row of buttons that each post one message to
 * the MessageBus. Subclasses supply the combo tooltip and the message that is posted whenever the
 * combo's selection changes. setActiveEvent registers this object as an observer of the event and
 * fills the combo model. update() then rebuilds the list when the event reports a SolutionList
 * change, and resyncs the show-reference toggle when it reports a SeismicEvent change. Every
 * widget created here is recorded in one list, so show, enable and isVisible act on all of them
 * together.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.AbstractSetActiveSolutionMessage;
import ca.syberia.atlas.message.CopyReferenceSolutionMessage;
import ca.syberia.atlas.message.CopySolutionMessage;
import ca.syberia.atlas.message.EditSolutionCommentMessage;
import ca.syberia.atlas.message.LocateSolutionMessage;
import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.NewSolutionMessage;
import ca.syberia.atlas.message.RemoveSolutionMessage;
import ca.syberia.atlas.message.SetReferenceSolutionMessage;
import ca.syberia.atlas.message.ShowReferenceSolutionMessage;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public abstract class AbstractSolutionToolbar extends ToolbarObject implements Observer {

  /**
   * The icons are loaded once at class initialisation and shared by every toolbar instance; each
   * plain icon is passed to createButton together with its pressed variant.
   */
  private static ImageIcon NEW_SOLUTION_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                               "/images/new.gif");
  private static ImageIcon NEW_SOLUTION_ICON_PRESSED = Helper.getImage(AbstractSolutionToolbar.class,
                                                                       "/images/newOn.gif");
  private static String NEW_SOLUTION_TIP = "Create new solution.";

  private static ImageIcon SET_REFERENCE_SOLUTION_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                         "/images/setref.gif");
  private static ImageIcon SET_REFERENCE_SOLUTION_ICON_PRESSED = Helper.getImage(AbstractSolutionToolbar.class,
                                                                                 "/images/setrefOn.gif");
  private static String SET_REFERENCE_SOLUTION_TIP = "Set current solution as reference solution.";

  private static ImageIcon COPY_SOLUTION_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                "/images/copy.gif");
  private static ImageIcon COPY_SOLUTION_ICON_PRESSED = Helper.getImage(AbstractSolutionToolbar.class,
                                                                        "/images/copyOn.gif");
  private static String COPY_SOLUTION_TIP = "Copy current active solution.";

  private static ImageIcon COPY_REFERENCE_SOLUTION_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                          "/images/copyref.gif");
  private static ImageIcon COPY_REFERENCE_SOLUTION_ICON_PRESSED = Helper.getImage(AbstractSolutionToolbar.class,
                                                                                  "/images/copyrefOn.gif");
  private static String COPY_REFERENCE_SOLUTION_TIP = "Copy reference solution.";

  /**
   * Unlike the other pairs, this pair goes to createToggleButton as the icons for the active and
   * inactive states rather than a normal and a pressed image.
   */
  private static ImageIcon SHOW_REFERENCE_SOLUTION_ACTIVE_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                                 "/images/showref.gif");
  private static ImageIcon SHOW_REFERENCE_SOLUTION_INACTIVE_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                                   "/images/showrefinact.gif");
  private static String SHOW_REFERENCE_SOLUTION_TIP = "Toggle hide/show the reference solution.";

  private static ImageIcon DELETE_SOLUTION_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                  "/images/delete.gif");
  private static ImageIcon DELETE_SOLUTION_ICON_PRESSED = Helper.getImage(AbstractSolutionToolbar.class,
                                                                          "/images/deleteOn.gif");
  private static String DELETE_SOLUTION_TIP = "Delete currently active solution.";

  private static ImageIcon LOCATE_SOLUTION_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                  "/images/locate.gif");
  private static ImageIcon LOCATE_SOLUTION_ICON_PRESSED = Helper.getImage(AbstractSolutionToolbar.class,
                                                                          "/images/locateOn.gif");
  private static String LOCATE_SOLUTION_TIP = "Locate the current solution";

  private static ImageIcon EDIT_SOLUTION_COMMENT_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                        "/images/textEdit.gif");
  private static ImageIcon EDIT_SOLUTION_COMMENT_ICON_PRESSED = Helper.getImage(AbstractSolutionToolbar.class,
                                                                                "/images/textEditOn.gif");
  private static String EDIT_SOLUTION_COMMENT_TIP = "Edit the current solution comment.";

  private static ImageIcon SOLUTION_COMBOBOX_TEXT_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                         "/images/SolutionText.gif");

  private static ImageIcon SOLUTION_COMBOBOX_ICON = Helper.getImage(AbstractSolutionToolbar.class,
                                                                    "/images/ComboBoxImage.gif");

  /**
   * Vertical gap in pixels for the FlowLayout of the button panel.
   */
  private static int FLOW_VGAP = 1;

  /**
   * Created on first use by getComponents. It holds every panel, label, combo box, button and
   * separator built here, so visibility and enablement reach all of them.
   */
  private List components;
  /**
   * The combo box and this class share this model, and its selected item is the active solution. A
   * ComboBoxDataListener attached to it turns each selection change into a posted message.
   */
  private DefaultComboBoxModel comboBoxModel;
  private SeismicEvent event;
  private static boolean showRefSolution = true;
  private ChangeWindowsActiveSolutionIF windowToChange;
  /**
   * Stays null until createSolutionButtonPanel runs, which is why updateShowRefButton checks for
   * null.
   */
  private JToggleButton showRefToggleButton = null;
  private JComboBox solutionListBox = null;

  public abstract String getComboBoxLabel();

  public abstract String getComboBoxToolTip();

  /**
   * Builds the message posted on every contentsChanged event of the combo model. aSolution may be
   * null, for example after the list is cleared, and aWindow is null when the one-argument
   * constructor was used.
   */
  public abstract AbstractSetActiveSolutionMessage getActiveSolutionMessage(Solution aSolution,
                                                                            ChangeWindowsActiveSolutionIF aWindow);

  /**
   * The panels are built by this(toolbar) before the window is stored. The abstract
   * getComboBoxToolTip is therefore called during construction, before the subclass's own fields
   * are initialised.
   */
  public AbstractSolutionToolbar(ChangeWindowsActiveSolutionIF window, JPanel toolbar) {
    this(toolbar);
    setWindowToChange(window);
  }

  /**
   * Adds the name panel, the button panel and the separator to the given panel in that order. This
   * constructor leaves windowToChange null, so the messages that carry a window carry null.
   */
  public AbstractSolutionToolbar(JPanel toolbar) {
    toolbar.add(createSolutionNamePanel());
    toolbar.add(createSolutionButtonPanel());
    toolbar.add(createSeparator());
  }

  private void setWindowToChange(ChangeWindowsActiveSolutionIF aWindow) {
    windowToChange = aWindow;
  }

  public ChangeWindowsActiveSolutionIF getWindowToChange() {
    return windowToChange;
  }

  public void saveSettings(Settings properties) {}

  public void show(boolean visible) {
    for (Iterator i = getComponents().iterator(); i.hasNext();) {
      JComponent component = (JComponent)i.next();
      component.setVisible(visible);
    }
  }

  /**
   * Returns true as soon as any recorded component is visible, and false when none is or the list
   * is empty.
   */
  public boolean isVisible() {
    for (Iterator i = getComponents().iterator(); i.hasNext();) {
      JComponent component = (JComponent)i.next();
      if (component.isVisible() == true) {
        return true;
      }
    }
    return false;
  }

  /**
   * Applies to every recorded component, including the panels and the combo box, not just the
   * buttons.
   */
  public void enable(boolean enabled) {
    for (Iterator i = getComponents().iterator(); i.hasNext();) {
      JComponent component = (JComponent)i.next();
      component.setEnabled(enabled);
    }
  }

  /**
   * DefaultComboBoxModel selects the first element added while nothing is selected. Adding into an
   * empty list therefore also changes the selection and posts an active-solution message.
   */
  public void addSolution(Solution aSolution) {
    getComboBoxModel().addElement(aSolution);
  }

  /**
   * If the removed element was selected, DefaultComboBoxModel moves the selection to the previous
   * element, or to the next one when the first element is removed.
   */
  public void removeSolution(Solution aSolution) {
    getComboBoxModel().removeElement(aSolution);
  }

  /**
   * Clears both the model's selection and the combo box's selection, so getActiveSolution returns
   * null afterwards.
   */
  public void removeAllSolutions() {
    getComboBoxModel().removeAllElements();
    getComboBoxModel().setSelectedItem(null);
    if (solutionListBox != null) {
      solutionListBox.setSelectedItem(null);
    }
  }

  /**
   * A changed selection fires contentsChanged, which ComboBoxDataListener forwards as the
   * subclass's message. Programmatic selections are therefore broadcast just like user choices.
   */
  public void setActiveSolution(Solution aSolution) {
    getComboBoxModel().setSelectedItem(aSolution);
  }

  protected DefaultComboBoxModel getComboBoxModel() {
    return comboBoxModel;
  }

  protected void setComboBoxModel(DefaultComboBoxModel aComboBoxModel) {
    comboBoxModel = aComboBoxModel;
  }

  public List getComponents() {
    if (components == null) {
      components = new ArrayList();
    }
    return components;
  }

  public void addComponent(JComponent aJComponent) {
    getComponents().add(aJComponent);
  }

  /**
   * Places the component in the panel and records it, so it follows show and enable.
   */
  public void addComponentTo(JComponent aJComponent, JPanel aJPanel) {
    aJPanel.add(aJComponent);
    addComponent(aJComponent);
  }

  public SeismicEvent getActiveEvent() {
    return event;
  }

  /**
   * Returns null when the model is empty or nothing is selected.
   */
  public Solution getActiveSolution() {
    return (Solution)getComboBoxModel().getSelectedItem();
  }

  /**
   * Detaches from the previous event first, so its later changes no longer rebuild this list. With
   * a null event, all components are disabled. Example: for an event with solutions A, B and C,
   * adding A auto-selects it and posts a message, B and C are then appended, and
   * setActiveSolution(A) changes nothing.
   */
  public void setActiveEvent(SeismicEvent anEvent) {
    if (getActiveEvent() != null) {
      getActiveEvent().deleteObserver(this);
    }
    // Clearing happens before the new event is stored, so the selection messages posted while
    // clearing happen before the new event is set.
    removeAllSolutions();
    setActiveSolution(null);
    this.event = anEvent;
    if (getActiveEvent() == null) {
      enable(false);
    } else {
      getActiveEvent().addObserver(this);
      SolutionList list = getActiveEvent().getSolutionList();
      for (int curSol = 0; (curSol < list.getSolutionCount()); curSol++) {
        addSolution(list.getSolution(curSol));
      }
      setActiveSolution(list.getSolution(0));
      // Syncs the toggle to the new event's show-reference flag before the components are enabled.
      updateShowRefButton();
      enable(true);
    }
  }

  private class NewAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MessageBus.postMessage(new NewSolutionMessage(getWindowToChange()));
    }
  }

  /**
   * getSolution returns the combo's current selection, so the reference becomes whatever is active
   * at click time.
   */
  private class SetReferenceAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MessageBus.postMessage(new SetReferenceSolutionMessage(getSolution()));
    }
  }

  private class CopyAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MessageBus.postMessage(new CopySolutionMessage(getActiveSolution(), getWindowToChange()));
    }
  }

  private class CopyReferenceAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MessageBus.postMessage(new CopyReferenceSolutionMessage(getWindowToChange()));
    }
  }

  /**
   * Posts the negation of the event's current flag rather than reading the toggle's own state. The
   * toggle is resynced later, when the event reports a SeismicEvent change. With no event the flag
   * reads false, so true is posted.
   */
  private class ShowReferenceAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MessageBus.postMessage(new ShowReferenceSolutionMessage(getActiveEvent(),
                                                              !isRefSolutionShowed()));
    }
  }

  private class DeleteAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MessageBus.postMessage(new RemoveSolutionMessage(getActiveSolution()));
    }
  }

  private class LocateAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MessageBus.postMessage(new LocateSolutionMessage(getActiveSolution()));
    }
  }

  private class EditCommentAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MessageBus.postMessage(new EditSolutionCommentMessage(getActiveSolution()));
    }
  }

  /**
   * Alias for getActiveSolution.
   */
  public Solution getSolution() {
    return getActiveSolution();
  }

  /**
   * The show-reference state lives in the event. Without an event it reads as false.
   */
  private boolean isRefSolutionShowed() {
    if (getActiveEvent() != null) {
      return getActiveEvent().getShowReference();
    } else {
      return false;
    }
  }

  private void setShowRefSolution(boolean shown) {
    showRefSolution = shown;
  }

  /**
   * Recorded like the other widgets, so it is hidden together with the rest of the section.
   */
  private JSeparator createSeparator() {
    JSeparator separator = new JToolBar.Separator();
    addComponent(separator);
    return separator;
  }

  /**
   * Buttons are added left to right in the order built below. Each is recorded both in this panel
   * and in the components list.
   */
  private JPanel createSolutionButtonPanel() {
    JPanel solutionButtonPanel = new JPanel();
    setBackgroundToToolbarColor(solutionButtonPanel);
    addComponent(solutionButtonPanel);
    FlowLayout flow = new FlowLayout();
    flow.setVgap(FLOW_VGAP);
    solutionButtonPanel.setLayout(flow);

    addComponentTo(createButton(NEW_SOLUTION_ICON, NEW_SOLUTION_ICON_PRESSED, NEW_SOLUTION_TIP,
                                GlobConst.MAIN_BUTTON_SIZE, new NewAction(), false),
                   solutionButtonPanel);

    addComponentTo(createButton(SET_REFERENCE_SOLUTION_ICON, SET_REFERENCE_SOLUTION_ICON_PRESSED,
                                SET_REFERENCE_SOLUTION_TIP, GlobConst.MAIN_BUTTON_SIZE,
                                new SetReferenceAction(), false),
                   solutionButtonPanel);

    addComponentTo(createButton(COPY_SOLUTION_ICON, COPY_SOLUTION_ICON_PRESSED,
                                COPY_SOLUTION_TIP, GlobConst.MAIN_BUTTON_SIZE,
                                new CopyAction(), false),
                   solutionButtonPanel);

    addComponentTo(createButton(COPY_REFERENCE_SOLUTION_ICON,
                                COPY_REFERENCE_SOLUTION_ICON_PRESSED, COPY_REFERENCE_SOLUTION_TIP,
                                GlobConst.MAIN_BUTTON_SIZE, new CopyReferenceAction(), false),
                   solutionButtonPanel);

    showRefToggleButton = createToggleButton(SHOW_REFERENCE_SOLUTION_ACTIVE_ICON,
                                             SHOW_REFERENCE_SOLUTION_INACTIVE_ICON,
                                             SHOW_REFERENCE_SOLUTION_TIP,
                                             GlobConst.MAIN_BUTTON_SIZE,
                                             new ShowReferenceAction(),
                                             false);
    // At construction no event is set yet, so the toggle starts unselected until setActiveEvent or
    // update resyncs it.
    updateShowRefButton();
    addComponentTo(showRefToggleButton, solutionButtonPanel);

    addComponentTo(createButton(LOCATE_SOLUTION_ICON, LOCATE_SOLUTION_ICON_PRESSED,
                                LOCATE_SOLUTION_TIP, GlobConst.MAIN_BUTTON_SIZE,
                                new LocateAction(), false),
                   solutionButtonPanel);

    addComponentTo(createButton(EDIT_SOLUTION_COMMENT_ICON, EDIT_SOLUTION_COMMENT_ICON_PRESSED,
                                EDIT_SOLUTION_COMMENT_TIP, GlobConst.MAIN_BUTTON_SIZE,
                                new EditCommentAction(), false),
                   solutionButtonPanel);

    addComponentTo(createButton(DELETE_SOLUTION_ICON, DELETE_SOLUTION_ICON_PRESSED,
                                DELETE_SOLUTION_TIP, GlobConst.MAIN_BUTTON_SIZE,
                                new DeleteAction(), false),
                   solutionButtonPanel);

    return solutionButtonPanel;
  }

  private JPanel createSolutionNamePanel() {
    // The label sits above the combo box inside this panel.
    JPanel solutionNamePanel = new JPanel(new VerFlowLayout(0, 2));

    setBackgroundToToolbarColor(solutionNamePanel);
    addComponent(solutionNamePanel);
    addComponentTo(new JLabel(SOLUTION_COMBOBOX_TEXT_ICON), solutionNamePanel);
    // The model and its listener must exist before the JComboBox is built on the model, so that
    // every later selection change is reported.
    setComboBoxModel(new DefaultComboBoxModel());
    getComboBoxModel().addListDataListener(new ComboBoxDataListener());
    solutionListBox = new JComboBox(getComboBoxModel());
    // The panel is 165 pixels wide and two pixels taller than a main button. The combo box's
    // preferred width matches the panel.
    Dimension size = new Dimension(165,
                                   GlobConst.MAIN_BUTTON_SIZE.height + 2);
    solutionNamePanel.setPreferredSize(size);
    solutionListBox.setPreferredSize(new Dimension(165, 0));
    solutionListBox.setToolTipText(getComboBoxToolTip());
    solutionListBox.setEditable(false);
    setBackgroundToToolbarColor(solutionListBox);

    addComponentTo(solutionListBox, solutionNamePanel);

    return solutionNamePanel;
  }

  /**
   * setSelected on a toggle button does not fire its ActionListener, so resyncing here never posts
   * another ShowReferenceSolutionMessage.
   */
  private void updateShowRefButton() {
    if (showRefToggleButton != null) {
      showRefToggleButton.setSelected(isRefSolutionShowed());
    }
  }

  /**
   * DefaultComboBoxModel reports a selection change as contentsChanged, so every selection change,
   * from the user or from code, posts the subclass's message. The selection may be null. Adds and
   * removes are ignored here; any selection change they cause arrives as contentsChanged.
   */
  private class ComboBoxDataListener implements ListDataListener {

    public void contentsChanged(ListDataEvent e) {
      Solution solution = (Solution)getComboBoxModel().getSelectedItem();
      MessageBus.postMessage(getActiveSolutionMessage(solution, getWindowToChange()));
    }

    public void intervalRemoved(ListDataEvent e) {}
    public void intervalAdded(ListDataEvent e) {}
  }

  public void update(Observable o, Object arg) {
    // arg must be a HierarchalObservableChanged; any other argument fails with a
    // ClassCastException.
    HierarchalObservableChanged solutionChange = (HierarchalObservableChanged)arg;
    if (solutionChange.hasClassChanged(SolutionList.class) == true) {
      if (getActiveEvent() != null) {
        SolutionList solns = getActiveEvent().getSolutionList();
        // The current selection is remembered before clearing, so an equal solution can be
        // reselected after the rebuild.
        Solution activeSoln = getActiveSolution();
        removeAllSolutions();
        // When the event has no solutions, the remembered selection is dropped, which leads to the
        // preferred-solution step below.
        if (solns.getSolutionCount() == 0) {
          activeSoln = null;
        }
        for (int i = 0; i < solns.getSolutionCount(); i++) {
          Solution solution = solns.getSolution(i);
          addSolution(solution);
          if (activeSoln != null) {
            // Matching uses equals, so an equal instance from the refreshed list becomes the
            // selection.
            if (activeSoln.equals(solution)) {
              setActiveSolution(solution);
            }
          }
        }

        // The preferred solution is requested only when nothing was remembered or the list became
        // empty.
        if (activeSoln == null) {
          setActiveSolution(solns.getPrefSolution());
        }
      }
    }
    // The same argument is checked on its own, so one notification can both rebuild the list and
    // resync the toggle.
    HierarchalObservableChanged eventChange = (HierarchalObservableChanged)arg;
    if (eventChange.hasClassChanged(SeismicEvent.class) == true) {
      updateShowRefButton();
    }
  }

  /**
   * Detaches from the event, clears the list and disables all components before the parent's
   * cleanup runs.
   */
  public void dispose() {
    setActiveEvent(null);
    super.dispose();
  }
}
