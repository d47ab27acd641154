/*
 * Holds one station control header's blockettes: a 50 station identifier, then 52 channel
 * identifiers, each followed by its response blockettes. Traces and picks add channels, and a
 * trace's filters become 43 or 44, 47 and 48 dictionary entries in the abbreviation dictionary,
 * referenced by stage from a 60. createChannelResponse reverses this: it walks the blockettes
 * after a matching 52, resolves 60 references through the same dictionary, merges blockettes per
 * stage into filters and applies any stage 0 gain last. Channels are picked by channel, location
 * and time window. Writing emits the 50, then each 52 with an immediately following 60.
 */
package ca.syberia.seed;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.ChannelResponse;
import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.FilterGroup;
import ca.syberia.atlas.GenericFilter;
import ca.syberia.atlas.Pick;
import ca.syberia.atlas.PolesZeroesFilter;
import ca.syberia.atlas.Trace;
import ca.syberia.seed.blockettes.Blockette;
import ca.syberia.seed.blockettes.ChannelComment_59;
import ca.syberia.seed.blockettes.ChannelIdentifier_52;
import ca.syberia.seed.blockettes.ChannelSensitivityGain;
import ca.syberia.seed.blockettes.ChannelSensitivityGainDictionary_48;
import ca.syberia.seed.blockettes.ChannelSensitivityGain_58;
import ca.syberia.seed.blockettes.ComponentId;
import ca.syberia.seed.blockettes.DecimationDictionary_47;
import ca.syberia.seed.blockettes.Decimation_57;
import ca.syberia.seed.blockettes.FIRResponse_61;
import ca.syberia.seed.blockettes.FilterStage;
import ca.syberia.seed.blockettes.GenericResponse_56;
import ca.syberia.seed.blockettes.ResponseBlockette;
import ca.syberia.seed.blockettes.ResponseCoefficientsDictionary_44;
import ca.syberia.seed.blockettes.ResponseCoefficients_54;
import ca.syberia.seed.blockettes.ResponseList_55;
import ca.syberia.seed.blockettes.ResponsePolesZerosDictionary_43;
import ca.syberia.seed.blockettes.ResponsePolesZeros_53;
import ca.syberia.seed.blockettes.ResponseReference_60;
import ca.syberia.seed.blockettes.StationComment_51;
import ca.syberia.seed.blockettes.StationIdentifier_50;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class deals with control headers that have station information.
 * i.e. there is at least one blockette 50 following the control header.
 *
 * Blockettes 55 and 56 are skipped when building a channel response.
 */
public class StationControl extends ControlHeader {


  /**
   * Shared by every instance and filled once, lazily, by getMap; it maps each blockette type
   * number from 50 to 61 to a prototype blockette of that type.
   */
  private static Map blocketteMap = null;

  public StationControl() {
  }

  /**
   * Constructor for the StationControl object
   *
   * @param aStream   input stream that is at the start of control header
   * @param aVersion  version passed on when building the control header
   */
  public StationControl(SeedInputStream aStream, double aVersion) {
    super(aStream);
    // The superclass receives the stream first; buildControlHeader then continues from the same
    // stream, passing the version along.
    buildControlHeader(aStream, aVersion);
  }

  /**
   * Access to the map of blockette ids to blockette objects
   *
   * @return   The map value
   */
  public Map getMap() {
    // The map is assigned before buildHashMap runs because buildHashMap calls getMap itself; in
    // the other order the two would recurse without end.
    if (blocketteMap == null) {
      blocketteMap = new HashMap();
      buildHashMap();
    }
    return blocketteMap;
  }

  /**
   * Add this trace to the station control header.
   * @param aTrace
   * @param aAbbreviationUpdater this is for updating the abbreviation in
   * case any new channel response is needed
   */

