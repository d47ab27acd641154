/*
 * Exercises ColumnLayout by placing fixed-size JPanels in one container, running doLayout and
 * checking each child's bounds against hand-computed positions. setUp gives every panel the
 * preferred size its name spells. resetLayout installs the layout with one minor and one major
 * column, no gaps and an empty border, and each test then changes only the settings it studies.
 * Together the tests pin down how panels fill minor columns row by row, how rows move into the
 * next major column when the height runs out, how gaps, borders and alignment offset each cell,
 * and how fixed column widths and row heights cut panels down.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.ColumnLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ColumnLayoutTest extends AtlasTestCase {

	public ColumnLayoutTest(String title) {
		super(title);
	}

	public static Test Suite() {
		return new TestSuite(ColumnLayoutTest.class);
	}

	@Override
	public void setUp() {
		// Runs before each test. The panel names read as width x height, so p25x100 is 25 wide and
		// 100 tall, and every expected bound below is worked from these sizes.
		p25x100.setPreferredSize(new Dimension(25, 100));
		p50x100.setPreferredSize(new Dimension(50, 100));
		p100x100.setPreferredSize(new Dimension(100, 100));
		p200x100.setPreferredSize(new Dimension(200, 100));
		p300x100.setPreferredSize(new Dimension(300, 100));
		p400x100.setPreferredSize(new Dimension(400, 100));
		p500x100.setPreferredSize(new Dimension(500, 100));
		p100x25.setPreferredSize(new Dimension(100, 25));
		p100x50.setPreferredSize(new Dimension(100, 50));
		p100x200.setPreferredSize(new Dimension(100, 200));
		p100x300.setPreferredSize(new Dimension(100, 300));
		p100x400.setPreferredSize(new Dimension(100, 400));
		p100x500.setPreferredSize(new Dimension(100, 500));
	}

	/**
	 * Shared layout under test; resetLayout installs it on container and returns its settings to a
	 * known baseline before each layout test.
	 */
	private ColumnLayout layout = new ColumnLayout(0);
	private JPanel container = new JPanel();
	private JPanel p25x100 = new JPanel();
	private JPanel p50x100 = new JPanel();
	private JPanel p100x100 = new JPanel();
	private JPanel p200x100 = new JPanel();
	private JPanel p300x100 = new JPanel();
	private JPanel p400x100 = new JPanel();
	private JPanel p500x100 = new JPanel();
	private JPanel p100x25 = new JPanel();
	private JPanel p100x50 = new JPanel();
	private JPanel p100x200 = new JPanel();
	private JPanel p100x300 = new JPanel();
	private JPanel p100x400 = new JPanel();
	private JPanel p100x500 = new JPanel();

	public void testSetsGets() {
		// Property names handed to the inherited verifyGetSets helper; the indexed width and
		// height arrays are checked by hand below.
		verifyGetSets(layout, new Object[] { "minorHgap", "majorHgap", "vgap",
				"rows", "minorCols", "majorCols", "align", "rowAddOrder" });

		layout.setColumnWidths(new int[] { 0, -1, 20, 30 });
		assertEquals("Invalid column layout!", 0, layout.getColumnWidth(0));
		assertEquals("Invalid column layout!", -1, layout.getColumnWidth(1));
		assertEquals("Invalid column layout!", 20, layout.getColumnWidth(2));
		assertEquals("Invalid column layout!", 30, layout.getColumnWidth(3));
		// An index past the end of the array returns the last entry, so column 4 reports 30 and
		// row 4 below reports -1; after a null array every index reports 0.
		assertEquals("Invalid column layout!", 30, layout.getColumnWidth(4));
		layout.setColumnWidths(null);
		assertEquals("Invalid column layout!", 0, layout.getColumnWidth(0));

		layout.setRowHeights(new int[] { 10, 20, 0, -1 });
		assertEquals("Invalid row layout!", 10, layout.getRowHeight(0));
		assertEquals("Invalid row layout!", 20, layout.getRowHeight(1));
		assertEquals("Invalid row layout!", 0, layout.getRowHeight(2));
		assertEquals("Invalid row layout!", -1, layout.getRowHeight(3));
		assertEquals("Invalid row layout!", -1, layout.getRowHeight(4));
		layout.setRowHeights(null);
		assertEquals("Invalid row layout!", 0, layout.getRowHeight(0));

	}

	private void resetLayout() {
		// The layout must be installed before doLayout, otherwise the JPanel's default FlowLayout
		// places the children instead.
		container.setLayout(layout);

		layout.setMinorCols(1);
		layout.setRows(0);
		layout.setRowHeight(0);
		layout.setColumnWidth(0);
		layout.setAlign(2);
		layout.setMajorCols(1);
		layout.setVgap(0);
		container.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		layout.setMajorHgap(0);
		layout.setMinorHgap(0);
	}

	/**
	 * doLayout sets child bounds directly, so these getters read the result without the container
	 * ever being shown.
	 */
	private void verifyComp(Component comp, int x, int y, int width, int height) {
		assertEquals("Invalid comp x loc!", x, comp.getX());
		assertEquals("Invalid comp y loc!", y, comp.getY());
		assertEquals("Invalid comp width!", width, comp.getWidth());
		assertEquals("Invalid comp height!", height, comp.getHeight());
	}

	public void testMaxComp1Col() {
		resetLayout();
		layout.setMinorCols(1);

		container.removeAll();
		container.add(p100x100);
		container.add(p200x100);
		container.add(p100x50);
		container.add(p100x25);
		container.add(p50x100);
		container.add(p25x100);
		container.add(p300x100);

		// 600 is tall enough for the whole stack, which ends at 575, so every panel gets its
		// preferred size; major columns 0 and 2 give the same result.
		container.setSize(1000, 600);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 0, 100, 200, 100);
		verifyComp(p100x50, 0, 200, 100, 50);
		verifyComp(p100x25, 0, 250, 100, 25);
		verifyComp(p50x100, 0, 275, 50, 100);
		verifyComp(p25x100, 0, 375, 25, 100);
		verifyComp(p300x100, 0, 475, 300, 100);

		layout.setMajorCols(0);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 0, 100, 200, 100);
		verifyComp(p100x50, 0, 200, 100, 50);
		verifyComp(p100x25, 0, 250, 100, 25);
		verifyComp(p50x100, 0, 275, 50, 100);
		verifyComp(p25x100, 0, 375, 25, 100);
		verifyComp(p300x100, 0, 475, 300, 100);

		layout.setMajorCols(1);
		// At height 300 the stack runs past the bottom: p50x100 starts at 275 and keeps only 300 -
		// 275 = 25 pixels, and the last two panels start at 300 with height 0.
		container.setSize(1000, 300);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 0, 100, 200, 100);
		verifyComp(p100x50, 0, 200, 100, 50);
		verifyComp(p100x25, 0, 250, 100, 25);
		verifyComp(p50x100, 0, 275, 50, 25);
		verifyComp(p25x100, 0, 300, 25, 0);
		verifyComp(p300x100, 0, 300, 300, 0);

		container.setSize(1000, 600);
		layout.setMajorCols(2);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 0, 100, 200, 100);
		verifyComp(p100x50, 0, 200, 100, 50);
		verifyComp(p100x25, 0, 250, 100, 25);
		verifyComp(p50x100, 0, 275, 50, 100);
		verifyComp(p25x100, 0, 375, 25, 100);
		verifyComp(p300x100, 0, 475, 300, 100);

		// With two major columns of 1000 / 2 = 500, p50x100 would end at 375, past 300, so it and
		// the panels after it restart at the top of the second major column at x = 500.
		container.setSize(1000, 300);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 0, 100, 200, 100);
		verifyComp(p100x50, 0, 200, 100, 50);
		verifyComp(p100x25, 0, 250, 100, 25);
		verifyComp(p50x100, 500, 0, 50, 100);
		verifyComp(p25x100, 500, 100, 25, 100);
		verifyComp(p300x100, 500, 200, 300, 100);

		layout.setMajorCols(0);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 0, 100, 200, 100);
		verifyComp(p100x50, 0, 200, 100, 50);
		verifyComp(p100x25, 0, 250, 100, 25);
		verifyComp(p50x100, 500, 0, 50, 100);
		verifyComp(p25x100, 500, 100, 25, 100);
		verifyComp(p300x100, 500, 200, 300, 100);

		// Four major columns of 1000 / 4 = 250 at height 170; in the last one p300x100 is cut to
		// the 250 column width and to 170 - 100 = 70 in height.
		layout.setMajorCols(4);
		container.setSize(1000, 170);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 250, 0, 200, 100);
		verifyComp(p100x50, 250, 100, 100, 50);
		verifyComp(p100x25, 500, 0, 100, 25);
		verifyComp(p50x100, 500, 25, 50, 100);
		verifyComp(p25x100, 750, 0, 25, 100);
		verifyComp(p300x100, 750, 100, 250, 70);

		// With major columns 0 the same panels give five major columns spaced 1000 / 5 = 200
		// apart, so p300x100 is cut to width 200.
		layout.setMajorCols(0);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 200, 0, 200, 100);
		verifyComp(p100x50, 200, 100, 100, 50);
		verifyComp(p100x25, 400, 0, 100, 25);
		verifyComp(p50x100, 400, 25, 50, 100);
		verifyComp(p25x100, 600, 0, 25, 100);
		verifyComp(p300x100, 800, 0, 200, 100);

		layout.setMajorCols(0);
		// A panel with zero preferred size is expected to widen to the widest panel in its minor
		// column (100) and take the height left before the next panel, 170 - 25 - 100 = 45; the
		// result has four major columns 250 apart.
		p50x100.setPreferredSize(new Dimension(0, 0));
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p200x100, 250, 0, 200, 100);
		verifyComp(p100x50, 250, 100, 100, 50);
		verifyComp(p100x25, 500, 0, 100, 25);
		verifyComp(p50x100, 500, 25, 100, 45);
		verifyComp(p25x100, 500, 70, 25, 100);
		verifyComp(p300x100, 750, 0, 250, 100);

		p50x100.setPreferredSize(new Dimension(50, 100));
	}

	public void testGaps() {
		resetLayout();
		// Three minor columns with 5 between them, 10 between major columns, 2 between rows, and a
		// border of top 1, left 2, bottom 3, right 4.
		layout.setMinorCols(3);
		layout.setMinorHgap(5);
		layout.setMajorHgap(10);
		layout.setVgap(2);
		layout.setMajorCols(0);
		layout.setAlign(4 | 2);
		container.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));

		container.removeAll();
		container.add(p25x100);
		container.add(p100x300);
		container.add(p50x100);
		container.add(p300x100);
		container.add(p100x50);
		container.add(p400x100);
		container.add(p100x500);
		container.add(p500x100);
		container.add(p100x100);
		container.add(p100x25);
		container.add(p100x200);
		container.add(p200x100);
		container.add(p100x400);

		container.setSize(2000, 1000);
		// Each minor column is as wide as its widest panel (300, 500, 400) and each row as tall as
		// its tallest; the two major columns share 2000 - 2 - 4 - 10 = 1984, so each is 992 wide.
		container.doLayout();

		verifyComp(p25x100, 2, 1, 25, 100);
		verifyComp(p100x300, 307, 1, 100, 300);
		verifyComp(p50x100, 812, 1, 50, 100);

		// Row 1 starts at 1 + 300 + 2 = 303. The third minor column starts at 2 + 300 + 5 + 500 +
		// 5 = 812 and is cut at the major column edge 2 + 992 = 994, leaving p400x100 only 182
		// wide.
		verifyComp(p300x100, 2, 303, 300, 100);
		verifyComp(p100x50, 307, 303, 100, 50);
		verifyComp(p400x100, 812, 303, 182, 100);

		verifyComp(p100x500, 2, 405, 100, 500);
		verifyComp(p500x100, 307, 405, 500, 100);
		verifyComp(p100x100, 812, 405, 100, 100);

		// A fourth row would start at 405 + 500 + 2 = 907 and its 200-tall panel would pass 1000 -
		// 3, so layout moves to the second major column at 994 + 10 = 1004 and restarts at the
		// top.
		verifyComp(p100x25, 1004, 1, 100, 25);
		verifyComp(p100x200, 1109, 1, 100, 200);
		verifyComp(p200x100, 1214, 1, 200, 100);

		// Rows in the second major column are measured anew: 1 + 200 + 2 = 203.
		verifyComp(p100x400, 1004, 203, 100, 400);

	}

	public void testAlign() {
		resetLayout();
		layout.setMinorCols(3);
		layout.setMinorHgap(5);
		layout.setMajorHgap(10);
		layout.setVgap(2);
		layout.setMajorCols(0);
		// Align 0 centres each panel in its cell: p25x100 sits at x = 2 + (300 - 25) / 2 = 139,
		// rounding down, and y = 1 + (300 - 100) / 2 = 101.
		layout.setAlign(0 | 0);
		container.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));

		container.removeAll();
		container.add(p25x100);
		container.add(p100x300);
		container.add(p50x100);
		container.add(p300x100);
		container.add(p100x50);
		container.add(p400x100);
		container.add(p100x500);
		container.add(p500x100);
		container.add(p100x100);
		container.add(p100x25);
		container.add(p100x200);
		container.add(p200x100);
		container.add(p100x400);

		container.setSize(2000, 1000);
		container.doLayout();

		verifyComp(p25x100, 139, 101, 25, 100);
		verifyComp(p100x300, 507, 1, 100, 300);
		verifyComp(p50x100, 878, 101, 50, 100);

		verifyComp(p300x100, 2, 303, 300, 100);
		verifyComp(p100x50, 507, 328, 100, 50);
		// A panel wider than its cell is still cut to 182 and starts at the cell's left edge
		// whatever the alignment.
		verifyComp(p400x100, 812, 303, 182, 100);

		verifyComp(p100x500, 102, 405, 100, 500);
		verifyComp(p500x100, 307, 605, 500, 100);
		verifyComp(p100x100, 853, 605, 100, 100);

		verifyComp(p100x25, 1004, 88, 100, 25);
		verifyComp(p100x200, 1109, 1, 100, 200);
		verifyComp(p200x100, 1214, 51, 200, 100);

		verifyComp(p100x400, 1004, 203, 100, 400);

		// Align 1 | 8 pushes panels to the right and bottom of their cells: x = 2 + 300 - 25 = 277
		// and y = 1 + 300 - 100 = 201.
		layout.setAlign(1 | 8);
		container.doLayout();

		verifyComp(p25x100, 277, 201, 25, 100);
		verifyComp(p100x300, 707, 1, 100, 300);
		verifyComp(p50x100, 944, 201, 50, 100);

		verifyComp(p300x100, 2, 303, 300, 100);
		verifyComp(p100x50, 707, 353, 100, 50);
		verifyComp(p400x100, 812, 303, 182, 100);

		verifyComp(p100x500, 202, 405, 100, 500);
		verifyComp(p500x100, 307, 805, 500, 100);
		verifyComp(p100x100, 894, 805, 100, 100);

		verifyComp(p100x25, 1004, 176, 100, 25);
		verifyComp(p100x200, 1109, 1, 100, 200);
		verifyComp(p200x100, 1214, 101, 200, 100);

		verifyComp(p100x400, 1004, 203, 100, 400);

	}

	public void testMoreMajorColsThanNeeded() {
		resetLayout();
		// Two short rows fit the first of three major columns; the other two stay empty.
		layout.setMajorCols(3);

		container.removeAll();
		container.add(p100x100);
		container.add(p100x50);

		container.setSize(900, 600);
		container.doLayout();

		verifyComp(p100x100, 0, 0, 100, 100);
		verifyComp(p100x50, 0, 100, 100, 50);
	}

	public void testFixedSizes() {
		resetLayout();
		layout.setMajorCols(0);
		layout.setMinorCols(2);
		layout.setAlign(4 | 2);
		// Fixed widths 100 and 200 and heights 100, 200, 300, 200 replace the measured sizes; a
		// panel larger than its cell is cut, so p100x300 is only 100 tall and p300x100 only 200
		// wide.
		layout.setColumnWidths(new int[] { 100, 200, });
		layout.setRowHeights(new int[] { 100, 200, 300, 200 });

		container.removeAll();
		container.add(p25x100);
		container.add(p100x300);
		container.add(p50x100);
		container.add(p300x100);
		container.add(p100x50);
		container.add(p400x100);
		container.add(p100x500);
		container.add(p500x100);
		container.add(p100x100);
		container.add(p100x25);
		container.add(p100x200);
		container.add(p200x100);
		container.add(p100x400);

		container.setSize(2000, 1000);
		container.doLayout();

		verifyComp(p25x100, 0, 0, 25, 100);
		verifyComp(p100x300, 100, 0, 100, 100);

		verifyComp(p50x100, 0, 100, 50, 100);
		verifyComp(p300x100, 100, 100, 200, 100);

		verifyComp(p100x50, 0, 300, 100, 50);
		verifyComp(p400x100, 100, 300, 200, 100);

		// Rows start at 0, 100, 300, 600 and 800. Row 3 is 200 tall, so p100x500 is cut to 200,
		// and row 4 reuses the last height, 200, ending at the 1000 bottom.
		verifyComp(p100x500, 0, 600, 100, 200);
		verifyComp(p500x100, 100, 600, 200, 100);

		verifyComp(p100x100, 0, 800, 100, 100);
		verifyComp(p100x25, 100, 800, 100, 25);

		// The remaining panels are expected in a second major column starting at x = 1000.
		verifyComp(p100x200, 1000, 0, 100, 200);
		verifyComp(p200x100, 1100, 0, 200, 100);

		verifyComp(p100x400, 1000, 200, 100, 200);
	}
}
