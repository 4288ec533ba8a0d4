/*
 * Plain holder for two public lists, both null until a caller assigns them.
 */
package com.qihoo.yunpan.phone.widget;

import android.util.Pair;

import java.util.List;

public class SectionData
{
    public List<Pair<Integer, Pair<Integer, Integer>>> items; 
    public List<Integer> positions;
    public SectionData()
    {
        super();
    }
}