  public void updateFromTrace(Trace aTrace, AbbreviationDictionaryControl aAbbreviationUpdater) {

    // do nothing if we got back something
    ChannelIdentifier_52 anOldChannelIdentifier = findChannelIdentifier(new ComponentId(aTrace.getChannelInfo()),
          aTrace.getTimeStart(),  aTrace.getTimeEnd());
    // Nothing changes when a 52 with this channel and location already covers the trace's time
    // span, or when it is the only 52 with that channel and location.
    if (anOldChannelIdentifier != null){
      return;
    }


    ChannelIdentifier_52 aChannelIdentifier = new ChannelIdentifier_52(aTrace);

    // The 52 is added before its response reference, because the readers below take response
    // blockettes from those following a channel.
    addBlockette(aChannelIdentifier);
    // The count and station times are updated so the 50 stays consistent with its 52s.
    getStationIdentifier().incrementNumberChannels();
    getStationIdentifier().updateStationsTimesUsingChannel(aChannelIdentifier);

    createResponseBlockettesFromChannelResponse(aTrace.getChannelResponse(),
        aAbbreviationUpdater);

  }


  public void updateFromPick(Pick aPick) {

    // A pick has no end time, so tOff is 0: a channel matches when it starts at or before the pick
    // time and either has end time 0 or ends after the pick.
    ChannelIdentifier_52 anOldChannelIdentifier = findChannelIdentifier(new ComponentId(aPick.getChannelInfo()),
          aPick.getPickTime(),  0);
    if (anOldChannelIdentifier != null){
      return;
    }
    // Picks add only a 52; no response blockettes are created for them.
    ChannelIdentifier_52 aChannelIdentifier = new ChannelIdentifier_52(aPick);

    addBlockette(aChannelIdentifier);

    getStationIdentifier().incrementNumberChannels();
    getStationIdentifier().updateStationsTimesUsingChannel(aChannelIdentifier);
  }

  /**
   * This routine will create a blockette 60 for the filters and add the
   * dictionary blockettes of each filter stage to the abbreviations.
   * @param aChannelResponse
   * @param aAbbreviationUpdater
   */
  private void createResponseBlockettesFromChannelResponse(ChannelResponse aChannelResponse,
      AbbreviationDictionaryControl aAbbreviationUpdater) {
    // nothing to add without a response
    if(aChannelResponse == null){
      // Without a response, or a filter group below, no 60 is added, so the channel gets no
      // response reference.
      return;
    }
    FilterGroup aFilterGroup = aChannelResponse.getFilterGroup();
    if(aFilterGroup == null){
      return;
    }

    // One 60 per channel, and each filter adds three dictionary keys under its stage: filters at
    // stages 1 and 2 give six dictionary entries and a 60 holding three keys for each stage.
    ResponseReference_60 aReference = new ResponseReference_60();
    addBlockette(aReference);

    for(int i=0;i< aFilterGroup.size();i++){
      GenericFilter aGenericFilter = (GenericFilter) aFilterGroup.getFilter(i);
      int aKey = aGenericFilter.getStage();
      ResponseBlockette aResponseBlockette;

      if(aGenericFilter.isPolesZeroesFilter()){
        aResponseBlockette = new ResponsePolesZerosDictionary_43((PolesZeroesFilter) aGenericFilter,
                                                                 aAbbreviationUpdater);
      } else{
        // Any filter that is not poles and zeros must be a CoefFilter, or this cast throws
        // ClassCastException.
        aResponseBlockette = new ResponseCoefficientsDictionary_44((CoefFilter) aGenericFilter,
                                                                     aAbbreviationUpdater);
      }
      addResponseBlocketteToReference(aKey, aReference,aResponseBlockette, aAbbreviationUpdater);
      aResponseBlockette = new DecimationDictionary_47(aGenericFilter);
      addResponseBlocketteToReference(aKey, aReference,aResponseBlockette, aAbbreviationUpdater);
      aResponseBlockette = new ChannelSensitivityGainDictionary_48(aGenericFilter);
      addResponseBlocketteToReference(aKey, aReference,aResponseBlockette, aAbbreviationUpdater);
    }

  }

