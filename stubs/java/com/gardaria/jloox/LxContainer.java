/* Stand-in for the commercial JLoox toolkit: what a graph component sits in (a group or a graph). */
package com.gardaria.jloox;

public interface LxContainer {
}
