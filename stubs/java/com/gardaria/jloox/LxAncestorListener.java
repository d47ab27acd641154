/* Stand-in for the commercial JLoox toolkit: told when a component enters or leaves a graph. */
package com.gardaria.jloox;

public interface LxAncestorListener {
	void ancestorAdded(LxAncestorEvent e);
	void ancestorRemoved(LxAncestorEvent e);
	void ancestorMoved(LxAncestorEvent e);
}
