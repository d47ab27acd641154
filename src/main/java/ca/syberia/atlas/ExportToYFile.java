/*
 * Writes each segment of every trace in a SeismicEvent to its own Y5 file. exportToYFiles walks
 * the traces and their segments, and for each one createFromDoubles builds a Y5Header from the
 * trace's channel info and response. It then derives the file name from station, location, channel
 * and start time. Header and samples are written through a buffered data stream. Missing channel
 * info or response leaves header fields at defaults instead of failing.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;
import ca.syberia.util.NmxDateFormat;
import ca.syberia.yfile.StnInfo;
import ca.syberia.yfile.StnLocation;
import ca.syberia.yfile.StnParameters;
import ca.syberia.yfile.StnResponse;
import ca.syberia.yfile.Y5File;
import ca.syberia.yfile.Y5Header;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class exports the waveform data to yfiles.
 */
public class ExportToYFile {
	
	/** The event that is being exported to YFile. */
	private SeismicEvent event;
	

	/**
	 * constructor for the ExportToYFile class.
	 */
	public ExportToYFile(SeismicEvent anEvent) {
		setEvent(anEvent);
	}
	
	/**
	 * set the event to export.
	 */
	private void setEvent(SeismicEvent anEvent) {
		event = anEvent;
	}
	
	/** 
	 * return the event to export.
	 */
	private SeismicEvent getEvent() {
		return event;
	}
	
	
	/**
	 * Create the yfiles filename.
	 * @param header the yfiles header for this file.
	 * @param startTime the time the data begins.
	 */
	public String createYFileName(Y5Header header, double startTime) {
		
		StnInfo stnInfo = header.getStnInfo();		
		// The pattern gives year, month and day, a dot, then hours, minutes and seconds, so
		// fractions of a second are dropped from the name.
		NmxDateFormat fmt = new NmxDateFormat("yyyyMMdd.HHmmss");		
		
		// The name is "Y", then station and location, "_", channel, "_" and the time, all
		// upper-cased. For example, station "stn", location "01" and channel "bhz" give
		// "YSTN01_BHZ_" followed by the formatted start time, and an empty location simply
		// vanishes.
		String filename = 
		  new StringBuffer("Y").
		    append(stnInfo.getStationName().toUpperCase()).
		    append(stnInfo.getLocationName().toUpperCase()).
		    append("_").
		    append(stnInfo.getChannelName().toUpperCase()).append("_").
		    append(fmt.format(startTime)).
		  toString();
		return filename;
	}

	public String getFileName(String directoryName, Y5Header header, double startTime) {
		// The directory is prefixed with no separator added, so it must already end in one.
		// String.valueOf turns a null directory into the text "null".
		return new StringBuffer(String.valueOf(directoryName)).
		append(createYFileName(header, startTime)).
		toString();
	}

	/**
	 * write out the given Y File and data.
	 * @throws IOException if there is an error writing the file.
	 * @throws FileNotFoundException if the file cannot be created.
	 */
	protected void writeYFile(Y5File yfile, String filename) throws FileNotFoundException, IOException {
				
		// FileOutputStream creates or truncates the target, and a missing directory raises
		// FileNotFoundException.
		DataOutputStream stream = new DataOutputStream(new BufferedOutputStream
				(new FileOutputStream(filename)));
		try {
			yfile.writeTo(stream);	
		} finally {
			// close flushes the buffer, so the bytes from writeTo reach the file fully only here.
			stream.close();
		}
	}
	
	/**
	 * create and fill a y file header using the trace and channel information given.
	 */
	public Y5Header createYFileHeader(Trace aTrace) {
		
		Y5Header header = new Y5Header();
		// A null trace yields a header with none of the station, location, parameter or response
		// values set below.
		if (aTrace == null)
			return header;
		
		ChannelInfo aChannelInfo = aTrace.getChannelInfo();		

		fillInStationInformation(header.getStnInfo(), aChannelInfo);
		fillInStationLocation(header.getStnLocation(), aChannelInfo);
		fillInStationParameters(header.getStnParameters(), aTrace.getChannelResponse());
		fillInStationResponse(header.getStnResponse());

		return header;
	}
	
	/**
	 * Fill in the response information for this yfile.
	 */
	public void fillInStationResponse(StnResponse stnResponse) {
		stnResponse.setResponseFile("none");			
	}
	
