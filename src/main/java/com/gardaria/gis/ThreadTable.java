package com.gardaria.gis;

public class ThreadTable {
	
	static public void clean(LxGisView lxView,Object idTmm){
		// on detruit tout
		LxGisTileMapManager tmm=(LxGisTileMapManager)LxGisTileMapManager._knownMaps.get(idTmm);
		if (tmm!=null) tmm.clean(lxView);
		// The image thread is looked up by view, while the map manager is looked up by idTmm.
		LxGisTileMap.ImageThread theThread=(LxGisTileMap.ImageThread)LxGisTileMap._knownThreads.get(lxView);
		if (theThread!=null) theThread.stop();
		LxGisTileMap._knownThreads.remove(lxView);
		// Entries are removed even when no manager or thread was found.
		LxGisTileMapManager._knownMaps.remove(idTmm);
	}
}
