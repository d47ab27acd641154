/* Stand-in for the commercial JLoox GIS toolkit: world bounds of data that may be tiled. */
package com.gardaria.gis;

public interface LxGisTilableWorldBounds extends LxGisWorldBounds {
}