  private void addResponseBlocketteToReference(int aKey, ResponseReference_60 aReference,
      ResponseBlockette aResponseBlockette, AbbreviationDictionaryControl aAbbreviationUpdater) {
    // The dictionary returns the key it stored the blockette under; the 60 keeps only that key, so
    // readers must resolve it through the same dictionary.
    int aNewKey = aAbbreviationUpdater.addResponseBlockette(aResponseBlockette);
    aReference.addResponseLookupKeyToStage(aKey, aNewKey);
  }


  /**
   * This will return the full channel response for the channel that
   * is passed in.
   *
   * @param aComponentId
   * @param aAbbreviationDictionaryControl
   * @return
   */
  public ChannelResponse createChannelResponse(ComponentId aComponentId,
                                             AbbreviationDictionaryControl aAbbreviationDictionaryControl,
                                             double tOn, double tOff) {

    FilterGroup aFilterGroup = new FilterGroup();
    // Throws SeedReaderException when no channel fits, so this method returns a response or
    // throws, never null.
    ChannelIdentifier_52 aChannelIdentifier = getChannelIdentifier(aComponentId, tOn, tOff);
    double endTime = aChannelIdentifier.getEndTime();

    // An end before the start, such as an end time of 0 with start 1000, is clamped to the start,
    // giving a span of 1000 to 1000.
    if (endTime < aChannelIdentifier.getStartTime()) {
        endTime = aChannelIdentifier.getStartTime();
    }

    ChannelResponse returnChannelResponse = new ChannelResponse(aFilterGroup,
                 aChannelIdentifier.getStartTime(), endTime,
                 aComponentId.createChannelInfo());

    Map filterMap = new HashMap();
    boolean useFirstChannelSenitivityGain=false; // basically have I seen stage 0 flag
    ChannelSensitivityGain firstChannelSensitivityGain=null;

    // Response blockettes are taken from those after the chosen 52 until a non-response type
    // appears.
    Iterator anIterator = getBlocketteListAfter(aChannelIdentifier);
    while(anIterator != null && anIterator.hasNext()){
      Blockette aBlockette = (Blockette)anIterator.next();

      switch(aBlockette.getType()){
        // Types 53, 54, 57 and 61 leave the switch and reach createOrUpdateFilter below, merging
        // into the filter for their stage.
        case 53: {
            break;
          }
        case 54: {
            break;
          }
        // The continue applies to the while loop, so 55 and 56 never reach the ResponseBlockette
        // cast or any filter.
        case 55: {
            // list responses are skipped
            continue;
          }
        case 56: {
            // generic responses are skipped
            continue;
          }
        case 57: {
          break;
          }
        case 58: {
            ChannelSensitivityGain aChannelSensitivityGain = (ChannelSensitivityGain_58) aBlockette;
            // A stage 0 58 is held back instead of becoming a filter; a 58 for any other stage
            // breaks out and updates that stage's filter like other responses.
            // a stage 0 gain is applied to all filters at the end
            if (aChannelSensitivityGain.getStageSequenceNumber() == 0){
              firstChannelSensitivityGain = aChannelSensitivityGain;
              useFirstChannelSenitivityGain=true;
              continue;
            }
            break;
          }
        case 60: {
             // the references point to dictionary entries
             ResponseReference_60 aResponseReference = (ResponseReference_60) aBlockette;
              // The 60's dictionary entries become filters inside this call; only a stage 0 48 is
              // returned, to be applied at the end.
              ChannelSensitivityGain aChannelSensitivityGain = createResponsesUsingReference(aResponseReference,
                aFilterGroup, filterMap, aAbbreviationDictionaryControl);
             if (aChannelSensitivityGain != null ){
               useFirstChannelSenitivityGain = true;
               firstChannelSensitivityGain = aChannelSensitivityGain;
             }
             continue;
          }
        case 61: {
            break;
          }
        default: {
            // Any other type, such as a 59 or the next channel's 52, ends this channel's response;
            // the held stage 0 gain is applied before returning.
            if (useFirstChannelSenitivityGain){
              applyGainToAllFilters(firstChannelSensitivityGain, aFilterGroup, aAbbreviationDictionaryControl);

            }
            return returnChannelResponse; //done read the channel response
          }

      }
      // for things which have response info add the information to the filter
      ResponseBlockette aResponse = (ResponseBlockette) aBlockette;
      createOrUpdateFilter(aResponse, aFilterGroup, filterMap, aAbbreviationDictionaryControl);

    }
    // Reached when the blockettes run out before any non-response type.
    if (useFirstChannelSenitivityGain){
      applyGainToAllFilters(firstChannelSensitivityGain, aFilterGroup, aAbbreviationDictionaryControl);
    }
    return returnChannelResponse;
  }

