/*
 * Dialog that collects a target directory, twelve section choices and an image quality, then
 * builds an event bulletin on disk or opens an existing one in the web browser. setModel supplies
 * the EventBulletin model, and initDialog lays out the directory, check box, button and slider
 * panels. A create goes through createEventBulletin: it copies the check boxes and the slider into
 * the model, writes index.html, then writes trace and map JPEGs into the same directory. The View
 * path checks for index.html first and can run a create before opening the browser.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.mapping.MapWindow;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * EventBulletinDialog is used to display/edit an event bulletin.  You do not instantiate this class
 * directly but instead you use the displayDialog() method, which automatically displays a modeless
 * dialog box for the appropriate event bulletin.
 */
public class EventBulletinDialog extends ChoosingFileDialog
{
  /**
   * Shared prefix for the check box tool tips; the Title box is the only one that uses its own
   * wording instead.
   */
  private static final String CONTAINS = "Bulletin will contain the ";

  private static final String AMPLITUDE_PICKS = "Amplitude Phases";

  private static final String CHANNELS = "Channels";

  private static final String DEPTH_PANEL = "Map Depth Display";

  private static final String DURATION_PICKS = "Duration Phases";

  private static final String EVENT_EXTRA_INFO = "Event Extra Info";

  private static final String EVENT_NAME = "Event Name";

  private static final String HYPOCENTER = "Hypocenter";

  private static final String LEGEND_PANEL = "Map Legend";

  private static final String MAP = "Map";

  private static final String PICKS = "Phases";

  private static final String TITLE = "Title";

  private static final String TRACES = "Waveforms";


  /**
   * The check box fields are assigned only in createCheckBoxPanel and read in
   * setEventBulletinContains, so they stay null until the check box panel has been built.
   */
  private JCheckBox amplitudePicks;

  private JCheckBox channels;

  private JCheckBox depthPanel;

  private JCheckBox durationPicks;

  private JCheckBox eventExtraInfo;

  private JCheckBox eventName;

  private JCheckBox hypocenter;

  private JCheckBox legendPanel;

  private JCheckBox map;

  private JCheckBox picks;

  private JCheckBox title;

  private JCheckBox traces;

  /**
   * The slider holds 0 to 100; getQuality turns its value into a fraction for the model.
   */
  private JSlider jpgQuality;
 
  /**
   * Assigned only through setModel; every create and view path reads it through getEventBulletin.
   */
  private EventBulletin eventBulletin;

  /**
   * The new instance is not stored: the constructor shows the window itself, and the window is
   * what keeps the object in use.
   */
  public static void displayDialog(SeismicEvent event, String eventName)
  {
    new EventBulletinDialog(event, eventName);
  }

  /**
   * Constructor for EventBulletinDialog.
   * 
   * @param anEvent - event we are looking at.
   * @param eventName - name of the event.
   */
  private EventBulletinDialog(SeismicEvent anEvent, String eventName)
  {
    super
    (
      "Creating an Event Bulletin", 
      anEvent, 
      eventName,
      "bulletins"
    );

    // Fills the directory field from the configured bulletin path together with the event name.
    setDirectoryName
    (
      AppSettings.instance().directory.getBulletinPath(),
      eventName
    );

    // Called last, after the directory name is set, so the window first appears with that field
    // already filled.
    show();
  }

  /** 
   * Allows the subclass to have control over the creation of the appropriate 
   * model.
   * 
   * @param anEvent
   * @param eventName
   */
  protected void setModel(SeismicEvent anEvent, String eventName)
  {
    // The one place an EventBulletin is created for this dialog; it is built from the same event
    // and name that were passed to the constructor.
    setEventBulletin(new EventBulletin(anEvent, eventName));
  }

  /**
   * Sets the EventBulletin model.
   * 
   * @param anEventBulletin - the EventBulletin model.
   */
  private void setEventBulletin(EventBulletin anEventBulletin)
  {
    eventBulletin = anEventBulletin;
  }

  /**
   * Returns an EventBulletin model.
   * 
   * @return the EventBulletin model
   */
  private EventBulletin getEventBulletin()
  {
    return eventBulletin;
  }

