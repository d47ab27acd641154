/*
 * A modal dialog asking for a start time and a positive duration. The constructor fills both
 * panels and shows the dialog; because it is modal, the constructor returns only once the dialog
 * is closed. The outcome is settled in dispose, which checks the input and records whether it
 * succeeded. Callers then read getSuccess, getStartTime and getDuration.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeDurationDialog extends LocJDialog
{
    private DateTimePanel startTime = new DateTimePanel(TimePanel.NO_MILLISECONDS);
    private DurationPanel durationPanel = new DurationPanel(0.0);
    private boolean finalStatus = false;

    public TimeDurationDialog(double startTime, double duration, String title, String prompt)
    {
        setModal(true);
        setTitle(title);
        initDialog(prompt);
        setButtonValues(startTime, duration);
        pack();
        centerDialog();
        show();
    }

    private void setButtonValues(double start, double duration)
    {
        // A negative start leaves the panel's initial time in place; the duration is always
        // applied.
        if (start >= 0.0)
            startTime.setTime(start);
        durationPanel.setDuration(duration);
    }

    private void initDialog(String promptText)
    {
        Container pane = getContentPane();
        JPanel temp;
        JButton button;
        JPanel buttonPanel;
        
        pane.setLayout(new MultiBorderLayout());
        
        setResizable(false);
        pane.add(new JLabel(promptText), "North");
        
        temp = new JPanel(new GridLayout(2, 1));
        temp.add(new JLabel("Start time:  "));
        temp.add(new JLabel("Duration:"));
        pane.add(temp, "West");
        
        temp = new JPanel(new GridLayout(2, 1));
        temp.add(startTime);
        temp.add(durationPanel);
        pane.add(temp, "Center");
        
        buttonPanel = new JPanel(new MultiBorderLayout());
        
        button = createButton("Ok", "Click to continue", true);
        button.addActionListener(new LocJDialog.OkButtonAction());
        buttonPanel.add(button, "West");
        
        button = createButton("Cancel", "Click to cancel", true);
        button.addActionListener(new LocJDialog.CancelButtonAction());
        buttonPanel.add(button, "East");
        
        buttonPanel.setPreferredSize(new Dimension(0, 30));
        pane.add(buttonPanel, "South");
        pack();
    }

    protected void dispose(boolean success)
    {
        if (success)
        {
            double dur;
            try
            {
                // Called only to check the text. A bad start time shows an error and returns
                // without closing, so the user can correct it.
                startTime.getTime();
            }
            catch (NumberFormatException e)
            {
            	ErrorDisplay.display("Invalid start time!", "Error");
                return;
            }
            try
            {
                dur = durationPanel.getDuration();
            }
            catch (NumberFormatException e)
            {
            	ErrorDisplay.display("Invalid duration!", "Error");
                return;
            }
            // A zero or negative duration closes the dialog as unsuccessful rather than keeping it
            // open.
            if (dur <= 0.0)
                success = false;
        }
        finalStatus = success;
        super.dispose(success);
    }

    public boolean getSuccess()
    {
        return finalStatus;
    }

    public double getStartTime()
    {
        try
        {
            // Unreadable input returns 0.0 instead of throwing; after a successful close the text
            // has already passed the check in dispose.
            return startTime.getTime();
        }
        catch (NumberFormatException e)
        {
            return 0.0;
        }
    }

    public double getDuration()
    {
        try
        {
            // The panel's value is multiplied by 1000, so 2.5 becomes 2500; unreadable input gives
            // 0.0.
            return durationPanel.getDuration() * 1000;
        }
        catch (NumberFormatException e)
        {
            return 0.0;
        }
    }
}