  /**
   *  This returns the stage 0 gain (48) if one was found in the responses
   * @param aResponseReference
   * @param aFilterGroup
   * @param aFilterMap
   * @param aAbbreviationUpdater
   * @return
   */
  protected ChannelSensitivityGain createResponsesUsingReference(ResponseReference_60 aResponseReference,
       FilterGroup aFilterGroup, Map aFilterMap, AbbreviationDictionaryControl aAbbreviationUpdater) {
    ChannelSensitivityGain aChannelSensitivityGain = null;

    Iterator aFilterStageIterator = aResponseReference.getFilterStages().iterator();
    while(aFilterStageIterator != null && aFilterStageIterator.hasNext()){

      FilterStage aFilterStage = (FilterStage)aFilterStageIterator.next();
      // The stage comes from the 60's stage entry, not from the dictionary blockette.
      Integer anIntegerStage = new Integer(aFilterStage.getStageSequenceNumber());

      Iterator aIterator = aFilterStage.getResponseLookupKeys().iterator();
      while(aIterator != null && aIterator.hasNext()){
        Integer aLookupKey = (Integer)aIterator.next();
        ResponseBlockette aResponse = aAbbreviationUpdater.getResponse(aLookupKey);

        // The stage is written onto the dictionary blockette itself, so an entry shared by several
        // channels or stages carries the stage of its latest use.
        aResponse.setStageSequenceNumber(anIntegerStage);
        // Only a 48 at stage 0 is held back; if several appear, the last one is returned.
        if(anIntegerStage.intValue() == 0 &&  aResponse.getType() == 48){
          aChannelSensitivityGain = (ChannelSensitivityGain)aResponse;
        } else{
          createOrUpdateFilter(aResponse, aFilterGroup, aFilterMap, aAbbreviationUpdater);
        }
      }
    }
    return aChannelSensitivityGain;
  }

  private  void createOrUpdateFilter(ResponseBlockette aResponse,
    FilterGroup aFilterGroup, Map aFilterMap, AbbreviationDictionaryControl aAbbreviationUpdater )
  {
    Integer anIntegerStage = new Integer(aResponse.getStageSequenceNumber());

    // filterMap keeps one filter per stage within a single response: the first blockette of a
    // stage creates the filter and adds it to the group, so group order follows the order in which
    // stages first appear; later blockettes for that stage, such as a 57 and 58 after a 53 at
    // stage 1, update it.
    GenericFilter aFilter = (GenericFilter)aFilterMap.get(anIntegerStage);
    if(aFilter == null){
      aFilter = aResponse.createFilter(aAbbreviationUpdater);
      aFilter.setStage(anIntegerStage.intValue());
      aFilterGroup.addFilter(aFilter);
      aFilterMap.put(anIntegerStage,aFilter);
    } else{
      aResponse.updateFilter(aFilter, aAbbreviationUpdater);
    }
  }
  /*
  * The channel sensitivity gain is applied to the first filter, all other
  * filters get a gain of one.
   */
  private void applyGainToAllFilters(ChannelSensitivityGain anChannelSensitivityGain,
  FilterGroup aFilterGroup, AbbreviationDictionaryControl aAbbreviationUpdater)
  {

    // The group must hold at least one filter: with three filters, filter 0 gets the stage 0 gain
    // and filters 1 and 2 get a gain of one.
    anChannelSensitivityGain.updateFilter((GenericFilter) aFilterGroup.getFilter(0),
        aAbbreviationUpdater);
    for(int i=1; i<  aFilterGroup.size(); i++){
      anChannelSensitivityGain.updateFilterGainIsOne((GenericFilter) aFilterGroup.getFilter(i));
    }
  }


