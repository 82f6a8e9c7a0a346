package org.solrono.game;

/** An object that can tell whether it goes before another one in a sort */
public interface Sortable {
  public boolean precedes(Object b);
}
