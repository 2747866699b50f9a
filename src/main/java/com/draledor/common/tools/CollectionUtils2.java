/*
 * Null-tolerant helpers for lists, collections and arrays: null-to-empty substitution, size,
 * emptiness and all-null checks, ordered and unordered equality, fixed-size chunking, and moving
 * one element by adjacent swaps. sizeOf treats null as size 0 for the two comparison methods.
 */
package com.draledor.common.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtils2 {
  public static <T> List<T> nonNullList(List<T> list) {
    return list == null ? new ArrayList<>() : list;
  }

  /**
   * Null counts as size 0, so null against an empty list passes the size check but then returns
   * false; two nulls return true. Elements are compared in order with equals, and a null element
   * in l1 makes that call throw NullPointerException.
   */
  public static boolean listsEqual(List l1, List l2) {
    int size1 = sizeOf(l1);
    int size2 = sizeOf(l2);
    if (size1 != size2) {
      return false;
    }

    if (l1 == null || l2 == null) {
      return l1 == null && l2 == null;
    }
    for (int i = 0; i < size1; ++i) {
      if (!l1.get(i)
              .equals(l2.get(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Order-insensitive but only checks that each target item appears somewhere in items, with equal
   * sizes: [a,a,b] against [a,b,b] returns true.
   */
  public static boolean containsAllItems(List target, List items) {
    int size1 = sizeOf(target);
    int size2 = sizeOf(items);
    if (size1 != size2) {
      return false;
    }

    if (target == null || items == null) {
      return target == null && items == null;
    }
    for (Object item : target) {
      if (!items.contains(item)) {
        return false;
      }
    }
    return true;
  }

  public static int sizeOf(Collection<?> list) {
    return list == null ? 0 : list.size();
  }

  public static <T> boolean isAllNull(Collection<T> collection) {
    // A null or empty collection counts as all null.
    if (collection == null) {
      return true;
    }

    if (!collection.isEmpty()) {
      for (T t : collection) {
        if (t != null) {
          return false;
        }
      }
    }
    return true;
  }

  public static <T> boolean isEmptyCollection(Collection<T> set) {
    return set == null || set.isEmpty();
  }

  public static <T> boolean isEmptyArray(T[] array) {
    return array == null || array.length == 0;
  }

  public static <T> List<List<T>> partition(List<T> list, int step) {
    int size = list.size();
    // Chunk count is the ceiling of size/step: size 7 and step 3 give 3 chunks, [0,3), [3,6) and
    // [6,7). Each chunk is a subList view backed by the input list.
    int partitionSize = (int) Math.ceil((float) size / step);
    List<List<T>> result = new ArrayList<>(partitionSize);
    int partition = 0;
    for (int i = 0; i < partitionSize; ++i) {
      // ++partition is evaluated after the start index has used the old value, so each end index
      // equals the next chunk's start.
      result.add(i, list.subList(partition * step, Math.min((++partition) * step, size)));
    }
    return result;
  }

  /**
   * Moves the element at upIndex down to downIndex by adjacent swaps, shifting the elements in
   * between one place right: [A,B,C,D] with 3 and 1 becomes [A,D,B,C]. Does nothing unless upIndex
   * > downIndex.
   */
  public static <T> void moveLeft(List<T> list, int upIndex, int downIndex) {
    if (!isEmptyCollection(list)){
      if (upIndex > downIndex){
        for (int index = upIndex; index > downIndex; index--){
          Collections.swap(list,index,index-1);
        }
      }
    }
  }

  /**
   * Moves the element at upIndex up to downIndex, shifting the elements in between one place left:
   * [A,B,C,D] with 1 and 3 becomes [A,C,D,B]. Does nothing unless downIndex > upIndex.
   */
  public static <T> void moveRight(List<T> list, int upIndex, int downIndex) {
    if (!isEmptyCollection(list)){
      if (downIndex > upIndex){
        for (int index = upIndex; index < downIndex; index++){
          Collections.swap(list,index,index+1);
        }
      }
    }
  }
}