  public void checkifRightStationIdentifier(String expectedStation) {
    String actualStation = getStationIdentifier().getStationCallLetters();
    // Exact, case-sensitive comparison of call letters; a mismatch throws SeedReaderException with
    // this header's sequence number.
    if (!actualStation.equals(expectedStation)) {
        throw new SeedReaderException("In StationControl Sequence number: " + getSequenceNumber()
                     + " Expected station: " + expectedStation + " but got: " + actualStation);
    }
  }


  /**
   * Convenience routine to get whether the ints inside the file are big-endian
   *
   * @return   if it is big endian or not.
   */
  public boolean isIntBigEndian() {
    return getStationIdentifier().isIntBigEndian();
  }

  /**
   * Convenience routine to get whether the shorts inside the file are big-endian
   *
   * @return   if it is big endian or not.
   */
  public boolean isShortBigEndian() {
    return getStationIdentifier().isShortBigEndian();
  }

  /**
   * this only returns the first blockette 50.
   * returns null if none are found
   *
   * @return   the first blockette 50
   */
  public StationIdentifier_50 getStationIdentifier() {
    // Callers in this class use the result without a null check, except getComponentId.
    return (StationIdentifier_50)getFirstInstanceOfBlockette(50);
  }

  public ComponentId getComponentId() {
    StationIdentifier_50 aStationIdentifier = getStationIdentifier();
    if(aStationIdentifier == null){
      // With no 50, an empty ComponentId is returned instead of null.
      return new ComponentId();
    }
    return aStationIdentifier.getComponentId();
  }

  /**
   * Uses a base component and fill the rest of the component Id from level below
   * it then return the result.
   */
  public ComponentId getFullComponentId(ComponentId aBaseComponentId, double tOn, double tOff) {
    // Uses the time-based lookup, which throws when nothing fits; channel and location come from
    // the 52, and station and network from the 50.
    ChannelIdentifier_52 aChannelIdentifier = getChannelIdentifier(aBaseComponentId, tOn, tOff);
    ComponentId aFullComponentId = aChannelIdentifier.getComponentId();
    aFullComponentId.setStation(getStationIdentifierCode());
    aFullComponentId.setNetwork(getNetwork());
    return aFullComponentId;
  }

  public String getStationIdentifierCode() {
    String stationCode = getStationIdentifier().getStationCallLetters();
    return stationCode;
  }

  public String getNetwork() {
    String  network = getStationIdentifier().getNetworkId();
    return network;
  }

  public List getChannelIdentifiers() {
    return getAllInstancesOfBlockettes(52);
  }

  public List getChannelSensitivityGains() {
    return getAllInstancesOfBlockettes(58);
  }

  public List getResponseReferencs() {
    return getAllInstancesOfBlockettes(60);
  }

  // throws an exception if no channel is found
  public List getChannelIdentifiers(ComponentId aComponentId) {
    // Matches on channel and location only, ignoring time, and turns an empty result into
    // SeedReaderException.
    List allChannels = findChannelIdentifiers(aComponentId);
    if (allChannels.size() > 0) {
        return allChannels;
    } else {
      throw new SeedReaderException("Cannot find channel: " +  aComponentId);
    }
  }

