package org.solrono.game;

import java.util.Vector;

public class SortableVector extends Vector {

  /** Puts each element before those it precedes; elements that
    don't precede each other keep their order. */
  public synchronized void sort() {
    for (int i=1; i<size(); i++) {
      Object obj = get(i);
      int j;
      for (j=i; j > 0; j--)
        if (!(obj instanceof Sortable) || !((Sortable)obj).precedes(get(j-1)))
          break;
      if (j != i) {
        removeElementAt(i);
        insertElementAt(obj, j);
      }
    }
  }
}
