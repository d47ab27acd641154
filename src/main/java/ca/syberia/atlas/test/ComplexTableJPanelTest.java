/*
 * Checks the table model that ComplexTableJPanel builds over a list of complex numbers, where
 * column 0 holds the real part and column 1 the imaginary part of each row's value. setUp builds a
 * fresh model over twelve values, saves the default locale and switches to English (Canada);
 * tearDown puts the saved locale back so later tests are not affected. The tests show that values
 * read back as strings rounded to four decimals and can be written as numbers or as strings. The
 * localized tests show that formatting and parsing follow the locale in force at each call.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ComplexTableJPanel;
import ca.syberia.math.Complex;

import java.util.Arrays;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ComplexTableJPanelTest extends AtlasTestCase {

	public ComplexTableJPanelTest(String title) {
		super(title);
	}

	public static Test Suite() {
		return new TestSuite(ComplexTableJPanelTest.class);
	}

	public void setUp() {
		// Twelve rows, chosen to cover rounding past four decimals, negative parts, whole numbers
		// and zero.
		Complex[] complexs = {
			new Complex(0.987654, .123456),
			new Complex(1.0234, 1.1),
			new Complex(2.1234, 2.1),
			new Complex(3.4, 3.6),
			new Complex(4.0, 4.879),
			new Complex(5.67, 5.89),
			new Complex(6.0009, 6.0),
			new Complex(-7.09, -7.54356),
			new Complex(8.1, 8.567),
			new Complex(9.234, 9.0876),
			new Complex(10.555555, 10.23456),
			new Complex(0.0, 0.0)
		};
		aComplexTableJPanel = new ComplexTableJPanel(Arrays.asList(complexs));
		// NumberTableModel is an inner class, so it is created through the panel instance whose
		// values it reads.
		aNumberTableModel = aComplexTableJPanel.new NumberTableModel();
		
		// The locale is saved before switching so tearDown can restore it even after a test
		// switches again to Spanish.
		saveCurrentLocale();
		setLocaleEnglishCanada();
	}

	public void tearDown(){
		restoreSavedLocale();
	}

	ComplexTableJPanel aComplexTableJPanel;
	ComplexTableJPanel.NumberTableModel aNumberTableModel;

	public void testGetColumnName() {
		assertEquals("Real", this.aNumberTableModel.getColumnName(0));
		assertEquals("Imaginary", this.aNumberTableModel.getColumnName(1));
	}
	public void testGetValueAt() {
		// Values are rounded to four decimals: 0.987654 reads as 0.9877 and -7.54356 as -7.5436,
		// while shorter values such as 2.1 keep their digits and whole values keep one decimal, as
		// in 4.0.
		assertEquals("Value 0.9877", "0.9877", this.aNumberTableModel.getValueAt(0, 0));
		assertEquals("Value 0.1235", "0.1235", this.aNumberTableModel.getValueAt(0, 1));
		assertEquals("Value 1.0234", "1.0234", this.aNumberTableModel.getValueAt(1, 0));
		assertEquals("Value 2.1", "2.1", this.aNumberTableModel.getValueAt(2, 1));
		assertEquals("Value 3.4", "3.4", this.aNumberTableModel.getValueAt(3, 0));
		assertEquals("Value 4.0", "4.0", this.aNumberTableModel.getValueAt(4, 0));
		assertEquals("Value 6.0009", "6.0009", this.aNumberTableModel.getValueAt(6, 0));
		assertEquals("Value -7.09", "-7.09", this.aNumberTableModel.getValueAt(7, 0));
		assertEquals("Value -7.5436", "-7.5436", this.aNumberTableModel.getValueAt(7, 1));
		assertEquals("Value 10.5556", "10.5556", this.aNumberTableModel.getValueAt(10, 0));
		assertEquals("Value 0.0", "0.0", this.aNumberTableModel.getValueAt(11, 0));
		assertEquals("Value 0.0", "0.0", this.aNumberTableModel.getValueAt(11, 1));
	}
	public void testGetValueAtLocalized() {
		// Changed after the model was built, so the comma results show that the model formats with
		// the locale current at each call.
		setLocaleSpanishSpain();

		assertEquals("Value 0.9877", "0,9877", this.aNumberTableModel.getValueAt(0, 0));
		assertEquals("Value 0.1235", "0,1235", this.aNumberTableModel.getValueAt(0, 1));
		assertEquals("Value 1.0234", "1,0234", this.aNumberTableModel.getValueAt(1, 0));
		assertEquals("Value 2.1", "2,1", this.aNumberTableModel.getValueAt(2, 1));
		assertEquals("Value 3.4", "3,4", this.aNumberTableModel.getValueAt(3, 0));
		assertEquals("Value 4.0", "4,0", this.aNumberTableModel.getValueAt(4, 0));
		assertEquals("Value 6.0009", "6,0009", this.aNumberTableModel.getValueAt(6, 0));
		assertEquals("Value -7.09", "-7,09", this.aNumberTableModel.getValueAt(7, 0));
		assertEquals("Value -7.5436", "-7,5436", this.aNumberTableModel.getValueAt(7, 1));
		assertEquals("Value 10.5556", "10,5556", this.aNumberTableModel.getValueAt(10, 0));
		assertEquals("Value 0.0", "0,0", this.aNumberTableModel.getValueAt(11, 0));
		assertEquals("Value 0.0", "0,0", this.aNumberTableModel.getValueAt(11, 1));
	}
	public void testIsCellEditable() {
		// Only a sample of cells in both columns is checked.
		assertTrue("Row 3, Col 1 is editable", this.aNumberTableModel.isCellEditable(3, 1));
		assertTrue("Row 0, Col 1 is editable", this.aNumberTableModel.isCellEditable(0, 1));
		assertTrue("Row 0, Col 0 is editable", this.aNumberTableModel.isCellEditable(0, 0));
		assertTrue("Row 5, Col 0 is editable", this.aNumberTableModel.isCellEditable(5, 0));		
		}
	public void testSetValueAt() {
		// A Double is stored as given and read back in the same four-decimal form.
		this.aNumberTableModel.setValueAt(new Double(100.1234), 3,0);
		assertEquals("Get back value set", "100.1234", this.aNumberTableModel.getValueAt(3,0));
		this.aNumberTableModel.setValueAt(new Double(876.654), 3,1);
		assertEquals("Get back value set", "876.654", this.aNumberTableModel.getValueAt(3,1));
		
		// Strings are parsed as numbers in the current locale before storage, and read back in the
		// formatted form.
		this.aNumberTableModel.setValueAt("0.0", 2,0);
		assertEquals("Get back value set", "0.0", this.aNumberTableModel.getValueAt(2,0));
		this.aNumberTableModel.setValueAt("0.0", 2,1);
		assertEquals("Get back value set", "0.0", this.aNumberTableModel.getValueAt(2,1));
		this.aNumberTableModel.setValueAt("45.567", 2,0);
		assertEquals("Get back value set", "45.567", this.aNumberTableModel.getValueAt(2,0));
		this.aNumberTableModel.setValueAt("-5.57", 2,1);
		assertEquals("Get back value set", "-5.57", this.aNumberTableModel.getValueAt(2,1));

		// Integers are stored as doubles, so 10 reads back as 10.0.
		this.aNumberTableModel.setValueAt(new Integer(10), 4,0);
		assertEquals("Get back value set", "10.0", this.aNumberTableModel.getValueAt(4,0));
		this.aNumberTableModel.setValueAt(new Integer(65), 4,1);
		assertEquals("Get back value set", "65.0", this.aNumberTableModel.getValueAt(4,1));
	}
	public void testSetValueAtLocalized() {
		setLocaleSpanishSpain();

		this.aNumberTableModel.setValueAt(new Double(100.1234), 3,0);
		assertEquals("Get back value set", "100,1234", this.aNumberTableModel.getValueAt(3,0));
		this.aNumberTableModel.setValueAt(new Double(876.654), 3,1);
		assertEquals("Get back value set", "876,654", this.aNumberTableModel.getValueAt(3,1));
		
		// Under the Spanish locale the strings are given with a comma decimal separator and read
		// back unchanged.
		this.aNumberTableModel.setValueAt("0,0", 2,0);
		assertEquals("Get back value set", "0,0", this.aNumberTableModel.getValueAt(2,0));
		this.aNumberTableModel.setValueAt("0,0", 2,1);
		assertEquals("Get back value set", "0,0", this.aNumberTableModel.getValueAt(2,1));
		this.aNumberTableModel.setValueAt("45,567", 2,0);
		assertEquals("Get back value set", "45,567", this.aNumberTableModel.getValueAt(2,0));
		this.aNumberTableModel.setValueAt("-5,57", 2,1);
		assertEquals("Get back value set", "-5,57", this.aNumberTableModel.getValueAt(2,1));

		this.aNumberTableModel.setValueAt(new Integer(10), 4,0);
		assertEquals("Get back value set", "10,0", this.aNumberTableModel.getValueAt(4,0));
		this.aNumberTableModel.setValueAt(new Integer(65), 4,1);
		assertEquals("Get back value set", "65,0", this.aNumberTableModel.getValueAt(4,1));
	}
}
