/*
 * Orders FileNodes by type, larger type first. Ties are broken by numeric nid or by modifyTime, as
 * byId selects, then by nv. sortOrder sets the direction.
 */
package com.qihoo.yunpan.phone.misc;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

public class IdOrTimeComparator implements Comparator
{
  private int sortOrder = -1;
  private boolean byId;

  public IdOrTimeComparator(int sortOrder, boolean byId)
  {
    this.sortOrder = sortOrder;
    this.byId = byId;
  }

  public int compareByIdOrTime(FileNode node1, FileNode node2)
  {
    int result = 0;
    try
    {
      // Larger type sorts first: types 1 and 0 give -1.
      result = (int) (node1.type - node2.type) * -1;
      if (result == 0)
      {
        long newResult = byId ? Long.parseLong(node1.nid) - Long.parseLong(node2.nid)
            : (node1.modifyTime - node2.modifyTime);
        if (newResult == 0)
        {
          newResult = node1.nv - node2.nv;
        }
        // Only the sign of newResult is kept, scaled by sortOrder. With sortOrder -1, modifyTime
        // 200 against 100 gives -1, so the newer node comes first.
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
      // A failure such as a non-numeric nid leaves result at 0, so the pair counts as equal.
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public int compare(Object object1, Object object2)
  {
    FileNode node1 = (FileNode) object1;
    FileNode node2 = (FileNode) object2;
    return compareByIdOrTime(node1, node2);
  }
}
