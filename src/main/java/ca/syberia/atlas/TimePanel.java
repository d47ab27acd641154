/*
 * A row of hour, minute, second and millisecond text fields that edits a time of day given in
 * milliseconds. Flags remove fields from the layout, but all four fields always exist and take
 * part in setTime and getTime. A hidden field therefore keeps the value written by the last
 * setTime. getTime parses the fields back, checks their ranges and rebuilds milliseconds through a
 * calendar.
 */
package ca.syberia.atlas;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimePanel extends JPanel {
    /**
     * Bit flags that can be combined, for example NO_MILLISECONDS | NO_SECONDS hides both fields.
     */
    public static final int NO_MILLISECONDS = 1;
     public static final int NO_SECONDS = 2;
     public static final int NO_MINUTES = 4;
     public static final int NO_HOURS = 8;

     private JTextField hour = new JTextField();
     private JTextField minute = new JTextField();
     private JTextField second = new JTextField();
     private JTextField msecond = new JTextField();

     public TimePanel(double time)
  {
          this(time, 0);
   }

     public TimePanel(double time, int flags)
  {
          initGUI(flags);
          setTime(time);
   }

     private void initGUI(int flags)
  {
          this.setLayout(new FlowLayout(FlowLayout.LEFT));
          this.add(new JLabel("Time:"));
          if ((flags & NO_HOURS) == 0)
     this.add(createTextChoice("h", hour));
          if ((flags & NO_MINUTES) == 0)
     this.add(createTextChoice("m", minute));
          if ((flags & NO_SECONDS) == 0)
     this.add(createTextChoice("s", second));
          if ((flags & NO_MILLISECONDS) == 0)
     this.add(createTextChoice("ms", msecond));
  
          // size the text fields from the width of the digit '8'
          int maxCharWidth =
     this.getFontMetrics(this.getFont()).charWidth('8');
          int maxCharHeight =
     this.getFontMetrics(this.getFont()).getHeight();

          // Hour, minute and second fields get three digit widths and the millisecond field five;
          // the sizes use the panel's font at construction time.
          Dimension dim = new Dimension(maxCharWidth * 3, maxCharHeight);
          hour.setMinimumSize(dim);
          hour.setPreferredSize(dim);
          minute.setMinimumSize(dim);
          minute.setPreferredSize(dim);
          second.setMinimumSize(dim);
          second.setPreferredSize(dim);

          dim = new Dimension(maxCharWidth * 5, maxCharHeight);
          msecond.setMinimumSize(dim);
          msecond.setPreferredSize(dim);

          this.validate();
   }

     private JPanel createTextChoice(String prompt, JTextField editBox)
  {
          JPanel panel = new JPanel(new GridLayout(1, 2));
          panel.add(editBox);
          panel.add(new JLabel(prompt));
          return panel;
   }

     /**
      * Shows the time of day of the given time in milliseconds; an infinite
      * time shows the current time.
      *
      * @param time time in milliseconds
      */
     public void setTime(double time)
  {
          if (time == Double.NEGATIVE_INFINITY || time ==
              Double.POSITIVE_INFINITY)
               {
                    Date curDate = new Date();
                    time = curDate.getTime();
             }

          // Adding 0.5 before the cast rounds a nonnegative time to the nearest millisecond, for
          // example 1500.6 becomes 1501.
          UTCCalendar converter = new UTCCalendar((long)(time + 0.5));

          // Only the time-of-day fields are written, so the date part of the time is dropped.
          hour.setText(String.valueOf(converter.get(Calendar.HOUR_OF_DAY)));
          minute.setText(String.valueOf(converter.get(Calendar.MINUTE)));
          second.setText(String.valueOf(converter.get(Calendar.SECOND)));
          msecond.setText(String.valueOf(converter.get(Calendar.MILLISECOND)));

   }

     /**
      * Gets the time attribute of the TimePanel object
      *
      * @return The time value
      * @exception NumberFormatException if a field is not a number or is out of range
      */
     public double getTime() throws NumberFormatException
  {
          String hourStr = hour.getText();
          String minuteStr = minute.getText();
          String secondStr = second.getText();
          String msecondStr = msecond.getText();
          // Integer.valueOf throws NumberFormatException on empty or non-numeric text, which this
          // method passes on to its caller.
          int hour = Integer.valueOf(hourStr).intValue();
          int minute = Integer.valueOf(minuteStr).intValue();
          int second = Integer.valueOf(secondStr).intValue();
          int msecond = Integer.valueOf(msecondStr).intValue();

          // The bounds are inclusive, so 24, 60, 60 and 1000 are accepted values.
          if (hour < 0 || hour > 24
               || minute < 0 || minute > 60
               || second < 0 || second > 60
               || msecond < 0 || msecond > 1000)
               throw (new NumberFormatException());

          // The fields are set on a calendar built at instant 0, so the result is that time of day
          // on the calendar's day for that instant.
          UTCCalendar converter = new UTCCalendar(0L);
          converter.set(Calendar.HOUR_OF_DAY, hour);
          converter.set(Calendar.MINUTE, minute);
          converter.set(Calendar.SECOND, second);
          converter.set(Calendar.MILLISECOND, msecond);
          return converter.getTimeInMillis();
   }

     /**
      * Sets the enabled attribute of the TimePanel object
      *
      * @param enabled The new enabled value
      */
     public void setEnabled(boolean enabled)
  {
          // Only the four text fields change; super.setEnabled is not called, so the panel itself
          // keeps its enabled state.
          hour.setEnabled(enabled);
          minute.setEnabled(enabled);
          second.setEnabled(enabled);
          msecond.setEnabled(enabled);
   }
}
