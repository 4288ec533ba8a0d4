/*
 * Maps list positions to sections and back, using a fixed array of section titles and one item
 * count per section. Prefix sums are computed once in the constructor.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class ArraySectionIndexer implements SectionIndexer {

    private final String[] sections;
    private final int[] sectionStarts;
    private final int totalCount;

    public ArraySectionIndexer(String[] sections, int[] counts) {
        if ((sections == null) || (counts == null)) {
            throw new NullPointerException();
        }
        if (sections.length != counts.length) {
            throw new IllegalArgumentException(
                    "The sections and counts arrays must "
                            + "have the same length");
        }

        // The caller's array is kept, and its entries are trimmed in place; null titles become
        // empty strings.
        this.sections = sections;
        sectionStarts = new int[counts.length];

        int n = 0;
        for (int i=0; i<counts.length; i++) {
            if (this.sections[i] == null) {
                this.sections[i] = "";
            } else {
                this.sections[i] = this.sections[i].trim();
            }
            // sectionStarts holds prefix sums: counts {3, 2, 4} give starts {0, 3, 5} and a total
            // of 9.
            sectionStarts[i] = n;
            n += counts[i];
        }
        totalCount = n;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        return sectionStarts[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Position 0 always passes this check. Positions up to and including totalCount are mapped
        // to a section.
        if (position < 0 || (position != 0 && position > totalCount))  {
            return -1;
        }
        int index = Arrays.binarySearch(sectionStarts, position);
        // A miss returns -(insertion point) - 1, so -index - 2 names the section before the
        // insertion point. Example: position 4 searched in {0, 3, 5} gives -3, which returns 1.
        return index >= 0 ? index : -index - 2;
    }
}
