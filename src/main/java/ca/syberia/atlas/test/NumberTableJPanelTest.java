/*
 * Tests the table model held by NumberTableJPanel, using twelve numbers. It checks column names,
 * the index column, the text form of values, which cells are editable, and how written values read
 * back. setUp gives each test a fresh panel and model and switches the default locale to English
 * (Canada) through inherited helpers, so the decimal separator is fixed. tearDown restores the
 * saved locale. The localized variants switch to Spanish (Spain) partway through the test and
 * expect a comma in place of the point. One test presses the panel's Add and Delete buttons.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.NumberTableJPanel;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import junit.framework.Test;
import junit.framework.TestSuite;


public class NumberTableJPanelTest  extends AtlasTestCase
{
    /**
     * Rebuilt in setUp before every test, so values written by one test never reach another.
     */
    NumberTableJPanel aNumberTableJPanel;
    NumberTableJPanel.NumberTableModel aNumberTableModel;

    /**
     * Constructor for NumberTableJPanelTest.
     */
    public NumberTableJPanelTest(String name) {
        super(name);
    }

    /**
     * Caches the class found by name so the lookup runs only once. A failed lookup is rethrown as
     * NoClassDefFoundError because Suite() declares no checked exception.
     */
    static Class suiteClass;
    public static Test Suite() {
        Class c = suiteClass;
        if (c == null) { 
            try {
                c = Class.forName("ca.syberia.atlas.test.NumberTableJPanelTest");
            } catch ( ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());}
            suiteClass = c;
        }
        return new TestSuite( c );
    }

    public void setUp() {
        
        // Mixes values with more and fewer than four decimals, a negative value and zero. The
        // tests expect 0.987654 to read 0.9877 and 10.555555 to read 10.5556, while 4.0 and 0.0
        // keep one decimal place.
        Double[] doubles = {
                new Double(0.987654),
                new Double(1.0234),
                new Double(2.1234),
                new Double(3.4),
                new Double(4.0),
                new Double(5.67),
                new Double(6.0009),
                new Double(-7.09),
                new Double(8.1),
                new Double(9.234),
                new Double(10.555555), 
                new Double(0.0) 
        }; 
        
        aNumberTableJPanel = new NumberTableJPanel(Arrays.asList(doubles));
        // NumberTableModel is an inner class, so it is created through this panel instance and
        // tied to it.
        aNumberTableModel = aNumberTableJPanel.new NumberTableModel();
        
        // The locale is saved before it is changed so tearDown can put it back; otherwise a test
        // that switches to Spanish would leave that locale in place for later tests.
        saveCurrentLocale();
        setLocaleEnglishCanada();
    }

    public void tearDown() {        
        restoreSavedLocale();
    }
    
    public void testGetColumnName() {
         assertEquals("Index", aNumberTableModel.getColumnName(0));
		 assertEquals("Value", aNumberTableModel.getColumnName(1));
    }

    public void testGetValueAt() {
		 int row, col;
		 Object obj;
		 Object str;
		 
		 // Column 0 is expected to return the row index itself as an Integer, not a stored value.
		 row = 3;
		 col = 0;
		 obj = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Return the 3rd row, col is zero", new Integer(row), obj);

		 row = 1;
		 col = 0;
		 obj = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Return the 1st row, col is zero", new Integer(row), obj);
		 
		 // Column 1 is expected as a string rounded to at most four decimals, with trailing zeros
		 // trimmed but one decimal kept. For example, row 0 holds 0.987654 and must read 0.9877.
		 row = 0;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 0.9877", "0.9877", str);
		 
		 row = 1;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 1.0234", "1.0234", str);
		 
		 row = 2;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 2.1234", "2.1234", str);
		 
		 row = 3;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 3.4", "3.4", str);
		 
		 row = 4;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 4.0", "4.0", str);
		 
		 row = 6;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 6.0009", "6.0009", str);
		 
		 row = 7;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value -7.09", "-7.09", str);
		 
		 row = 10;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 10.5556", "10.5556", str);
		 
		 row = 11;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 0.0", "0.0", str);
     }
    
    public void testGetValueAtLocalized() {
  		 int row, col;
		 Object obj;
		 Object str;
		 
		 // The locale changes after setUp built the model, so the test expects formatting to
		 // follow the locale in force at each call: 3.4 now reads 3,4.
		 setLocaleSpanishSpain();
		 
		 row = 3;
		 col = 0;
		 obj = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Return the 3rd row, col is zero", new Integer(row), obj);

		 row = 1;
		 col = 0;
		 obj = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Return the 1st row, col is zero", new Integer(row), obj);
		 
		 row = 0;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 0.9877", "0,9877", str);
		 
		 row = 1;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 1.0234", "1,0234", str);
		 
		 row = 2;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 2.1234", "2,1234", str);
		 
		 row = 3;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 3.4", "3,4", str);
		 
		 row = 4;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 4.0", "4,0", str);
		 
		 row = 6;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 6.0009", "6,0009", str);
		 
		 row = 7;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value -7.09", "-7,09", str);
		 
		 row = 10;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 10.5556", "10,5556", str);
		 
		 row = 11;
		 col = 1;
		 str = aNumberTableModel.getValueAt(row, col);
		 assertEquals("Value 0.0", "0,0", str);
    }
   
    
    public void testIsCellEditable() {
        // Only the value column is expected to be editable; the index column is read-only on every
        // row.
        assertTrue("Row 3, Col 1 is editable", aNumberTableModel.isCellEditable(3,1)); 
        assertTrue("Row 0, Col 1 is editable", aNumberTableModel.isCellEditable(0,1)); 
        assertFalse("Row 0, Col 0 is not editable", aNumberTableModel.isCellEditable(0,0)); 
        assertFalse("Row 5, Col 0 is not editable", aNumberTableModel.isCellEditable(5,0)); 
    }

    public void testSetValueAt() {
		// setValueAt is fed a Double, Strings and an Integer. Strings are expected to parse in the
		// current locale, and every value reads back in the same format as the loaded data.
		Double aDouble = new Double(100.1234);
		aNumberTableModel.setValueAt(aDouble, 3,1);
		assertEquals("Get back value set", "100.1234", aNumberTableModel.getValueAt(3,1)); 

		String aString = new String("0.0");
		aNumberTableModel.setValueAt(aString, 2,1);
		assertEquals("Get back value set", "0.0", aNumberTableModel.getValueAt(2,1));
		
		aString = new String("45.567");
		aNumberTableModel.setValueAt(aString, 2,1);
		assertEquals("Get back value set", "45.567", aNumberTableModel.getValueAt(2,1));

		aString = new String("-5.57");
		aNumberTableModel.setValueAt(aString, 2,1);
		assertEquals("Get back value set", "-5.57", aNumberTableModel.getValueAt(2,1));
		
		// set an Integer, which is shown as a decimal value
		Integer anInteger = new Integer(10);
		aNumberTableModel.setValueAt(anInteger, 4,1);
		assertEquals("Get back value set", "10.0", aNumberTableModel.getValueAt(4,1));
                
    }    
    
    public void testSetValueAtLocalized() {
		// Under the Spanish locale, strings with a decimal comma such as 45,567 must parse, and
		// values read back use the comma too, so 100.1234 returns as 100,1234.
		setLocaleSpanishSpain();
		
		Double aDouble = new Double(100.1234);
		aNumberTableModel.setValueAt(aDouble, 3,1);
		assertEquals("Get back value set", "100,1234", aNumberTableModel.getValueAt(3,1)); 

		String aString = new String("0,0");
		aNumberTableModel.setValueAt(aString, 2,1);
		assertEquals("Get back value set", "0,0", aNumberTableModel.getValueAt(2,1));
		
		aString = new String("45,567");
		aNumberTableModel.setValueAt(aString, 2,1);
		assertEquals("Get back value set", "45,567", aNumberTableModel.getValueAt(2,1));

		aString = new String("-5,57");
		aNumberTableModel.setValueAt(aString, 2,1);
		assertEquals("Get back value set", "-5,57", aNumberTableModel.getValueAt(2,1));
		
		// set an Integer, which is shown as a decimal value
		Integer anInteger = new Integer(10);
		aNumberTableModel.setValueAt(anInteger, 4,1);
		assertEquals("Get back value set", "10,0", aNumberTableModel.getValueAt(4,1));
    }

    public void testDeleteAddedRow() {
        // Add puts a new row at the end; selecting it and pressing Delete removes it again.
        JTable table = (JTable) ((JScrollPane) aNumberTableJPanel.getComponent(0)).getViewport().getView();
        JPanel buttons = (JPanel) aNumberTableJPanel.getComponent(1);
        ((JButton) buttons.getComponent(1)).doClick();
        table.setRowSelectionInterval(12, 12);
        ((JButton) buttons.getComponent(0)).doClick();
        assertEquals(12, aNumberTableJPanel.getNumbers().size());
    }

    
}
