/* Stand-in for the commercial JLoox toolkit: a component was added to or removed from a graph. */
package com.gardaria.jloox;

import java.util.EventObject;

public class LxAncestorEvent extends EventObject {
	public LxAncestorEvent(LxComponent source) {
		super(source);
	}
}
