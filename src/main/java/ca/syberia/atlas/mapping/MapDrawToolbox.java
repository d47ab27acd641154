/*
 * Bundles the graph, projection and view manager that a MapComponent needs in draw, so one object
 * can be passed instead of three. The references are set once in the constructor and only read
 * afterwards.
 */
package ca.syberia.atlas.mapping;

import com.gardaria.jloox.LxAbstractGraph;

/**
 * Contains various data needed to draw a MapComponent.
 */
public class MapDrawToolbox
{
  private LxAbstractGraph graph;
  private MapProjection projection;
  private AtlasLxViewManager viewManager;

  public MapDrawToolbox(LxAbstractGraph graph, MapProjection projection,
                        AtlasLxViewManager viewManager)
  {
    this.graph = graph;
    this.projection = projection;
    this.viewManager = viewManager;
  }

  public LxAbstractGraph getGraph()
  {
    return this.graph;
  }

  public MapProjection getProjection()
  {
    return this.projection;
  }

  public AtlasLxViewManager getViewManager()
  {
    return this.viewManager;
  }
}
