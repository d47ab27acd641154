/*
 * Relocates every solution of the seismic events in a catalog time window and records how the
 * origin, magnitudes and arrivals change. testEvents loads event infos through the data source
 * made in setUp, fetches each seismic event and passes each solution to locateAndCompare. That
 * method clones the original values, runs HypoLocator on the solution and hands the old and new
 * values to the compare methods. These append tab-separated rows to string fields shared by all
 * solutions, and the write methods then prepend a header and write each field to its own file, so
 * they must run once, after all comparisons. Nothing is asserted; the test fails only if a call
 * throws.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.Arrival;
import ca.syberia.atlas.ArrivalList;
import ca.syberia.atlas.Catalog;
import ca.syberia.atlas.CatalogEventFilter;
import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.CodaDurMagnitude;
import ca.syberia.atlas.EventInfo;
import ca.syberia.atlas.EventInfoList;
import ca.syberia.atlas.EventInfoSource;
import ca.syberia.atlas.EwDataSource;
import ca.syberia.atlas.HypoLocator;
import ca.syberia.atlas.Magnitude;
import ca.syberia.atlas.MagnitudeList;
import ca.syberia.atlas.Origin;
import ca.syberia.atlas.PeakAmpMagnitude;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.SeismicEventSource;
import ca.syberia.atlas.Solution;
import ca.syberia.atlas.SolutionList;
import ca.syberia.atlas.StationMagnitudeList;

import java.io.FileOutputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class USGSTest extends TestCase {
    /**
     * Created anew in setUp for every test method, from the three identifiers passed there.
     */
    EwDataSource source;

    public USGSTest(String name) {
        super(name);
    }

    public void setUp() throws Exception {
        super.setUp();

        source = EwDataSource.getInstance("usgs", "ewdb_main",
                "main");

    }

    static Class suiteClass;

    /**
     * Cached reflective lookup that wraps every test method of this class in a suite.
     */
    public static Test Suite() {
        Class c = suiteClass;
        if (c == null) {
            try {
                c = Class.forName("ca.syberia.atlas.test.USGSTest");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            suiteClass = c;
        }

        return new TestSuite(c);
    }

    public void testEvents() throws Exception {

        EventInfoSource eSource = source.getEventInfoSource();
        CatalogEventFilter catFilter = new CatalogEventFilter();
        // Both bounds are set and explicitly enabled, so the catalog holds only events inside this
        // window.
        catFilter.setStartTime(1.0033632E12);
        catFilter.setEndTime(1.0033704E12);
        catFilter.setUseStartTime(true);
        catFilter.setUseEndTime(true);

        Catalog catalog = new Catalog("mainCat", catFilter);

        // Fills the catalog in place; its event info list is read back afterwards.
        eSource.loadEventInfos(catalog);

        EventInfoList eList = catalog.getEventInfos();

        SeismicEventSource sSource = source.getSeismicEventSource();
        
        System.out.println("eList.getEventInfoCount(): " + eList.getEventInfoCount());
        
        for (int i = 0; i < eList.getEventInfoCount(); i++) {
            EventInfo eInfo = eList.getEventInfo(i);
            // Events that the seismic event source returns as null are skipped without any output.
            SeismicEvent event = sSource.getSeismicEvent(eInfo.getEventId());
            if (event == null)
                continue;
            
            SolutionList sList = event.getSolutionList();
            
            for (int j=0; j< sList.getSolutionCount(); j++)
            {
                // Extra solutions are only reported; every solution of the event is still
                // relocated and compared.
                if (j > 0)
                   System.out.println("event: " + eInfo.getEventId() + "has more than 1 solution.");
                Solution soln = sList.getSolution(j);
                locateAndCompare(soln);                
            }
            
        }
     
        // The writes come after the loop because each writer prepends a header to all the rows
        // gathered so far.
        writeOriginLine();
        writeDurationMagnitudeLine();
        writePeakAmpMagnitudeLine();
        writeArrivalLines();
    }

    /**
     * Holds one row per compared solution; compareOrigins appends to it and writeOriginLine writes
     * it out.
     */
    String originData = "";
    
    private void locateAndCompare(Solution soln)
            throws Exception {
        // Cloning before the locator runs keeps the pre-location origin, magnitudes and arrivals,
        // because the solution's own values are read again afterwards as the new ones.
        Origin origOrigin = (Origin) soln.getOrigin().clone();
        MagnitudeList origMagList = (MagnitudeList) soln.getMagnitudeList()
                .clone();
        ArrivalList origArrivals = (ArrivalList) soln.getArrivalList().clone();

        // relocate the solution in place, then compare against the saved copies
        new HypoLocator(null, soln, false);
        
        Origin newOrigin = soln.getOrigin();
        MagnitudeList newMagList = soln.getMagnitudeList();
        ArrivalList newArrivals = soln.getArrivalList();
        
        compareOrigins(origOrigin, newOrigin); 
        compareMagnitudeLists(origMagList, newMagList);
        // The event id comes from the saved origin and serves only to label the arrival rows.
        compareArrivals(origArrivals, newArrivals, origOrigin.getIdEvent());
    }

    private void compareOrigins (Origin origO, Origin newO) throws Exception{
        
        long idEvent = origO.getIdEvent();
        long idOrigin = origO.getIdOrigin();
        
        // Differences are always original minus new; for example, origin times of 100.5 and 100.2
        // give a difference of about 0.3.
        double diff = origO.getTOrigin() - newO.getTOrigin();
      
        originData += idEvent + "\t" + idOrigin + "\t" + origO.getTOrigin() + "\t" + newO.getTOrigin() + "\t" + diff + "\t";
        double oLat = origO.getLatitude();
        double oLon = origO.getLongitude();
        double oDepth = origO.getDepth();
        
        double nLat = newO.getLatitude();
        double nLon = newO.getLongitude();
        double nDepth = newO.getDepth();
        // Longitude comes before latitude in each pair, matching the header in writeOriginLine.
        originData += oLon + "\t" + oLat + "\t" + nLon + "\t" + nLat + "\t" + oDepth + "\t" + nDepth + "\t" +
        (oLon-nLon) + "\t" + (oLat - nLat) + "\t" + (oDepth - nDepth) + "\n";
    } 
    
    /**
     * Prepending changes originData itself, so a second call would add the header twice. getBytes
     * uses the platform default charset, and this path is absolute, while the other three outputs
     * are relative to the working directory.
     */
    private void writeOriginLine () throws Exception {
        String headerLine = "idEvent\tidOrigin\torigTime\tnewTime\ttimeDifference\torigLon\torigLat\tnewLon\tnewLat\torigDepth\tnewDepth\tlonDiff\tlatDiff\tdepthDiff\n";
        originData = headerLine + originData;
        FileOutputStream originCompare = 
            new FileOutputStream("d:/nmx/atlas/user/usgstests/OriginCompare" );
        originCompare.write(originData.getBytes());
        originCompare.close();
    }
    
    /**
     * Rows for duration and peak-to-peak magnitudes; each magnitude row starts with five columns
     * and its station rows complete it.
     */
    String durMagData = "";
    String peakAmpData = "";
    
    private void compareMagnitudeLists (MagnitudeList origMList, MagnitudeList newMList) {
                
        // Lists of different length cannot be paired by index, so all magnitudes of the solution
        // are skipped; the message is printed only when the original list has an entry to identify
        // it by.
        if (origMList.getMagnitudeCount() != newMList.getMagnitudeCount()) {
            if (origMList.getMagnitudeCount() > 0) {
                System.out.println("magList count differs for idMag: " + origMList.getMagnitude(0).getIdMag() + " and idEvent: " + origMList.getMagnitude(0).getIdEvent());
            }
            return;
        }
        
        for (int i = 0; i < origMList.getMagnitudeCount(); i++) {
            Magnitude origMag = origMList.getMagnitude(i);
            long idMag = origMag.getIdMag();
            Magnitude newMag = newMList.getMagnitude(i);
            
            // Magnitudes are paired by position, and a missing type on either side skips that
            // pair.
            if ( origMag.getMagType() == null || newMag.getMagType() == null )  
                continue;
            
            // A pair is recorded only when its types match case-insensitively and are Duration or
            // Local_Peak-Peak; any other type produces no row.
            if (origMag.getMagType().equalsIgnoreCase(newMag.getMagType()) && origMag.getMagType().equalsIgnoreCase("Duration")) {
                double oMag = origMag.getAvgMagnitude();     
                double nMag = newMag.getAvgMagnitude();
                
                durMagData += idMag + "\t" + origMag.getMagType() + "\t" + oMag + "\t" + 
                    nMag + "\t" + (oMag - nMag) + "\t";
                compareDurationStaMags(origMag.getStationMagnitudes(), newMag.getStationMagnitudes(), idMag);
                if (origMag.getStationMagnitudes().getStationMagnitudeCount() == 0)
                    durMagData += "\n";
            
            } else if (origMag.getMagType().equalsIgnoreCase(newMag.getMagType()) && origMag.getMagType().equalsIgnoreCase("Local_Peak-Peak")){
                double oMag = origMag.getAvgMagnitude();     
                double nMag = newMag.getAvgMagnitude();
                
                peakAmpData += idMag + "\t" + origMag.getMagType() + "\t" + oMag + "\t" + 
                nMag + "\t" + (oMag - nMag) + "\t";
            
                comparePeakAmpMags(origMag.getStationMagnitudes(), newMag.getStationMagnitudes(), idMag);
                if (origMag.getStationMagnitudes().getStationMagnitudeCount() == 0)
                    peakAmpData += "\n";
            }
        }
        
    }
    
    String durStaMagData = "";
    
    /**
     * The first station row completes the magnitude row begun in compareMagnitudeLists; later rows
     * start with five tabs so their values line up under the station columns. Stations are matched
     * by channel info, not position, and each must be a CodaDurMagnitude or the cast throws.
     */
    private void compareDurationStaMags (StationMagnitudeList origSMagList, StationMagnitudeList newSMagList, long idMag) {
        
        for (int i = 0; i < origSMagList.getStationMagnitudeCount(); i++) {
            String tabStr = "";
            if (i > 0)
                tabStr = "\t\t\t\t\t";
            CodaDurMagnitude origCDSMag = (CodaDurMagnitude) origSMagList.getStationMagnitude(i); 
            ChannelInfo cInfo = origCDSMag.getChannelInfo();
            CodaDurMagnitude newCDSMag = (CodaDurMagnitude) newSMagList.getSMagOfChannel(cInfo);
            
            double origSMag = 0;
            double newSMag = 0;
            // A station missing from the relocated list still gets a line with empty value
            // columns, so the line count follows the original list.
            if (newCDSMag== null) {
                durMagData += tabStr + "\t" + "\t" + "\n";
            } else {
                origSMag = origCDSMag.getMagnitude();
                newSMag = newCDSMag.getMagnitude();
                
                durMagData += tabStr + origSMag + "\t" + newSMag + "\t" + (origSMag-newSMag) + "\n";
            }
        }
    }
    
    /**
     * Its header columns are the same as in writePeakAmpMagnitudeLine, with the station columns
     * after the five magnitude columns.
     */
    private void writeDurationMagnitudeLine () throws Exception {
        String headerLine = "idMag\tmag type\torig avg mag\tnew avg mag\tmag diff\torig sta mag\tnew sta mag\tsta mag diff\n";
        durMagData = headerLine + durMagData;
        FileOutputStream magCompare = 
            new FileOutputStream("usgstests/DurMagCompare" );
        magCompare.write(durMagData.getBytes());
        magCompare.close();
    }
    
    /**
     * Mirrors compareDurationStaMags for peak-amplitude station magnitudes and writes into
     * peakAmpData; each entry must be a PeakAmpMagnitude.
     */
    private void comparePeakAmpMags (StationMagnitudeList origSMagList, StationMagnitudeList newSMagList, long idMag) {
        
        for (int i = 0; i < origSMagList.getStationMagnitudeCount(); i++) {
            String tabStr = "";
            if (i > 0)
                tabStr = "\t\t\t\t\t";
            PeakAmpMagnitude origPASMag = (PeakAmpMagnitude) origSMagList.getStationMagnitude(i); 
            ChannelInfo cInfo = origPASMag.getChannelInfo();
            PeakAmpMagnitude newPASMag = (PeakAmpMagnitude) newSMagList.getSMagOfChannel(cInfo);
            
            double origSMag = 0;
            double newSMag = 0;
            if ( newPASMag == null) {
                peakAmpData += tabStr + "\t" + "\t" + "\n";
            } else  {
                origSMag = origPASMag.getMagnitude();
                newSMag = newPASMag.getMagnitude();
                peakAmpData += tabStr + origSMag + "\t" + newSMag + "\t" + (origSMag-newSMag) + "\n";
            }
        }
    }
    
    private void writePeakAmpMagnitudeLine () throws Exception {
        String headerLine = "idMag\tmag type\torig avg mag\tnew avg mag\tmag diff\torig sta mag\tnew sta mag\tsta mag diff\n";
        peakAmpData = headerLine + peakAmpData;
        FileOutputStream peakAmpDataOut = 
            new FileOutputStream("usgstests/PeakAmpCompare" );
        peakAmpDataOut.write(peakAmpData.getBytes());
        peakAmpDataOut.close();
    }
    
    String arrivalData = "";
    
    /**
     * Arrivals whose used weight is zero are skipped. The rest are matched in the relocated list
     * by channel and observed phase, and an arrival with no match writes no row. Each row gives
     * the calculated phase time and the time residual as old, new, and old minus new.
     */
    private void compareArrivals (ArrivalList origArrivals, ArrivalList newArrivals, long idEvent) {
        
        for (int i = 0; i < origArrivals.getArrivalCount(); i++ ) {
            Arrival origA = origArrivals.getArrival(i);
            if (origA.getWeightUsed() == 0)
                continue;
            ChannelInfo cInfo = origA.getChannelInfo();
            String sta = cInfo.getStationName();
            
            Arrival newA = newArrivals.getArrivalOfChannelAndPhase(cInfo, origA.getObsPhase());
            
            double origTRes = 0;
            double newTRes = 0;
            if (newA != null) {
                origA.getTResidual();
                arrivalData += idEvent + "\t" + sta + "\t" + origA.getCalcPhaseTime() + "\t" + 
                newA.getCalcPhaseTime() + "\t" + (origA.getCalcPhaseTime()-newA.getCalcPhaseTime()) + "\t" + 
                origA.getTResidual() + "\t" + newA.getTResidual() + "\t" + (origA.getTResidual()-newA.getTResidual())+ "\n";
            }
        }
    }
    
    /**
     * Follows the same prepend-and-write pattern as the other writers, to ArrivalCompare under the
     * working directory.
     */
    private void writeArrivalLines () throws Exception {
        String headerLine = "idEvent\tsta name\torig calc time\tnew calc time\tcalc time diff\torig Tres\tnew TRes\ttRes diff\n";
        arrivalData = headerLine + arrivalData;
        FileOutputStream magCompare = 
            new FileOutputStream("usgstests/ArrivalCompare" );
        magCompare.write(arrivalData.getBytes());
        magCompare.close();
    }
    
}
