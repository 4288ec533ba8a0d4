/*
 * Orders FileNodes by type, larger type first, then by nid compared as text, in the direction set
 * by sortOrder.
 */
package com.qihoo.yunpan.phone.misc;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

public class NidComparator implements Comparator
{
  private int sortOrder = -1;

  public NidComparator(int sortOrder)
  {
    this.sortOrder = sortOrder;
  }

  public int compareByNid(FileNode node1, FileNode node2)
  {
    int result = 0;
    try
    {
      result = (int) (node1.type - node2.type) * -1;
      if (result == 0)
      {
        // This is a text comparison, not a numeric one: "10" sorts before "9", so with sortOrder 1
        // the node "10" gets -1.
        long newResult = node1.nid.compareTo(node2.nid);
        if (newResult > 0)
        {
          result = sortOrder * 1;
        }
        else if (newResult == 0)
        {
          result = sortOrder * 0;
        }
        else
        {
          result = sortOrder * -1;
        }
      }
    }
    catch (Throwable e)
    {
      // An exception, for example from a null nid, leaves result at 0 and the pair counts as
      // equal.
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public int compare(Object object1, Object object2)
  {
    FileNode node1 = (FileNode) object1;
    FileNode node2 = (FileNode) object2;
    return compareByNid(node1, node2);
  }
}
