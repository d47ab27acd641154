/*
 * Checks that HypoStaLatFormat writes two-digit degrees, a space, minutes to four decimals, then
 * 'S' if negative or a space otherwise.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.HypoStaLatFormat;

import junit.framework.TestCase;

public class HypoStaLatFormatTest extends TestCase {

	private HypoStaLatFormat m_format;
	
	public void setUp()
	{
		m_format = new HypoStaLatFormat();
	}
	
	public void testFormat() throws Exception
	{
		// For example, 15.2545 keeps 15 degrees and 0.2545 × 60 = 15.27 minutes, shown as 15.2700.
		assertEquals("15 15.2700 ", m_format.format(15.2545));
		assertEquals("15 15.2700S", m_format.format(-15.2545));
		assertEquals("15 09.3480 ", m_format.format(15.1558));
		assertEquals("15 09.3480S", m_format.format(-15.1558));
		assertEquals("05 30.0740 ", m_format.format(5.501234));
		assertEquals("05 30.0740S", m_format.format(-5.501234));
		assertEquals("20 09.0000 ", m_format.format(20.15));
		assertEquals("20 09.0000S", m_format.format(-20.15));
	}
}