  /**
   * Subclasses implement this method to customize themselves.
   */
  protected void initDialog()
  {
    Container pane = getContentPane();

    // MultiBorderLayout is given the "North", "Center" and "South" region names below, and two
    // panels are added to "South".
    pane.setLayout(new MultiBorderLayout()); 
    setResizable(false);
    setModal(false); 

    pane.add(createDirectoryNamePanel(), "North");
    pane.add(createCheckBoxPanel(), "Center");
    pane.add(createButtonPanel(), "South");
    // The slider panel goes to the same "South" region as the button panel, and it is added after
    // it.
    pane.add(createSliderPanel(), "South");
    pack();
  }

  private JPanel createCheckBoxPanel()
  {
    // Zero rows with two columns lets the grid grow by rows: twelve boxes give six rows, filled
    // left to right.
    JPanel checkBoxPanel = new JPanel(new GridLayout(0,2));
    
    amplitudePicks = createCheckBox
    (
      AMPLITUDE_PICKS,
      CONTAINS + "Amplitude Phases."
    );

    channels = createCheckBox
    (
      CHANNELS,
      CONTAINS + "Channels."
    );

    durationPicks = createCheckBox
    (
      DURATION_PICKS,
      CONTAINS + "Duration Phases."
    );


    eventExtraInfo = createCheckBox
    (
      EVENT_EXTRA_INFO,
      CONTAINS + "Event Extra Info. Such as event comments, event start and event end time."
    );

    eventName = createCheckBox
    (
      EVENT_NAME,
      CONTAINS + "Event Name."
    );

    map = createCheckBox
    (
      MAP,
      CONTAINS + "Map."
    );

    depthPanel = createCheckBox
    (
      DEPTH_PANEL,
      CONTAINS + "Map Depth Display."
    );

    legendPanel = createCheckBox
    (
      LEGEND_PANEL,
      CONTAINS + "Map Legend."
     );

    hypocenter = createCheckBox
    (
      HYPOCENTER,
      CONTAINS + "Hypocenter."
    );

    picks = createCheckBox
    (
      PICKS,
      CONTAINS + "Phases."
    );

    // This tool tip describes the browser window title rather than a section, so it does not use
    // the CONTAINS prefix.
    title = createCheckBox
    (
      TITLE,
      "The window has a title containing the event name."
    );

    traces = createCheckBox
    (
      TRACES,
      CONTAINS + "Waveforms." 
    );
    
    // The add order, not the creation order above, decides the grid positions: Title and Event
    // Name share the first row, and Channels and Waveforms share the last.
    checkBoxPanel.add(title);
    checkBoxPanel.add(eventName);
    checkBoxPanel.add(eventExtraInfo);
    checkBoxPanel.add(hypocenter);
    checkBoxPanel.add(map); 
    checkBoxPanel.add(depthPanel);
    checkBoxPanel.add(legendPanel);
    checkBoxPanel.add(picks);
    checkBoxPanel.add(durationPicks);
    checkBoxPanel.add(amplitudePicks);
    checkBoxPanel.add(channels);
    checkBoxPanel.add(traces);
    return checkBoxPanel;
  }

  /**
   * Creates the panel for setting the JPEG quality.
   * 
   * @return the panel
   */
  private JPanel createSliderPanel()
  {
    JPanel panel = new JPanel(new ColumnLayout(2,0));

    // Minimum 0, maximum 100, starting at 25, which getQuality turns into 0.25.
    jpgQuality = new JSlider(0, 100, 25);
    
    GUIHelper.createChoice
    (
      "Image Quality: ",
      jpgQuality,
      "Select quality of images, where 0 is lowest and 100 is highest.",
      panel
    );
    jpgQuality.setPaintLabels(true);
    // A spacing of 25 puts labels at 0, 25, 50, 75 and 100.
    jpgQuality.setMajorTickSpacing(25);
    // Sets the preferred width to 0 while keeping the slider's natural height, so the slider's own
    // width request does not widen the packed dialog.
    jpgQuality.setPreferredSize
    ( 
      new Dimension
      (
        0, 
        (int)jpgQuality.getPreferredSize().getHeight()
      )
    );
    
    return panel;
  }

