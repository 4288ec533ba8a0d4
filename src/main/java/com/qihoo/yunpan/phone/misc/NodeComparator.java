/*
 * Sorts FileNodes in one of four modes, set at construction or through setMode. Modes 1 to 3 first
 * put larger types first. Modes 1 and 4 move priority ids to the front, mode 2 moves them to the
 * back, and mode 3 compares currentNode apart. Names break the remaining ties in the configured
 * direction.
 */
package com.qihoo.yunpan.phone.misc;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

public class NodeComparator implements Comparator
{
  private int mode;
  private int direction = -1;
  /**
   * The caller's set itself is stored, not a copy, so addPriorityId also changes the caller's set.
   */
  HashSet<String> priorityIds = new HashSet<String>();
  private Collator collator = null;
  private FileNode currentNode;
  private String filterKey;

  @Override
  public int compare(Object object1, Object object2)
  {
    FileNode node1 = (FileNode) object1;
    FileNode node2 = (FileNode) object2;
    return compareNodes(node1, node2);
  }

  public NodeComparator(int currentDirection, HashSet<String> priority, int currentMode)
  {
    mode = currentMode;
    // A direction of 2 is stored as -1; any other value is used as given.
    if (2 == currentDirection)
      direction = -1;
    else
      direction = currentDirection;
    // A collator with Chinese rules, used for names in mode 3 and when both names start with a
    // Chinese character.
    collator = Collator.getInstance(Locale.CHINA);
    priorityIds = priority;
  }

  public FileNode getCurrentNode()
  {
    return currentNode;
  }

  public void setCurrentNode(FileNode file)
  {
    this.currentNode = file;
  }

  public int compareNodes(FileNode node1, FileNode node2)
  {
    int result = 0;
    try
    {
      // 比较
      result = compareWithMode(node1, node2, mode, currentNode);
    }
    catch (Throwable e)
    {
      // A failure, such as an empty name or a null currentNode in mode 3, makes the pair compare
      // as equal.
      e.printStackTrace();
    }

    return result;
  }

  private int compareWithMode(FileNode node1, FileNode node2, int mode, FileNode currentNode)
  {
    int result = 0;
    if (mode == 1)
    {
      result = (int) (node1.type - node2.type) * -1;
      if (result == 0)
      {
        // Priority ids come first; two priority ids are ordered by name.
        return priorityIds.contains(node1.nid) ? (priorityIds.contains(node2.nid) ? compareByName(node1, node2) : -1) : priorityIds.contains(node2.nid) ? 1 : compareByName(node1, node2);
      }
    }
    else if (mode == 2)
    {
      result = (int) (node1.type - node2.type) * -1;
      if (result == 0)
      {
        if(priorityIds.contains(node1.nid)){
            // Mode 2 moves priority ids behind other nodes, and identical nids compare as 0 before
            // anything else.
            return node1.nid.equals(node2.nid) ? 0 : priorityIds.contains(node2.nid) ? compareByName(node1, node2) : 1;
        }else if(priorityIds.contains(node2.nid)){
            return node1.nid.equals(node2.nid) ? 0 : -1;
        }else{
            return node1.nid.equals(node2.nid) ? 0 : compareByName(node1, node2);
        }
      }
    }
    else if (mode == 3)
    {
      result = (int) (node1.type - node2.type) * -1;
      if (result == 0)
      {
        // When one node matches currentNode, the two names are compared by the collator without
        // applying direction.
        return node1.nid.equals(currentNode.nid) ? collator.compare(currentNode.name, node2.name) : (node2.nid.equals(currentNode.nid) ? collator.compare(node1.name, currentNode.name)
            : compareByName(node1, node2));
      }
    }
    else if (mode == 4)
    {
      // Mode 4 skips the type comparison.
      return priorityIds.contains(node1.nid) ? (priorityIds.contains(node2.nid) ? compareByName(node1, node2) : -1) : priorityIds.contains(node2.nid) ? 1 : compareByName(node1, node2);
    }
    
    
    // Reached when types differ in modes 1 to 3. For any other mode, every pair compares as 0.
    return result;
  }

  public void addPriorityId(String id)
  {
    if (priorityIds != null)
      priorityIds.add(id);
  }

  public String getFilterKey()
  {
    return filterKey;
  }

  public void setFilterKey(String filterKey)
  {
    this.filterKey = filterKey;
  }

  public int getMode()
  {
    return mode;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  private int compareByName(FileNode node1, FileNode node2)
  {
    int result = node1.name.compareTo(node2.name);
    char[] ch1 = node1.name.toCharArray();
    char[] ch2 = node2.name.toCharArray();
    // Plain String.compareTo is used unless both names begin with a Chinese character. direction
    // -1 flips the sign, so a raw result of -1 becomes 1 and node2 sorts first.
    if (!CommonUtils.isChineseChar(ch1[0]) || !CommonUtils.isChineseChar(ch2[0]))
    {
      result *= direction;
    }
    else
    {
      result = collator.compare(node1.name, node2.name) * direction;
    }
    return result;
  }
}
