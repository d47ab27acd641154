/* Stand-in for the commercial JLoox toolkit: a plain graph. */
package com.gardaria.jloox;

public class LxGraph extends LxAbstractGraph {
}
