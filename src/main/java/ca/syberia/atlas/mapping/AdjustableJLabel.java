/*
 * Label whose shown text is picked from a list of alternatives. The constructor first shows the
 * longest one, so the label starts sized for it. Each paintComponent call then swaps in the
 * longest text whose rendered width fits the current width, and falls back to the shortest when
 * none fits.
 */
package ca.syberia.atlas.mapping;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;

/** This label holds a list of alternative texts and, when painted, shows the
 * longest one that fits in the label's width.
 *
 */

public class AdjustableJLabel extends JLabel {

    ArrayList textList;


    public AdjustableJLabel(ArrayList aTextList) {
        // The list must be non-empty, since its first entry becomes the initial text.
        super((String) aTextList.get(0));
        textList = aTextList;
        Iterator iter = textList.iterator();

        while (iter.hasNext()){
            String s = (String) iter.next();
        }
        setLongestString();
    }


    // sets the text shown when drawing the label
    // to be the longest string
    // this gets replaced at paintComponent() time
    private void setLongestString(){

        Iterator iter = textList.iterator();
        String str = this.getText(); // start with this text

        while (iter.hasNext()){
            String s = (String) iter.next();
            // Ties keep the earlier text, since only a strictly longer one replaces it.
            if (s.length() > str.length()){
                str = s; // longer string
            }
        }
        this.setText(str);
    }


    // returns the longest string for the given graphics
    // setup such that the string will fit in given size
    private String getLongestString(int size, Graphics gc){
        Iterator iter = textList.iterator();
        // Starting from the shortest text means it is shown when no alternative fits, even if it
        // is wider than the label.
        String str = getShortestString();

        while (iter.hasNext()){
            String s = (String) iter.next();
            Font font = this.getFont();
            FontMetrics fMetrics = this.getFontMetrics(font);
            double width = fMetrics.getStringBounds(s,gc).getWidth();

            // Length is compared in characters and width in pixels; for example, at a width of 100
            // with texts measuring 80, 25 and 130 pixels, the 80-pixel text wins.
            if ((s.length() > str.length()) && (width <= size)){
                str = s; // longer string
            }
        }

        return str;
    }


    private String getShortestString(){
        Iterator iter = textList.iterator();
        String str = (String)textList.get(0);

        while (iter.hasNext()){
            String s = (String) iter.next();
            if (s.length() < str.length()){
                str = s; // shorter string
            }
        }

        return str;
    }


    // how long the string we draw is basically a function of
    // the 'width' parameter

    public void paintComponent(Graphics gc){
        String str = this.getLongestString(getWidth(),gc);

        // The text is reset on every paint, so after the first paint getText returns the fitted
        // alternative rather than the longest one.
        this.setText(str);

        super.paintComponent(gc);

    }

}
