/*
 * Holds twelve yes/no choices saying which sections an event bulletin should include. The choices
 * are fixed once by the constructor and are only read afterwards through the has methods.
 * hasAnyMapImages folds the three map-related choices (map, depth panel, legend panel) into a
 * single answer.
 */
package ca.syberia.atlas;

public class EventBulletinContains {

  private boolean amplitudePicks;

  private boolean channels;

  private boolean depthPanel;

  private boolean durationPicks;

  private boolean eventExtraInfo;

  private boolean eventName;

  private boolean hypocenter;

  private boolean legendPanel;

  private boolean map;

  private boolean picks;

  private boolean title;

  private boolean traces;

  /**
   * The parameter order differs from the field order: map, depth panel and legend panel come last,
   * after traces. Callers pass twelve positional booleans, so a shifted argument swaps sections
   * with no error.
   */
  public EventBulletinContains
    ( 
      boolean amplitudePicks_,
      boolean channels_,
      boolean durationPicks_,
      boolean eventExtraInfo_,
      boolean eventName_,
      boolean hypocenter_,
      boolean picks_,
      boolean title_,
      boolean traces_,
      boolean map_,
      boolean depthPanel_,
      boolean legendPanel_
    )
  {
    amplitudePicks = amplitudePicks_;
    channels = channels_;
    durationPicks = durationPicks_;
    eventExtraInfo = eventExtraInfo_;
    eventName = eventName_;
    hypocenter = hypocenter_;
    picks = picks_;
    title = title_;
    traces = traces_;
    map = map_;
    depthPanel = depthPanel_;
    legendPanel = legendPanel_;
  }

  /**
   * True when at least one of depth panel, legend panel or map is set. For example, only the
   * legend selected gives true. All three cleared gives false, whatever the other nine flags hold.
   */
  public boolean hasAnyMapImages()
  {
    if (
         hasDepthPanel() 
         || hasLegendPanel() 
         || hasMap()
       )
       return true;
    else
       return false;
  }

  public boolean hasAmplitudePicks()
  {
    return amplitudePicks;
  }
  
  public boolean hasChannels()
  {
    return channels;
  }

  public boolean hasDepthPanel()
  {
    return depthPanel;
  }

  public boolean hasDurationPicks()
  {
    return durationPicks;
  }

  public boolean hasEventExtraInfo()
  {
    return eventExtraInfo;
  }

  public boolean hasEventName()
  {
    return eventName;
  }

  public boolean hasHypocenter()
  {
    return hypocenter;
  }

  public boolean hasLegendPanel()
  {
    return legendPanel;
  }

  public boolean hasMap()
  {
    return map;
  }

  public boolean hasPicks()
  {
    return picks;
  }
  
  public boolean hasTitle()
  {
    return title;
  }
  
  public boolean hasTraces()
  {
    return traces;
  }

}
