/*
 * Panel for entering a time span as a number plus a unit (seconds up to years). setDuration shows
 * a span given in seconds using the largest unit that divides it evenly, and getDuration converts
 * the entry back to seconds.
 */
package ca.syberia.atlas;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DurationPanel extends JPanel
{
    private JTextField number = new JTextField();
    private JComboBox units = new JComboBox(new String [] {"seconds", "minutes", "hours",
									"days", "years"});
    
    
    
    public DurationPanel(double parDuration)
    {
        super(new FlowLayout(FlowLayout.LEFT));
        initDialog();
        setDuration(parDuration);
    }
    
    
    public void setDuration(double parDuration)
    {
        int number = 0;
        
        // Units are tried from largest to smallest; 31536000 is 60*60*24*365, the same year length
        // that getDuration uses. For example, 7200 is not a whole number of days (7200 % 86400 =
        // 7200), but 7200 % 3600 = 0, so it shows as 2 hours.
        if (parDuration % 31536000 == 0.0)
        {
            number = (int) (parDuration/31536000);
            units.setSelectedItem("years");
        } else if (parDuration % 86400 == 0.0)
        {
            number = (int) (parDuration/86400);
            units.setSelectedItem("days");
        } else if (parDuration % 3600 == 0.0)
        {
            number = (int) (parDuration/3600);
            units.setSelectedItem("hours");
        } else if (parDuration % 60 == 0.0)
        {
            number = (int) (parDuration/60);
            units.setSelectedItem("minutes");
        } else
        {
            // Anything that is not a whole number of minutes, such as 90, is shown as seconds.
            number = (int) parDuration;
            units.setSelectedItem("seconds");
        }
                
        // Only whole numbers are written, because each branch casts to int.
        this.number.setText(String.valueOf(number));
    }
    
    
    private void initDialog()
    {
        add(number);
        add(units);
    
        number.setPreferredSize(new Dimension(40, 20));
    }
    
    
    /**
     * Get the duration in seconds, converted from the selected units
     */
    public double getDuration()
    throws NumberFormatException
    {
        String numberString = number.getText();
        
        // Text that is not a number, including an empty field, throws NumberFormatException to the
        // caller.
        double value = Double.parseDouble(numberString);
       
        String selUnits = ((String) units.getSelectedItem());
    
        // Seconds leave the value unchanged; for example, 3 days becomes 3 * 86400 = 259200
        // seconds.
        if (selUnits.equals("minutes") == true)
            value *= 60;
        else if (selUnits.equals("hours") == true)
            value *= 3600;
        else if (selUnits.equals("days") == true)
            value *= 60*60*24;
        else if (selUnits.equals("years") == true)
            value *= 60*60*24*365;
        
        return value;
    }
    
        
    /**
     * Enables or disables the two child controls only; the panel's own enabled state is not
     * changed.
     */
    public void setEnabled(boolean parState)
    {
        number.setEnabled(parState);
        units.setEnabled(parState);
    }

}
