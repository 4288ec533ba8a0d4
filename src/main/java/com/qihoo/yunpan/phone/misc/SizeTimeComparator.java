/*
 * Orders FileNodes by type, larger type first, then by countSize in the direction of sortOrder.
 * modifyTime breaks ties between equal sizes.
 */
package com.qihoo.yunpan.phone.misc;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

public class SizeTimeComparator implements Comparator
{
  private int sortOrder = -1;

  public SizeTimeComparator(int sortOrder)
  {
    this.sortOrder = sortOrder;
  }

  public int compareBySizeThenTime(FileNode node1, FileNode node2)
  {
    int result = 0;
    try
    {
      result = (int) (node1.type - node2.type) * -1;
      if (result == 0)
      {
        long newResult = node1.countSize - node2.countSize;
        if (newResult == 0)
        {
          // The time difference is flipped when sortOrder is positive, so equal sizes always put
          // the newer node first. modifyTime 200 against 100 gives -1 for both sortOrder 1 and
          // sortOrder -1.
          newResult = sortOrder > 0 ? node2.modifyTime - node1.modifyTime : node1.modifyTime - node2.modifyTime;
        }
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
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public int compare(Object object1, Object object2)
  {
    FileNode node1 = (FileNode) object1;
    FileNode node2 = (FileNode) object2;
    return compareBySizeThenTime(node1, node2);
  }
}
