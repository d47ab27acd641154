/* Stand-in for the commercial JLoox toolkit: a plain group of graph objects. */
package com.gardaria.jloox;

public class LxGroup extends LxAbstractGroup {
}