  /**
   * Creates the panel which will hold the Create, View and Exit buttons.
   *
   * @return the panel
   */
  private JPanel createButtonPanel()
  {
    JPanel buttonPanel = new JPanel(new FlowLayout());

    JButton button = createButton
    (
      "Create",
      "Click to create the event bulletin.",
      true
    );
    button.addActionListener(new CreateButtonAction());
    buttonPanel.add(button);

    button = createButton
    (
      "View",
      "Click to view existing event bulletin.",
      true
    );
    button.addActionListener(new ViewButtonAction());
    buttonPanel.add(button);

    JPanel spacer = new JPanel();
    // An empty panel the size of a main button sits between View and Exit in the flow layout.
    spacer.setPreferredSize(GlobConst.MAIN_BUTTON_SIZE);
    buttonPanel.add(spacer);

    button = createButton
    (
      "Exit",
      "Click when finished with bulletins",
      true
    );
    // Exit reuses the cancel action from LocJDialog instead of a handler defined here.
    button.addActionListener(new LocJDialog.CancelButtonAction());
    buttonPanel.add(button);

    return buttonPanel;
  }

  /**
   * A simple action class that is used to view the bulletin.
   */
  protected class ViewButtonAction implements ActionListener
  {
    /**
     * Views the event bulletin.
     * 
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
      // Goes through the full view logic, which may offer to create the bulletin first.
      viewEventBulletin();
    }
  }  

  /**
   * By default this returns a tool tip for the use of creating a bulletin.
   * The subclass can overide this if it is just viewing and not creating.
   */
  protected String getFileButtonToolTip()
  {
    return "Browse for directory in which to create the event bulletin."; 
  }

  /**
   * Returns the full path to the index.html file.
   * 
   * @return the file name
   */
  private String getFileName()
  {
    // Plain concatenation with no separator, so getDirectoryPath must already end with a path
    // separator or the file name runs into the directory name.
    return getDirectoryPath() + "index.html";
  }

  /**
   * Returns the FileOutputStream for the bulletin.
   * 
   * @return the FileOutputStream
   * 
   * @throws IOException if the index.html cannot be created.
   */
  protected FileOutputStream getFileStream() throws IOException
  {
    // Creates index.html or truncates an existing one. The caller owns the stream and must close
    // it; createEventBulletin does this with try-with-resources.
    return new FileOutputStream(getFileName());
  }

  /**
   * Sets the event bulletin contains and creates the bulletin.
   */
  protected void doModelActivity()
  {
    // Performs the same create as the View path; the MapWindow it returns is not used here.
    createEventBulletin();
  } 

  /**
   * Returns the JPEG quality.
   */
  private double getQuality()
  {
    // Maps the slider value to the range 0.0 to 1.0, for example 25 becomes 0.25 and 100 becomes
    // 1.0.
    return jpgQuality.getValue()/100.;
  }
  
  /** 
   * Creates EventBulletin.  If successful, latest copy of bulletin has been 
   * created in specified directory, latest images of graphs have been created,
   * and returns the MapWindow used for the map images.  If it fails, an
   * error message dialog with the cause is displayed and null is returned.
   * 
   * @return MapWindow used for drawing the map images.
   */
  private MapWindow createEventBulletin()
  {
    try
    {
      // The matching pop sits in the finally block, so the status is removed on the early return,
      // on success and on an IOException.
      Status.push("Creating event bulletin");

      if (!validDirectory()) return null; 

      // Must run before the HTML is generated, because it copies the current check box and slider
      // choices into the model that createEventBulletin reads.
      setEventBulletinContains();

      String bulletin = getEventBulletin().createEventBulletin();

      try (FileOutputStream stream = getFileStream())
      {
        // getBytes() with no argument encodes the HTML in the platform default charset. The stream
        // is closed before any image is drawn.
        stream.write(bulletin.getBytes());
      }

      // Trace images are written into the same directory as index.html, before the map images.
      getEventBulletin().drawTracesAsJpegsInDirectory
      (
        getDirectoryPath()
      );

      // Whatever MapWindow the model returns from drawing the maps is handed back to the caller;
      // viewEventBulletin waits for it to close.
      return getEventBulletin().drawMapsAsJpegsInDirectory
      (
        getDirectoryPath()
      );
    }
    catch (IOException e)
    {
      // Any IOException from writing the HTML or drawing the images ends up here: the user sees
      // the message and the caller receives null.
      ErrorDisplay.display
      (
        "Cannot create event bulletin because: " + e,
        "Error creating event bulletin"
      );
      return null;
    }
    finally
    {
      Status.pop();
    }
  }

