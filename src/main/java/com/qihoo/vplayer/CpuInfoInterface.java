/*
 * Parses CPU info text and reports processor name, family and feature string.
 */
package com.qihoo.vplayer;

interface CpuInfoInterface {
    public void readLineFromContentString(String str);
    
    public String getProcessor();
    
    public int getCpuFamily();
    
    public String getFeatures();
}
