/*
 * Builds a non-modal dialog that shows one station's position and, for each of its channels, the P
 * and S arrivals and the peak-amplitude and coda-duration station magnitudes taken from a
 * solution. The constructor clones the solution, sets both fields and then builds the window.
 * getChannelInfos collects this station's distinct channels from the arrivals and magnitudes.
 * createChannelPanel then scans those same sources again to fill each channel's panel. Both read
 * the solution and station fields, so the fields must be set before createMainPanel runs. The OK
 * button closes the dialog.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class StationDataDisplay extends LocJDialog 
{
   /**
    * Clone of the caller's solution, read by getChannelInfos and createChannelPanel to find
    * arrivals and magnitudes.
    */
   private Solution solution;
   /**
    * Station being shown; used as the filter for arrivals and station magnitudes and to reject
    * channels from other stations.
    */
   private StationInfo station;

   private int HGAP = 1;
   private int VGAP = 1;
    
   public StationDataDisplay(Solution soln, StationInfo station)
   {
       // Non-modal, so the setVisible(true) call at the end returns at once instead of blocking
       // the caller until the dialog closes.
       setModal(false);
       // The panels are built from this clone rather than from the argument.
       this.solution = (Solution) soln.clone();
       this.station = station;
       // The components must be added before pack() so the packed size accounts for them.
       // Validation and showing come last, once the layout is complete.
       createMainPanel();   
       pack();
       centerDialog();
       validate();
       setVisible(true);
   }
   
   /**
    * Stacks the station summary above the OK button in a vertical split pane with a 3-pixel
    * divider. The split pane is placed in the south region of the content pane.
    */
   private void createMainPanel()
   {
       JPanel summaryPanel = createStationPanel();
       JPanel buttonPanel = createButtonPanel();
       JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
                            summaryPanel, buttonPanel);
       splitPane.setDividerSize(3);
       
       getContentPane().add(splitPane, BorderLayout.SOUTH);
   }

   /**
    * The titled border names the station and its network, for example "Station: ULM Network: CN".
    * Latitude and longitude are shown with 4 fractional digits and elevation with 2. These three
    * labels go in the north region, and the per-channel panels go in the centre.
    */
   private JPanel createStationPanel()
   {
       JPanel panel = new JPanel();
       String label = new StringBuffer("Station: ").append(station.getStationName())
                                               .append(" Network: ")
                                               .append(station.getNetworkName())
                                               .toString();
       panel.setBorder(BorderFactory.createTitledBorder(label));   
       panel.setLayout(new MultiBorderLayout());  
       JLabel jlabel = new JLabel(new StringBuffer("Latitude: ").append(station.getLatitudeAsString(4)).toString());  
       panel.add(jlabel, BorderLayout.NORTH); 
       jlabel = new JLabel(new StringBuffer("Longitude: ").append(station.getLongitudeAsString(4)).toString());  
       panel.add(jlabel, BorderLayout.NORTH); 
       jlabel = new JLabel(new StringBuffer("Elevation: ").append(station.getElevationAsString(2)).toString());
       panel.add(jlabel, BorderLayout.NORTH);    
       JPanel channels = createChannelPanels();
       panel.add(channels, BorderLayout.CENTER); 
       return panel;
   }
   

   /**
    * Adds one panel per channel, each in the west region, in the order getChannelInfos returns
    * them. That order is P-arrival channels first, then S-arrival channels, then
    * amplitude-magnitude channels, then duration-magnitude channels. If no channel is found, the
    * panel stays empty.
    */
   private JPanel createChannelPanels()
   {
       JPanel panel = new JPanel();
       panel.setLayout(new MultiBorderLayout());
       ArrayList channelInfos = getChannelInfos();
       for(int i = 0; i < channelInfos.size(); i++)
       {
           ChannelInfo cInfo = (ChannelInfo) channelInfos.get(i);
           JPanel cPanel = createChannelPanel(cInfo);
           panel.add(cPanel, BorderLayout.WEST);
       }
       return panel;
   }
   /**
    * Fills one channel's panel by scanning every P arrival, S arrival, amplitude station magnitude
    * and duration station magnitude on this station. Only entries whose ChannelInfo equals cInfo
    * are kept. Items are added in that order, one label per line, under a heading label. This
    * walks the same four sources as getChannelInfos, so a source added to one method must also be
    * added to the other.
    */
   private JPanel createChannelPanel(ChannelInfo cInfo)
   {
       AtlasDateTimeFormat dateFormat = AtlasDateTimeFormat.getDateFormat();
       AtlasDateTimeFormat timeFormat = AtlasDateTimeFormat.getTimeAndTimeZoneFormatWithLocale();
       JPanel panel  = new JPanel();
       panel.setLayout(new VerFlowLayout(FlowLayout.LEFT));
       // The location part is appended only when the location is non-empty. For example, channel
       // "BHZ" with location "00" gives "Channel: BHZ Location: 00", while an empty location gives
       // just "Channel: BHZ".
       String label = new StringBuffer("Channel: ").append(cInfo.getChannelName())
                                                   .toString();
       if(cInfo.getLocation().length() > 0)
       {
           label = new StringBuffer(label).append(" Location: ")
                                                  .append(cInfo.getLocation())
                                                  .toString();           
       }
       Font font = panel.getFont();
       // Blue line border with a blue title, using the panel's own font for the title text.
       panel.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.blue),
                                                    label,
                                                    TitledBorder.DEFAULT_JUSTIFICATION,
                                                    TitledBorder.DEFAULT_POSITION,
                                                    font,
                                                    Color.blue));    
       // A time on of zero or less is not shown. Otherwise the date and the time with time zone
       // are formatted separately and joined with a space.
       if(cInfo.getTimeOn() > 0.0)
       {
           JLabel jLabel = new JLabel(new StringBuffer("<html><U>Time On:</U> ").append(dateFormat.format(cInfo.getTimeOn())).append(" ").append(timeFormat.format(cInfo.getTimeOn())).append("</html>").toString());
           panel.add(jLabel);
       }
       // Time off is shown only when it is above zero and below 9.99999999999E9. A value of
       // 1.0E10, for example, is left out.
       if(cInfo.getTimeOff() > 0.0 && cInfo.getTimeOff() < 9.99999999999E9 )
       {
           JLabel jLabel = new JLabel(new StringBuffer("<html><U>Time Off:</U> ").append(dateFormat.format(cInfo.getTimeOff())).append(" ").append(timeFormat.format(cInfo.getTimeOff())).append("</html>").toString());
           panel.add(jLabel);
       }
       
       // P arrivals.
       ArrivalList aList = solution.getArrivalList();
       // Keeps only arrivals on this station with phase "P". The channel match against cInfo is
       // done per arrival inside the loop.
       ArrivalList pList = aList.getArrivalsOnStation(station, "P");
       // The same counter is reused by every loop below.
       int i;
       for(i = 0; i < pList.getArrivalCount(); i++)
       {
           Arrival arrival = pList.getArrival(i);
           ChannelInfo c = arrival.getChannelInfo();
           if(c.equals(cInfo))
           { 
              JLabel jLabel = new JLabel("<html><U>P Arrival</U><html>");
              panel.add(jLabel);
              double time = arrival.getObsPhaseTime();
              // The date string and the locale time string are concatenated with no separator
              // between them.
              String timeStr = new StringBuffer(arrival.getDateAsString(time))
                                               .append(arrival.getTimeWithLocaleAsString(time))
                                               .toString();
              jLabel = new JLabel(timeStr);
              jLabel.setToolTipText("Observed Arrival Time.");
              panel.add(jLabel); 
              jLabel = new JLabel(new StringBuffer("Time Residual: ").append(arrival.getTResidualAsString("##.##")).toString());   
              jLabel.setToolTipText("Time Residual in Seconds.");   
              panel.add(jLabel);
              jLabel = new JLabel(new StringBuffer("Weight Used: ").append(arrival.getWeightUsedAsString("##.##")).toString());    
              jLabel.setToolTipText("Weight Used in Calculations.");
              panel.add(jLabel); 
              // Importance is listed only when it is positive. An importance of zero or less gets
              // no label.
              if(arrival.getImportance() > 0.0)
              {
                  jLabel = new JLabel(new StringBuffer("Importance: ").append(arrival.getImportanceAsString("##.###")).toString());
                  jLabel.setToolTipText("Importances total four for four unknowns");
                  panel.add(jLabel);
              }
           }
       }
       
       // S arrivals.
       ArrivalList sList = aList.getArrivalsOnStation(station, "S");
       for(i = 0; i < sList.getArrivalCount(); i++)
       {
           Arrival arrival = sList.getArrival(i);
           ChannelInfo c = arrival.getChannelInfo();
           if(c.equals(cInfo))
           { 
              JLabel jLabel = new JLabel("<html><U>S Arrival</U><html>");
              panel.add(jLabel);  
              double time = arrival.getObsPhaseTime();
              String timeStr = new StringBuffer(arrival.getDateAsString(time))
                                               .append(arrival.getTimeWithLocaleAsString(time))
                                               .toString();
              jLabel = new JLabel(timeStr);
              jLabel.setToolTipText("Observed Arrival Time.");
              panel.add(jLabel); 
              jLabel = new JLabel(new StringBuffer("Time Residual: ").append(arrival.getTResidualAsString("##.##")).toString());      
              jLabel.setToolTipText("Time Residual in Seconds.");
              panel.add(jLabel);
              jLabel = new JLabel(new StringBuffer("Weight Used: ").append(arrival.getWeightUsedAsString("##.##")).toString());  
              jLabel.setToolTipText("Weight Used in Calculations.");
              panel.add(jLabel);   
              if(arrival.getImportance() > 0.0)
              {
                  jLabel = new JLabel(new StringBuffer("Importance: ").append(arrival.getImportanceAsString("##.###")).toString());
                  jLabel.setToolTipText("Importances total four for four unknowns");
                  panel.add(jLabel);
              } 
           }
       }
       
       // The amplitude magnitude can be null, in which case this whole block is skipped.
       MagnitudeList mList = solution.getMagnitudeList();
       Magnitude stationMagList = mList.getAmplitudeMagnitude();
       if(stationMagList != null)
       {
           StationMagnitudeList sMagList = stationMagList.getStationMagnitudes();
           StationMagnitudeList allMagsOnOneStation = sMagList.getStationMagnitudesOnStation(station);
           for(i = 0; i < allMagsOnOneStation.getStationMagnitudeCount(); i++)
           {
               StationMagnitude stationMag = allMagsOnOneStation.getStationMagnitude(i);
               // Only PeakAmpMagnitude entries are shown here; other kinds of station magnitude on
               // this station are passed over.
               if(stationMag instanceof PeakAmpMagnitude)
               {
                   PeakAmpMagnitude peakAmpMag = (PeakAmpMagnitude)stationMag;
                   ChannelInfo c = peakAmpMag.getChannelInfo();
                   if(c.equals(cInfo))
                   { 
                      JLabel jLabel = new JLabel("<html><U>Peak Amplitude Station Magnitude</U><html>");
                      panel.add(jLabel); 
                      jLabel = new JLabel(new StringBuffer("Station Magnitude: ").append(peakAmpMag.getMagnitudeAsString("##.##")).toString());
                      jLabel.setToolTipText("Amplitude Magnitude.");
                      panel.add(jLabel);
                      double time = peakAmpMag.getTimeAmp1();
                      String timeStr = new StringBuffer(peakAmpMag.getDateAsString(time))
                                                       .append(peakAmpMag.getTimeWithLocaleAsString(time))
                                                       .toString();
                      jLabel = new JLabel(timeStr);
                      jLabel.setToolTipText("Time of Amplitude Measurement.");
                      panel.add(jLabel);
                      double amplitude = Math.abs(peakAmpMag.getAmp1() - peakAmpMag.getAmp2());
                      jLabel = new JLabel(new StringBuffer("Amplitude: ").append(peakAmpMag.getTotalAmplitudeAsString("##.##")).toString());
                      jLabel.setToolTipText("Peak to Peak Amplitude.");
                      panel.add(jLabel);          
                      jLabel = new JLabel(new StringBuffer("Period: ").append(peakAmpMag.getPeriodAsString("##.##")).toString());
                      jLabel.setToolTipText("Period in Seconds.");
                      panel.add(jLabel);
                      int code = peakAmpMag.getMagnitudeWtCode();
                      jLabel = new JLabel(new StringBuffer("Weight Code: ").append(code).toString());
                      // The tooltip turns the weight code into a percentage: 0 gives 100%, 1 gives
                      // 75%, 2 gives 50% and 3 gives 25%. Any other value, including a negative
                      // one, gives 0%. For example, code 2 yields "Assigned weight: 50%".
                      String str = "Assigned weight: ";
                      if(code == 0)str = new StringBuffer(str).append("100%").toString();
                      else if(code == 1)str = new StringBuffer(str).append("75%").toString();
                      else if(code == 2)str = new StringBuffer(str).append("50%").toString();
                      else if(code == 3)str = new StringBuffer(str).append("25%").toString();
                      else str = new StringBuffer(str).append("0%").toString();
                      jLabel.setToolTipText(str);
                      panel.add(jLabel);
                   }
               }
               
           }      
       }
       
       // The same variable is reused for the duration magnitude. When that is null, the panel is
       // returned with only the entries added so far.
       stationMagList = mList.getDurationMagnitude();
       if(stationMagList == null)
       {
           return panel;
       }
       else
       {
           StationMagnitudeList sMagList = stationMagList.getStationMagnitudes();
           StationMagnitudeList allMagsOnOneStation = sMagList.getStationMagnitudesOnStation(station);
           for(i = 0; i < allMagsOnOneStation.getStationMagnitudeCount(); i++)
           {
               StationMagnitude stationMag = allMagsOnOneStation.getStationMagnitude(i);
               // Only CodaDurMagnitude entries are shown. Their time is the observed coda
               // termination time, and the duration label is shown as well.
               if(stationMag instanceof CodaDurMagnitude)
               {
                   CodaDurMagnitude codaDurMag = (CodaDurMagnitude)stationMag;
                   ChannelInfo c = codaDurMag.getChannelInfo();
                   if(c.equals(cInfo))
                   { 
                      JLabel jLabel = new JLabel("<html><U>Coda Duration Station Magnitude</U><html>");
                      panel.add(jLabel); 
                      jLabel = new JLabel(new StringBuffer("Station Magnitude: ").append(codaDurMag.getMagnitudeAsString("##.##")).toString());
                      jLabel.setToolTipText("Coda Duration Station Magnitude.");
                      panel.add(jLabel);
                      double time = codaDurMag.getTCodaTermObs();
                      String timeStr = new StringBuffer(codaDurMag.getDateAsString(time))
		                               .append(codaDurMag.getTimeWithLocaleAsString(time))
		                               .toString();
                      jLabel = new JLabel(timeStr);
                      jLabel.setToolTipText("Time of Duration Measurement.");
                      panel.add(jLabel);
                      jLabel = new JLabel(new StringBuffer("Duration: ").append(codaDurMag.getTCodaDurObsAsString("##.##")).toString());         
                      jLabel.setToolTipText("Duration in Seconds.");
                      panel.add(jLabel);
                      int code = codaDurMag.getMagnitudeWtCode();
                      jLabel = new JLabel(new StringBuffer("Weight Code: ").append(code).toString());
                      // Same code-to-percentage mapping as for the amplitude magnitude above.
                      String str = "Assigned weight: ";
                      if(code == 0)str = new StringBuffer(str).append("100%").toString();
                      else if(code == 1)str = new StringBuffer(str).append("75%").toString();
                      else if(code == 2)str = new StringBuffer(str).append("50%").toString();
                      else if(code == 3)str = new StringBuffer(str).append("25%").toString();
                      else str = new StringBuffer(str).append("0%").toString();
                      jLabel.setToolTipText(str);
                      panel.add(jLabel);
                   }
               }
                          
           }
       }
       return panel;
       
   }
   
   /**
    * Collects the distinct channels of this station, in the order they are first met. The sources
    * are scanned in this order: P arrivals, S arrivals, amplitude station magnitudes, then
    * duration station magnitudes. Any kind of station magnitude contributes its channel here, not
    * only the two kinds createChannelPanel displays. The result is empty when there are no
    * matching arrivals or magnitudes.
    */
   private ArrayList getChannelInfos()
   {
       ArrayList list = new ArrayList();
       ArrivalList aList = solution.getArrivalList();
       ArrivalList pList = aList.getArrivalsOnStation(station, "P");
       int i;
       for(i = 0; i < pList.getArrivalCount(); i++)
       {
           addChannelInfo(list, pList.getArrival(i).getChannelInfo());
       }
       ArrivalList sList = aList.getArrivalsOnStation(station, "S");
       for(i = 0; i < sList.getArrivalCount(); i++)
       {
           addChannelInfo(list, sList.getArrival(i).getChannelInfo());
       }
       MagnitudeList mList = solution.getMagnitudeList();
       Magnitude m = mList.getAmplitudeMagnitude();
       if(m != null)
       {          
           StationMagnitudeList sMagList = m.getStationMagnitudes();
           StationMagnitudeList sMList = sMagList.getStationMagnitudesOnStation(station);
           for(i = 0; i < sMList.getStationMagnitudeCount(); i++)
           {
               addChannelInfo(list, sMList.getStationMagnitude(i).getChannelInfo());
           }
       }
       m = mList.getDurationMagnitude();
       // Without a duration magnitude, the list gathered so far is returned.
       if(m == null)
       {
           return list;
       }
       
       else
       {
           StationMagnitudeList sMagList = m.getStationMagnitudes();
           StationMagnitudeList sMList = sMagList.getStationMagnitudesOnStation(station);
           for(i = 0; i < sMList.getStationMagnitudeCount(); i++)
           {
               addChannelInfo(list, sMList.getStationMagnitude(i).getChannelInfo());
           }
       }
       return list;
   }

   /**
    * Appends cInfo unless an equal channel is already in the list, or its station name differs
    * from the displayed station's name. The name comparison ignores case, so a channel on "ulm" is
    * accepted for station "ULM".
    */
   private void addChannelInfo(ArrayList list, ChannelInfo cInfo)
   {
       if(list.contains(cInfo))
       {
           return;
       }
       if(!equalsCheckingNull(cInfo.getStationName(), station.getStationName()))
       {
           return;
       }
       Iterator iter = list.iterator();
       while(iter.hasNext())
       {
           ChannelInfo c = (ChannelInfo)iter.next();
           if(c.equals(cInfo))
           {
               return;
           }
       }
       
       list.add(cInfo);
   }
   
   /**
    * Treats null and the empty string as equal to each other. Any other pair is compared ignoring
    * case, so "ulm" and "ULM" match.
    */
   private boolean equalsCheckingNull(String s1, String s2) 
    {
        if (s1 == null && s2 == null) 
            return true;
        if (s1 == null && s2.length() == 0)
            return true;
        if (s1 == null)
            return false;
        if (s1.length() == 0 && s2 == null)
            return true;
        if (s1.length() == 0 && s2.length() == 0)
            return true;
        if (s1.equalsIgnoreCase(s2)) return true;
        return false;
    }
   
   /**
    * Builds a borderless, read-only text field carrying the given value and tooltip.
    */
   private JTextField createTextField(String fieldValue, int fieldSize, String toolTip) 
   {
       JTextField field = new JTextField(fieldValue, fieldSize);
       field.setBorder(BorderFactory.createEmptyBorder());
       field.setEditable(false);
       field.setToolTipText(toolTip);
       field.setText(fieldValue);
       return field;
   }
   
   private JLabel createLabel(String labelText)
   {
       JLabel label = new JLabel(labelText);
       return label;
   }

   /**
    * Centres the OK button with 10-pixel horizontal and 5-pixel vertical gaps. The button is made
    * the root pane's default button, so pressing Enter activates it. The preferred size gives a
    * height of 40 and a width of 0, so the station panel alone sets the width.
    */
   private JPanel createButtonPanel()
   {
       JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
       JButton button = createButton("Ok", "", true);
       button.addActionListener(new OkButtonAction());
       buttonPanel.add(button);
       getRootPane().setDefaultButton(button);
       buttonPanel.setPreferredSize(new Dimension(0, 40));
       return buttonPanel;
   }
   
   /**
    * Closes the dialog through the inherited dispose(boolean) when OK is pressed or Enter is hit.
    */
   private class OkButtonAction implements ActionListener 
   {
    
     public void actionPerformed(ActionEvent e) 
     {
        dispose(true);            
     }
   }
}
