/*
 * Maps the visible window of a TraceView onto the whole time span of a TraceList through a fixed
 * integer range. The bar observes the view and redraws when the view changes. When the user moves
 * it, the bar turns its value back into a start time and posts a ScrollbarMovedMessage instead of
 * moving the view itself. It stays disabled until both a list and a view are set; dispose drops
 * both and detaches from the view.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.ScrollbarMovedMessage;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollBar;

public class TraceHorScrollBar extends JScrollBar implements Observer, AdjustmentListener
  {
   public TraceHorScrollBar(int orientation)
     {
      super(orientation);
      addAdjustmentListener(this);
      }

   public void setTraceList(TraceList list)
     {
      curList = list;
      redraw();
      }

   public void setTraceView(TraceView view)
     {
      if (curView != null)
        curView.deleteObserver(this);
      curView = view;
      if (curView != null)
        curView.addObserver(this);
      redraw();
      }

   public void redraw()
     {
      if (curList != null && curView != null)
        {
         // For a list spanning 0 to 100 s and a view starting at 25 s that is 10 s wide, the thumb
         // is 1000 units wide at 2500.
         double extent = curList.getMaxTime() - curList.getMinTime();
         double visAmount = curView.getTimeWidth() / extent * SCROLLBAR_RANGE;
         double location = (curView.getStartTime() - curList.getMinTime()) /
            extent * SCROLLBAR_RANGE;
         if (location < 0)
           {
            visAmount += location;
            location = 0;
            }
         if (visAmount < 1)
           visAmount = 1;
         if (visAmount > SCROLLBAR_RANGE)
           visAmount = SCROLLBAR_RANGE;
         // The listener is detached during setValues so this programmatic update does not post a
         // scroll message back.
         removeAdjustmentListener(this);
         setValues((int) location, (int) visAmount, 0, SCROLLBAR_RANGE);
         addAdjustmentListener(this);
         // set the unit and block increments
         int increment = (int) (visAmount / 5.0);
         if (increment <= 0)
           increment = 1;
         setUnitIncrement(increment);
         setBlockIncrement((int) visAmount);
         enable();
         }
      else
        disable();
      }

   public void update(Observable o, Object arg)
     {
      if (o instanceof TraceView)
        redraw();
      }

   public void adjustmentValueChanged(AdjustmentEvent e)
     {
      if (curList == null || curView == null)
        return;
      int value = getValue();

      // tell the view to scroll to the new start time
      double width = curList.getMaxTime() - curList.getMinTime();
      // This reverses the mapping in redraw: a value of 2500 over a 0 to 100 s list gives 25 s.
      double startTime = value * width / SCROLLBAR_RANGE + curList.getMinTime();
      MessageBus.postMessage(new ScrollbarMovedMessage(this, startTime));
      }

   public void dispose()
     {
      curList = null;
      if (curView != null)
        {
         curView.deleteObserver(this);
         curView = null;
         }
      }

   private TraceList curList = null;
   private TraceView curView = null;
   private final int SCROLLBAR_RANGE = 10000;
  }
