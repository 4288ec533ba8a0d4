package com.qihoo360.mobilesafe.businesscard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Group titles that name the same group in different words or languages, so a restored contact
 * joins the phone's own group of that name.
 */
public class ContactGroupSimilarWords {

    public static class SimilarWordItem {

        public final String mWord;

        SimilarWordItem(String word) {
            mWord = word;
        }
    }

    public static class SimilarWordGroup {

        public final List<SimilarWordItem> mSimilarGroup = new ArrayList<SimilarWordItem>();

        SimilarWordGroup(String... words) {
            for (String word : words) {
                mSimilarGroup.add(new SimilarWordItem(word));
            }
        }
    }

    /**
     * Each group holds titles naming one group; a title matching any word in a group matches them
     * all. Adding a group means adding every spelling of it.
     */
    public final List<SimilarWordGroup> mSimilars = new ArrayList<SimilarWordGroup>();

    public ContactGroupSimilarWords() {
        mSimilars.add(new SimilarWordGroup("Friends", "朋友", "好友"));
        mSimilars.add(new SimilarWordGroup("Family", "家人", "家庭"));
        mSimilars.add(new SimilarWordGroup("Coworkers", "同事"));
        mSimilars.add(new SimilarWordGroup("Classmates", "同学"));
    }
}
