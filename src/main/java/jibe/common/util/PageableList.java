/*
 * Holds one page of results as an ArrayList, with the cursors to the neighbouring pages fixed at
 * construction.
 */
package jibe.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/**
 * PageableList is a list that can support cursors
 *
 */
@SuppressWarnings("serial")
public class PageableList<E> extends ArrayList<E> implements List<E>, Serializable, Cloneable, RandomAccess {

  private final long previousCursor;
  private final long nextCursor;

  public PageableList(final long previousCursor, final long nextCursor) {
    this.previousCursor = previousCursor;
    this.nextCursor = nextCursor;
  }

  public boolean hasPrevious() {
    // A cursor of 0 means there is no page in that direction. Any other value, negative included,
    // counts as present.
    return 0L != previousCursor ? true : false;
  }

  public long getPreviousCursor() {
    return previousCursor;
  }

  public boolean hasNext() {
    return 0L != nextCursor ? true : false;
  }

  public long getNextCursor() {
    return nextCursor;
  }

}
