/*
 * A single shared object whose permission checks all return true, plus a static helper that shows
 * a lost-license error dialog. The instance is created on the first getInstance call and reused
 * after that, and returnLicense and toString carry no state.
 */
package ca.syberia.atlas;

/**
 * Licensing checks for Atlas.
 */
public class License 
{
	/**
	 * Created lazily by getInstance; the private constructor means no other class can make one.
	 */
	private static License theLicense;

	private License()
	{
	}
		
	/**
	 * Informs the user that the license to Atlas has been lost.
	 */
	public static void displayLostLicenseErrorMessage()
	{
		String errMess = "You have lost your license to Atlas (possible" +
				" the machine with the WIBU/BOX\n" +
				"is down).  You can no longer load items.  You can" +
				" continue to work\n" +
				"with Atlas and save any open events but will be unable" +
				" to load any\n" +
				"events until you can get another license.  This may" +
				" require Atlas to be\n" +
				"restarted.";

		// Shown through ErrorDisplay with the title "Licensing Error".
		ErrorDisplay.display(errMess, "Licensing Error");
	}

	public static License getInstance()
	{	
		if (theLicense == null)
		{
			theLicense = new License();
		}
		return theLicense;
	}
	
	
	/**
	 * Can we start Atlas?
	 */
	public boolean allowedToRunAtlas()
	{
		// Returns true unconditionally, as do the other permission checks.
		return true;
	}

	/**
	 * Can we create the Oracle data source in the database?
	 */
	public boolean allowedToCreateOracleDataSources()
	{
		return true;
	}
	
	/**
	 * Can we connect to the database from another host?
	 * @return whether connecting from another host is allowed
	 */
	public boolean allowedToConnectToDataBaseFromOtherHost()
	{
		return true;
	}
	
	public String toString()
	{
		return "";
	}

	/**
	 * Call when ended using Atlas.  Currently does nothing.
	 */
	public void returnLicense()
	{

	}

}
