/*
 * One option group: a mode, a label, a list of item strings, and enabled and selected flags.
 */
package com.qihoo.yunpan.core.beans;

import java.util.ArrayList;

public class OptionSet {

    public int mode;
    public String label;
    public ArrayList<String> items;
    public boolean enabled;
    public boolean selected;
}