  public List findChannelIdentifiers(ChannelInfo aChannelInfo) {
    return findChannelIdentifiers(new ComponentId(aChannelInfo));
  }

  /**
   * Keeps the 52s in list order; the result may be empty but is never null.
   */
  private List findChannelIdentifiers(ComponentId aComponentId) {

    List allChannels = new ArrayList();
    Iterator anIterator = getChannelIdentifiers().iterator();
    while( anIterator.hasNext() ) {
      ChannelIdentifier_52 aChannelIdentifier = (ChannelIdentifier_52)anIterator.next();
      if(aComponentId.sameChannelAndLocation(aChannelIdentifier.getComponentId())){
        allChannels.add(aChannelIdentifier);
      }
    }
    return allChannels;
  }

  /**
   * Lookup the channel identifier algorithmically and fill the chanInfo up
   *
   * @param chanInfo  description of the Parameter
   * @exception SeedReaderException  description of the Exception
   */
  public void populateChannelInfo(ChannelInfo chanInfo) throws SeedReaderException {
    // Uses only the time-window match, without the single-channel fallback of the private
    // findChannelIdentifier, so a channel whose times do not fit fails here.
    ChannelIdentifier_52 chanID = findChannelIdentifier(chanInfo);
    if (chanID == null) {
      throw new SeedReaderException("Cannot find the channel");
    }
    // Fills chanInfo in place from the matched 52.
    chanInfo.setChannelInfoData(chanID.getComponentId().createChannelInfo());
  }

  public List getChannelResponseList(ChannelInfo aChannelInfo) {
    List reponseList = new ArrayList();
    // One entry per 52 with the same channel and location, whatever its times.
    Iterator anIterator = findChannelIdentifiers(aChannelInfo).iterator();
    while(anIterator.hasNext()){
      ChannelIdentifier_52 aChannelIdentifier = (ChannelIdentifier_52) anIterator.next();
      reponseList.add(aChannelIdentifier.getChannelResponseInfo(aChannelInfo));
    }
    return reponseList;
  }


  public ChannelResponse getChannelResponse(ChannelInfo aChannelInfo, double tOn, double tOff,
      AbbreviationDictionaryControl aAbbreviationDictionaryControl){

    ComponentId aComponentId = new ComponentId(aChannelInfo);
    // Throws through getChannelIdentifier when no channel fits.
    return createChannelResponse(aComponentId, aAbbreviationDictionaryControl, tOn, tOff);
  }


  // throws an exception if no channel is found, findChannelIdentifier returns null instead
  public ChannelIdentifier_52 getChannelIdentifier(ComponentId aComponentId, double tOn, double tOff) {
    ChannelIdentifier_52 aChannel = findChannelIdentifier(aComponentId, tOn, tOff);

    if (aChannel != null) {
        return aChannel;
    } else {
      throw new SeedReaderException("Cannot find channel: " +  aComponentId);
    }
  }

  public ChannelIdentifier_52 findChannelIdentifier(ChannelInfo aChannelInfo) {
    ChannelIdentifier_52 aChannel = findCorrectChannelIdentifier(new ComponentId(aChannelInfo),
           aChannelInfo.getTimeOn(), aChannelInfo.getTimeOff());
    return aChannel;
  }

  private ChannelIdentifier_52 findChannelIdentifier(ComponentId aComponentId, double tOn, double tOff) {
    ChannelIdentifier_52 aChannel = findCorrectChannelIdentifier(aComponentId, tOn, tOff);
    if(aChannel != null){
      return aChannel;
    }
    // If the matching by times fails and there is only one channel with the same
    // location and channel, use that one
    List aChannels = findChannelIdentifiers(aComponentId);
    // With exactly one 52 of this channel and location, it is returned even if its times do not
    // cover tOn and tOff; with two or more, none is chosen and null is returned.
    if(aChannels.size() == 1){
      return (ChannelIdentifier_52) aChannels.get(0);
    } else{
      return null;
    }
  }