  /**
   * Displays an error message indicating that no directory was entered.
   */
  protected void displayErrorNoDirectoryEntered()
  {
    ErrorDisplay.display
    (
      "You must first enter a directory in which the bulletin will be created",
      "Event Bulletin"
    );
  }

  /**
   * Displays an error message indicating that the directory
   * cannot be created.
   */
  protected void displayErrorCannotCreateDirectoryEntered()
  {
    ErrorDisplay.display
    (
      "Cannot create the directory: " + getDirectoryName(), 
      "Event Bulletin"
    );
  }

  /**
   * Displays an error message indicating that the directory
   * is a file.
   */
  protected void displayErrorAFileNotADirectory()
  {
    ErrorDisplay.display
    (
      getDirectoryName() + " is a file it cannot be created as a directory.",
      "Event Bulletin"
    );
  }

  /**
   * The user has selected which piece of the bulletin they want to contain
   * in the web pages.  This method updates objects to contain the preferred
   * settings.
   */
  private void setEventBulletinContains()
  {
    // The arguments follow the EventBulletinContains constructor order, with map, depth panel and
    // legend panel last. Reordering them would attach the wrong check box to a section.
    EventBulletinContains contains = new EventBulletinContains
    (
      amplitudePicks.isSelected(),
      channels.isSelected(),
      durationPicks.isSelected(),
      eventExtraInfo.isSelected(),
      eventName.isSelected(),
      hypocenter.isSelected(),
      picks.isSelected(),
      title.isSelected(),
      traces.isSelected(),
      map.isSelected(),
      depthPanel.isSelected(),
      legendPanel.isSelected()
    );

    getEventBulletin().setEventBulletinContains(contains);
    // Quality goes to the model as a fraction, for example 0.25 for the slider's default of 25.
    getEventBulletin().setJpgQuality(getQuality());
  }

  /**
   * Checks that the bulletin exists.  If it does then the bulletin is
   * viewed.  If not then the user is asked whether to create one.  If
   * they decide no then nothing happens.  If yes then the bulletin is
   * created and then viewed.
   */
  protected void viewEventBulletin()
  {     
    // When index.html already exists, no prompt appears and it is opened at once. An existing
    // bulletin is not rebuilt from the current choices.
    if (!doesBulletinExist())
    {
      // Any answer other than Yes, including closing the prompt, leaves without creating anything.
      if
      (
        JOptionPane.showConfirmDialog(this, 
                                      "Bulletin does not exist.  Create one?", 
                                      "No Bulletin To View",
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE)
      != JOptionPane.YES_OPTION) return;
      
      // Checked here so the user gets the directory error before any work starts.
      // createEventBulletin checks the directory again.
      if (!validDirectory()) return;

      MapWindow aMapWindow = createEventBulletin();

      // When a MapWindow comes back, the browser is held back until that window is closed, through
      // the listener below. A null result falls through to displayBulletin.
      if (aMapWindow != null)
      {
        aMapWindow.addWindowListener
        (
          new WindowAdapter()
          {
            public void windowClosed(WindowEvent e)
            {
              displayBulletin();
            }
          });
        return;
      }
    }

    // After a failed create this reports that the file is missing. If the HTML was written but no
    // MapWindow was returned, it opens the page.
    displayBulletin();        
  }

  /**
   * Displays a web page bulletin, if it exists, in the default web browser.
   */
  private void displayBulletin()
  {
    // The existence check is repeated because this method also runs from the MapWindow close
    // listener, after the file may have changed.
    if (!doesBulletinExist())
    {
      ErrorDisplay.display
      (
        "Bulletin file does not exist - could not display!",
        "Could Not Display Bulletin"
      );
      return;
    }

    Status.push("Opening up Browser to view bulletin");
    // A local file path is passed, not a URL with a scheme.
    BrowserControl.displayURL(getFileName());
    Status.pop();
  }

  /**
   * Checks that the index.html file exists.
   * 
   * @return true if the file exists, false otherwise
   */
  protected boolean doesBulletinExist()
  {
    try
    {
      File file = new File(getFileName());
      // isFile returns false both when index.html is missing and when that name is a directory.
      return file.isFile();
    }
    catch (SecurityException e)
    {
      // If the file cannot be checked, it is treated as absent, so View offers to create the
      // bulletin.
      return false;
    }
  }   
 }
