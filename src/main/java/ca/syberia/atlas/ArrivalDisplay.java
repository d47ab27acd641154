/*
 * Shows a modal, read-only table of a solution's arrivals, one row per arrival and its pick. The
 * constructor stores the solution, adds the table and an Ok button panel, sizes and centres the
 * dialog, and shows it. The table pairs each arrival with the picks of the same channel and phase
 * in the solution's pick list and collects each column's text in its own list.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/*
* This window displays a table of the arrivals information from a solution.
* 
*/

public class ArrivalDisplay extends LocJDialog {

    private Solution solution;
    private ArrivalList arrivals;

    public ArrivalDisplay( Solution soln ) {
        super();

        setModal(true);
        setTitle(soln.getName() + " Arrivals");

        solution = soln;
        arrivals = solution.getArrivalList();
        
        createMainPanel();
        setResizable(true);   
        pack();
        centerDialog();
        // Because the dialog is modal, this call blocks until it is closed.
        setVisible(true);
        validate();
    }

    private void createMainPanel() {
        
        getContentPane().add(createArrivalTable(), BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
    }

    private TableDisplay createArrivalTable() {
        TableDisplayData displayData = new TableDisplayData();

        ArrayList stationNameList = new ArrayList();
        ArrayList channelNameList = new ArrayList();
        ArrayList networkNameList = new ArrayList();
        ArrayList locationList = new ArrayList();
        ArrayList phaseTypeList = new ArrayList();
        ArrayList pickDateList = new ArrayList();
        ArrayList pickTimeList = new ArrayList();
        ArrayList timeResList = new ArrayList();
        ArrayList pickWtCodeList = new ArrayList();
        ArrayList wtUsedList = new ArrayList();
        ArrayList delayList = new ArrayList();
        ArrayList distanceList = new ArrayList();
        ArrayList angleList = new ArrayList();
        ArrayList azmList = new ArrayList();
        ArrayList firstMotionList = new ArrayList();

        ArrivalList aList = solution.getArrivalList();
        PickList pList = solution.getPickList();

        // Residual, weight, delay, distance and take-off use this pattern; azimuth uses the
        // arrival's default pattern.
        String pattern = "##.###";

        // Each arrival is shown beside the picks of its channel whose phase starts with the same
        // letter, so a P arrival takes the P pick's date, time and weight code and not the S
        // pick's. Every row appends to all fifteen lists, so they stay the same length.
        for (int i = 0; i < aList.getArrivalCount(); i++) {
            Arrival a = aList.getArrival(i);
            ChannelInfo cInfo = a.getChannelInfo();
            List picks = pList.getAllPicksOfChannel(cInfo);
            for (int j = 0; j < picks.size(); j++) {
                Pick pick = (Pick) picks.get(j);
                if (!pick.getPhaseType().regionMatches(true, 0, a.getObsPhase(), 0, 1))
                    continue;

                stationNameList.add(cInfo.getStationName());
                channelNameList.add(cInfo.getChannelName());
                networkNameList.add(cInfo.getNetworkName());
                locationList.add(cInfo.getLocation());
                phaseTypeList.add(a.getObsPhase());
                pickDateList.add(pick.getPickDateAsString());
                pickTimeList.add(pick.getPickTimeAsString());
                timeResList.add(a.getTResidualAsString(pattern));
                pickWtCodeList.add(Integer.toString(pick.getWeightCode()));
                wtUsedList.add(a.getWeightUsedAsString(pattern));
                delayList.add(a.getDelayAsString(pattern));
                distanceList.add(a.getDistanceAsString(pattern));
                // Goes through getTakeOffAsString, which reflects angles above 90 degrees, so 120
                // shows as 60.
                angleList.add(a.getTakeOffAsString(pattern));
                azmList.add(a.getAzimuthAsString());
                firstMotionList.add(a.getInitialMotion());

            }
        }

        // Columns appear in the order of these calls, not the order the lists were declared. Each
        // call gives a short header, a longer description, a number and the column values.
        displayData.add("STN", "Station Name", 45, stationNameList);
        displayData.add("CHAN", "Channel Name", 34, channelNameList);
        displayData.add("NET", "Network Name", 23, networkNameList);
        displayData.add("LOC", "Location", 34, locationList);
        displayData.add("PH", "Phase Type", 14, phaseTypeList);
        displayData.add("DATE", "Pick Date", 68, pickDateList);
        displayData.add("TIME", "Pick Time", 108, pickTimeList);
        displayData.add("RES", "Time Residual (secs)", 34, timeResList);
        displayData.add("WT", "Pick Weight Code", 14, pickWtCodeList);
        displayData.add("WTUSED", "Weight Used in Calculation", 34, wtUsedList);
        displayData.add("DEL", "Station Delay (secs)", 28, delayList);
        displayData.add("DIS", "Epicentral Distance from Origin (km)", 34, distanceList);
        displayData.add("AZM", "Azimuth from Origin to Station. (degrees E of N)", 34, azmList);
        displayData.add("ANGLE", "Emergence Angle", 34, angleList);
        displayData.add("FM", "Direction of First Motion (U/D)", 14, firstMotionList);
        

        return new TableDisplay(displayData);
    }

    /*****************************************************************************
     * createButtonPanel
     * 
     * @return JPanel
     ****************************************************************************/
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        // Create new button
        JButton button;

        // Create Ok button
        button = createButton("Ok", "", true);
        // Ok is the only button, and as the default button it also fires on Enter.
        button.addActionListener(new OkButtonAction());
        buttonPanel.add(button);
        // Make the Ok button the default action
        getRootPane().setDefaultButton(button);

        // In the SOUTH position only the preferred height counts, so the 0 width is stretched to
        // the dialog width and the bar stays 40 pixels tall.
        buttonPanel.setPreferredSize(new Dimension(0, 40));

        return buttonPanel;
    }

    private class OkButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Only closes the dialog; nothing from the table is written back to the solution.
            dispose(true);
        }
    }
}