  /**
   * This will return the correct one by looking at times
   * @param aComponentId the channel and location to match
   * @param tOn start
   * @param tOff end
   * @return null if none match
   */
  private ChannelIdentifier_52 findCorrectChannelIdentifier(ComponentId aComponentId,double tOn, double tOff) {

    Iterator anIterator = findChannelIdentifiers(aComponentId).iterator();
    while(anIterator.hasNext()){
      ChannelIdentifier_52 aTestChannelIdentifier =  (ChannelIdentifier_52) anIterator.next();
      // A channel from 100 to 500 matches tOn 200 with tOff 400 but not tOff 600; an end time of 0
      // is open-ended and matches any tOn at or after the start. The first match in list order
      // wins.
      if(aTestChannelIdentifier.getStartTime() <= tOn
        && (aTestChannelIdentifier.getEndTime() == 0
          || (aTestChannelIdentifier.getEndTime() > tOn &&
              aTestChannelIdentifier.getEndTime() >= tOff) ))
      {
        return aTestChannelIdentifier;
      }
    }
    return null;
  }

  protected String getControlType() {
    // Type letter for station control headers.
    return "S";
  }

  /**
   * This method will write all the blockettes out to the given stream
   * It is up to the ControlHeader to make sure the doesn't exceed
   * the record length
   */
  protected void writeBlockettes(SeedOutputStream aStream) {

    //first write the 50 blockette
    getStationIdentifier().write(aStream);

    // After the 50, only 52s and the 60 directly after each are written, so 51, 53 to 59 and 61
    // blockettes are not written by this method.
    Iterator anIterator = getChannelIdentifiers().iterator();
    while(anIterator.hasNext()){
      ChannelIdentifier_52 aChannelIdentifier = (ChannelIdentifier_52)anIterator.next();
      writeChannelAndAssociatedBlockettes(aChannelIdentifier, aStream);
    }
  }

  /**
  Write the current channel and, if the blockette right after it
  is a 60, that blockette too.
  */
  protected void writeChannelAndAssociatedBlockettes(ChannelIdentifier_52 aCurrentChannel, SeedOutputStream aStream){

    aCurrentChannel.write(aStream);
    Iterator anIterator = getBlocketteListAfter(aCurrentChannel);
    // Only the single blockette right after the channel is examined; if it is not a 60, nothing
    // more is written for this channel.
    if(anIterator != null && anIterator.hasNext()){
      Blockette aBlockette = (Blockette)anIterator.next();
      switch(aBlockette.getType()){
        case 60: {
          aBlockette.write(aStream);
          break;
        }
        default: {
          break;
        }
      }
      return;
    }
  }

  /**
   * This routine will build the
   * map necessary for being able to map the ids to the specific blockette
   * types for future use in using the blocketteMap data to construct
   * the correct blockettes.
   */
  protected void buildHashMap() {

    // Each put replaces any earlier entry, so a second run just rebuilds the same prototypes;
    // getMap runs this once, after assigning the empty map.
    getMap().put(new Integer(50), new StationIdentifier_50());
    getMap().put(new Integer(51), new StationComment_51());
    getMap().put(new Integer(52), new ChannelIdentifier_52());
    getMap().put(new Integer(53), new ResponsePolesZeros_53());
    getMap().put(new Integer(54), new  ResponseCoefficients_54());
    getMap().put(new Integer(55), new  ResponseList_55());
    getMap().put(new Integer(56), new  GenericResponse_56());
    getMap().put(new Integer(57), new  Decimation_57());
    getMap().put(new Integer(58), new  ChannelSensitivityGain_58());
    getMap().put(new Integer(59), new  ChannelComment_59());
    getMap().put(new Integer(60), new  ResponseReference_60());
    getMap().put(new Integer(61), new  FIRResponse_61());

  }




}
