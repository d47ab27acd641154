/*
 * Checks that HypoStaLonFormat writes three-digit zero-padded degrees, minutes to four decimals,
 * then 'E' for positive input or a space for negative.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.HypoStaLonFormat;

import junit.framework.TestCase;

public class HypoStaLonFromatTest extends TestCase {

	private HypoStaLonFormat m_format;
	
	public void setUp()
	{
		m_format = new HypoStaLonFormat();
	}
	
	public void testFormat() throws Exception
	{
		assertEquals("015 15.2700E", m_format.format(15.2545));
		assertEquals("015 15.2700 ", m_format.format(-15.2545));
		assertEquals("115 09.3480E", m_format.format(115.1558));
		assertEquals("115 09.3480 ", m_format.format(-115.1558));
		// For example, 5.501234 gives 005 degrees and 0.501234 × 60 = 30.07404 minutes, shown as
		// 30.0740.
		assertEquals("005 30.0740E", m_format.format(5.501234));
		assertEquals("005 30.0740 ", m_format.format(-5.501234));
		assertEquals("120 09.0000E", m_format.format(120.15));
		assertEquals("120 09.0000 ", m_format.format(-120.15));
	}

	public void testFormatMinutesRoundedUpBelowTen() throws Exception
	{
		// 120.1 gives 5.99999... minutes, which round up to 6 and still take two columns.
		assertEquals("120 06.0000E", m_format.format(120.1));
	}
}
