/*
 * Runs the channel-info update against a live test database and checks what is stored afterwards.
 * setUp opens a DBAccess, and testChannels reads the TEST1 to TEST4 BHZ/TN channels into a
 * ChannelInfoDef. It derives shifted definitions, passes both sets to PopulateChannelInfoDialog,
 * saves each original channel back and re-reads it. tearDown rolls back, so none of the writes
 * persist, and every assertion depends on those rows already existing.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Atlas;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelInfoDef;
import ca.syberia.atlas.PopulateChannelInfoDialog;
import ca.syberia.dbaccess.DBAccess;
import ca.syberia.dbaccess.DBException;
import ca.syberia.dbaccess.DBStation;

import java.sql.SQLException;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class PopulateChannelInfoTest extends TestCase
{
	/**
	 * Shared connection, created in setUp and rolled back in tearDown.
	 */
	private DBAccess dbAccess;
	/**
	 * Whole-second timestamp set by getChannelDefs and passed with every channel it adds.
	 */
	private double time;
	
	public PopulateChannelInfoTest(String name)
	{
		super( name );
	}

	/**
	 * Creates the test suite.
	 * @return the created test suite
	 */
	public static Test Suite()
	{
		return new TestSuite( PopulateChannelInfoTest.class );
	}
	
	public void setUp() throws Exception 
	{
		super.setUp();
	
		Atlas.getHostName();
		String server = "testdb-host.example";
		
		dbAccess = new DBAccess( "testdb", "main", "ewdb_main", server );
	}
	
	public void tearDown()
	{
		try 
		{
			// Rolls back only when connected; a DBException from the rollback or an SQLException
			// from the connection check ends the run with a failure.
			if( dbAccess.isConnected() == true )
			{
				dbAccess.rollBack( "Testing Updating stations" );
			}
		}
		catch ( DBException e ) 
		{
			fail( "Failed to rollback testdb database!" );
		}
		catch ( SQLException esql ) 
		{
			fail( "Failed to connect to testdb database on testdb-host.example (Alex's machine)" );
		}
	}

	/**
	 * Tests Updating the channel info on stations.
	 */
	public void testChannels()
	{		
		try
		{
			// fail throws, so the rest of the test never runs without a connection.
			boolean conn = dbAccess.isConnected();			
			if( conn == false )
			{
				fail ( "Failed to access database: testdb on testdb-host.example (Alex's machine)." );
			}
		}
		catch( SQLException e )
		{
			fail ( "Failed to access database: testdb on testdb-host.example (Alex's machine)." );
		}
		
		// retrieve current channel info for four test station
		ChannelInfoDef cDefs = null;
		try
		{
			 // If this throws, fail ends the test before a null cDefs can be used.
			 cDefs = getChannelDefs();
		}
		catch ( DBException e1 )
		{
			fail( "Failed to getChannelDefs()" );			
		}
		
		// get new defs with lat, lon, and elev increased by 1 degree
		ChannelInfoDef newDefs = getNewDefs( cDefs );
		
		ArrayList list = new ArrayList();
		
		// Built from the current and the shifted definitions; the checks below read the database,
		// not the dialog.
		PopulateChannelInfoDialog pci = new PopulateChannelInfoDialog( cDefs, newDefs );
		
		// For each original channel: record its values, save it back unchanged, then re-read every
		// row with the same station, channel, network and location.
		for( int i = 0; i < cDefs.size(); i++ )
		{
			ChannelInfo cInfo = cDefs.getChannelInfo( i );
			// Captured before the inner loop overwrites cInfo with rows read back from the
			// database.
			double lat = cInfo.getLatitude();
			double lon = cInfo.getLongitude();
			double elev = cInfo.getElevation();
			double azm = cInfo.getAzimuth();
			double dip = cInfo.getDip();
			DBStation dbStn = new DBStation( cInfo.getIdChan(), cInfo.getStationName(), cInfo.getChannelName(), 
				cInfo.getNetworkName(), cInfo.getLocation(), cInfo.getLatitude(), cInfo.getLongitude(), 
				cInfo.getElevation(), cInfo.getAzimuth(), cInfo.getDip(), cInfo.getTimeOn(), cInfo.getTimeOff() );
			try
			{
				dbAccess.saveStation( dbStn );
			}
			catch ( DBException e )
			{
				fail ( "Failed to saved edited station: " + cInfo.getStationName() );
			}
			
			try
			{
				list = dbAccess.getStationList( cInfo.getStationName(), 
					cInfo.getChannelName(), cInfo.getNetworkName(), cInfo.getLocation() ); 
			}
			catch( DBException e )
			{
				fail( "Failed to get updated station list from database." );
			}
			
			// test that info was really changed
			for( int j = 0; j < list.size(); j++)
			{
				dbStn = ( DBStation ) list.get( j );
				cInfo = new ChannelInfo( dbStn );
				
				// Rows whose time-off is exactly 1000 must hold lat, lon and elev one lower than
				// the original, with zero azimuth and dip; all other rows must keep the original
				// values, to within 1e-6.
				if( dbStn.getTimeOff() == 1000. )
				{
					assertEquals( "lat equals failed for " + cInfo.getStationName() + ", ", cInfo.getLatitude(), 
						lat - 1.0 , 0.000001 );	 
					assertEquals( "lon equals failed for " + cInfo.getStationName() + ", ", cInfo.getLongitude(), 
						lon - 1.0 , 0.000001 );	 
					assertEquals( "elev equals failed for " + cInfo.getStationName() + ", ", cInfo.getElevation(), 
						elev - 1.0, 0.000001 );
					assertEquals( "azimuth equals failed for " + cInfo.getStationName() + ", ", cInfo.getAzimuth(), 
						0., 0.000001 );
					assertEquals( "dip equals failed for " + cInfo.getStationName() + ", ", cInfo.getDip(), 
						0., 0.000001 );
				} else
				{
					assertEquals( "lat equals failed for " + cInfo.getStationName() + ", ", cInfo.getLatitude(), 
						lat, 0.000001 );	 
					assertEquals( "lon equals failed for " + cInfo.getStationName() + ", ", cInfo.getLongitude(), 
						lon, 0.000001 );	 
					assertEquals( "elev equals failed for " + cInfo.getStationName() + ", ", cInfo.getElevation(), 
						elev, 0.000001 );
					assertEquals( "azimuth equals failed for " + cInfo.getStationName() + ", ", cInfo.getAzimuth(), 
						azm, 0.000001 );
					assertEquals( "dip equals failed for " + cInfo.getStationName() + ", ", cInfo.getDip(), 
						dip, 0.000001 );
				}
			}
		}	
	}
	
	/** Each channel of a station takes the new values of its own channel, not the first one's. */
	public void testTwoChannelsOfOneStation()
	{
		ChannelInfoDef cDefs = new ChannelInfoDef();
		cDefs.addChannelItem( new ChannelInfo( 0, "TEST1", "BHZ", "TN", "" ), 0. );
		cDefs.addChannelItem( new ChannelInfo( 0, "TEST1", "BHN", "TN", "" ), 0. );
		ChannelInfoDef newDefs = cDefs.copy();
		newDefs.getChannelInfo( 1 ).setLatitude( 45. );
		new PopulateChannelInfoDialog( cDefs, newDefs );
		assertEquals( 45., cDefs.getChannelInfo( 1 ).getLatitude(), 0. );
	}

	/**
	 * Inserts a BHZ/TN channel under the given station name with id 0, empty location, values of 1
	 * and an on/off span of 0 to 1e10; on failure it rolls back and fails the test.
	 */
	private boolean createStation( String staName )
	{
		DBStation station = 
			new DBStation( 0, staName, "BHZ", "TN", "", 1., 1., 1., 1., 1., 0., 1.e10 );
			
		try
		{
			dbAccess.saveStation( station );
			return true;
		} catch( DBException e )
		{
			try
			{
				dbAccess.rollBack( "Initial Save Station " + staName + " failed." );
				fail( "Initial Save Station " + staName + " failed." );
				return false;
			} catch( DBException e2 )
			{
				fail( "Initial Save Station " + staName + " failed; rollback failed to." );
				return false;
			}
			
		}
		
	}
	
	/**
	 * Stops at the first station that fails to save, so later stations are not attempted.
	 */
	private boolean createStationsForTest()
	{
		if( !createStation( "TEST1" ) ) return false;
		if( !createStation( "TEST2" ) ) return false;
		if( !createStation( "TEST3" ) ) return false;
		if( !createStation( "TEST4" ) ) return false;
		
		return true;
	}
	
	/**
	 * Takes cDefs.copy() and, on each entry, adds 1 to elevation, latitude and longitude and sets
	 * time-on to 1000 and time-off to 10000; for example, latitude 45.0 becomes 46.0.
	 */
	private ChannelInfoDef getNewDefs( ChannelInfoDef cDefs )
	{
		ChannelInfoDef newDefs = cDefs.copy();
		for ( int i = 0; i < newDefs.size(); i++ )
		{
			ChannelInfo info = newDefs.getChannelInfo( i );
			info.setElevation( info.getElevation() + 1. );
			info.setLatitude( info.getLatitude() + 1. );
			info.setLongitude( info.getLongitude() + 1. );
			info.setTimeOff( 10000. );
			info.setTimeOn( 1000. );
		}
		return newDefs;
	}

	public ChannelInfoDef getChannelDefs() 
		throws DBException
	{
		DBStation dbSta;
		ChannelInfoDef cDefs = new ChannelInfoDef();
		// Integer division truncates to whole seconds before the cast; for example, 1234567 ms
		// gives 1234.0.
		time = ( double )( System.currentTimeMillis() / 1000 );
		
		ArrayList list = dbAccess.getStationList( "TEST1", "BHZ", "TN", "" );
		// TEST1 takes its first row whenever any rows exist. TEST2 to TEST4 take their second row,
		// and only when at least two exist, so missing rows just leave the definition shorter.
		if( list.size() > 0 )
		{
			dbSta = ( DBStation ) list.get( 0 );
			cDefs.addChannelItem( new ChannelInfo( dbSta), time );
		}
		
		list = dbAccess.getStationList( "TEST2", "BHZ", "TN", "" );
		if( list.size() > 1 )
		{
			dbSta = ( DBStation ) list.get( 1 );
			cDefs.addChannelItem( new ChannelInfo( dbSta), time );
		}
		
		list = dbAccess.getStationList( "TEST3", "BHZ", "TN", "" );
		if( list.size() > 1 )
		{
			dbSta = ( DBStation ) list.get( 1 );
			cDefs.addChannelItem( new ChannelInfo( dbSta), time );
		}
		
		list = dbAccess.getStationList( "TEST4", "BHZ", "TN", "" );
		if( list.size() > 1 )
		{
			dbSta = ( DBStation ) list.get( 1 );
			cDefs.addChannelItem( new ChannelInfo( dbSta), time );
		}
		
		return cDefs;
	}
}