	private void setDefaultStationParameters(StnParameters stnParameters) {
		stnParameters.setSensitivityUnits("COUNTS");
		stnParameters.setSensitivity(1.0);	
	}
	
	/**
	 * Fill in relevant sensitivity information for this station.
	 */
	public void fillInStationParameters(StnParameters stnParameters, ChannelResponse aChannelResponse) {
		// Sensitivity is evaluated at a fixed 2.0 Hz, and that frequency is recorded whichever
		// path follows.
		double frequency = 2.0;
		stnParameters.setSensitivityFreq(frequency);
		
		if (aChannelResponse == null || aChannelResponse.getFilterGroup() == null) {
			// Without a response or filter group, sensitivity is 1.0 in COUNTS.
			setDefaultStationParameters(stnParameters);
			return;
		}
			
		FilterGroup combindedFilter = aChannelResponse.getFilterGroup();
		
		try {
			Complex freqResponse = combindedFilter.getFreqResponse(frequency, combindedFilter.getOutputSampleRate());
			// Sensitivity is the magnitude of the combined filter's complex response at 2.0 Hz,
			// taken at the filter's output sample rate.
			stnParameters.setSensitivity(freqResponse.abs());
		}
		catch (InvalidFilterSettingsException e) {
			// On bad filter settings sensitivity falls back to 1.0, but the units are still taken
			// from the filter below.
			stnParameters.setSensitivity(1.0);
		}
		
		stnParameters.setSensitivityUnits(combindedFilter.getInputUnits());		
	}
	
	/**
	 * Fill in location information for this yFile station.
	 */
	public void fillInStationLocation(StnLocation stnLocation, ChannelInfo aChannelInfo) {
		if (aChannelInfo == null)
			return;
		
		stnLocation.setLatitude(aChannelInfo.getLatitude());
		stnLocation.setLongitude(aChannelInfo.getLongitude());
		stnLocation.setElevation(aChannelInfo.getElevation());
		stnLocation.setDepth(0.0);					// unknown depth.
		stnLocation.setAzimuth(aChannelInfo.getAzimuth());
		stnLocation.setDip(aChannelInfo.getDip());	
	}
	
	/**
	 * Fill in information concerning the station pertaining to this yfile.
	 */
	public void fillInStationInformation(StnInfo stnInfo, ChannelInfo aChannelInfo) {
		if (aChannelInfo == null)
			return;

		stnInfo.setStationName(aChannelInfo.getStationName());
		stnInfo.setChannelName(aChannelInfo.getChannelName());
		stnInfo.setLocationName(aChannelInfo.getLocation());
		stnInfo.setNetworkID(aChannelInfo.getNetworkName());
		// The site name reuses the station name, and the comment and sensor type are fixed values.
		stnInfo.setSiteName(aChannelInfo.getStationName());
		stnInfo.setComment("");
		stnInfo.setSensorType("Unknown");		
	}

	
	/**
	 * create the y file from the given segment for the given trace.
	 * @param aSegment the segment holding the y file data.
	 * @param directoryName the directory in which the yfile should be stored. 
	 * @param aTrace the trace from which the header information will be taken.
	 */
	public void createFromDoubles(Segment aSegment, String directoryName, Trace aTrace)
	throws FileNotFoundException, IOException {
		
		Y5Header header = createYFileHeader(aTrace);
		double startTime = aSegment.getStartTime();
		
		String filename = getFileName(directoryName, header, startTime);
		
		// Samples, start time and rate all come from the segment, while the trace supplies only
		// header data.
		Y5File yfl = new Y5File(header, aSegment.getSamples(), startTime, aSegment.getSampleRate());
		
		writeYFile(yfl, filename);
	}
	

	public void exportToYFiles(String directoryName) 
	throws FileNotFoundException, IOException {
		
		// Writes one file per segment, and an IOException stops the loop with files already
		// written left in place. Segments of one channel starting within the same second get the
		// same name, so the later one overwrites the earlier.
		for (int i = 0; i < getEvent().getTraceList().getTraceCount(); i++) {			
			Trace aTrace = getEvent().getTraceList().getTrace(i);
			for (int j = 0; j < aTrace.getSegmentList().getSegmentCount(); j++) {
				Segment aSegment = aTrace.getSegmentList().getSegment(j);
				createFromDoubles(aSegment, directoryName, aTrace);
			}
		}		
	}
	
}
