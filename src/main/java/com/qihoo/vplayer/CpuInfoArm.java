/*
 * Parses the text of an ARM cpuinfo listing into a map keyed by a fixed set of field names, and
 * answers ABI, family and NEON questions from it. The constructor passes the whole text to
 * readLineFromContentString, which sends each non-blank line to dealwithConfigLine. That method
 * splits the line on colons, maps its key through findLineKey, keeps the first value seen for each
 * key and counts processor lines into cpuCount. Once the text has been read, the count is stored
 * under "CPU count".
 */
package com.qihoo.vplayer;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

class CpuInfoArm implements CpuInfoInterface {
    private static final String ARM_CPU_KEY_PROCESSOR = "Processor";
    private static final String ARM_CPU_KEY_BOGOMIPS = "BogoMIPS";
    private static final String ARM_CPU_KEY_HARDWARE = "Hardware";
    private static final String ARM_CPU_KEY_REVISION = "Revision";
    private static final String ARM_CPU_KEY_SERIAL = "Serial";
    private static final String ARM_CPU_KEY_FEATURES = "Features";
    private static final String ARM_CPU_KEY_CPU_IMPLEMENTER = "CPU implementer";
    private static final String ARM_CPU_KEY_CPU_ARCHITECTURE = "CPU architecture";
    private static final String ARM_CPU_KEY_CPU_VARIANT = "CPU variant";
    private static final String ARM_CPU_KEY_CPU_PART = "CPU part";
    private static final String ARM_CPU_KEY_CPU_REVISION = "CPU revision";
    private static final String ARM_CPU_KEY_CPU_COUNT = "CPU count";

    /**
     * Recognised keys: findLineKey maps a line's key onto one of these, ignoring case, and lines
     * whose key matches none of them are dropped.
     */
    private static final String[] ARM_CPU_KEYS = {ARM_CPU_KEY_PROCESSOR, ARM_CPU_KEY_BOGOMIPS, ARM_CPU_KEY_FEATURES,
                                            ARM_CPU_KEY_CPU_IMPLEMENTER, ARM_CPU_KEY_CPU_ARCHITECTURE, ARM_CPU_KEY_CPU_VARIANT,
                                            ARM_CPU_KEY_CPU_PART, ARM_CPU_KEY_CPU_REVISION, ARM_CPU_KEY_CPU_COUNT,
                                            ARM_CPU_KEY_HARDWARE, ARM_CPU_KEY_REVISION, ARM_CPU_KEY_SERIAL};

    private HashMap<String, String> cpuInfos = new HashMap<String, String>();  
    /**
     * Accumulates across calls, so reading a second text adds its processor lines to the earlier
     * count.
     */
    private int cpuCount = 0;
    
    public CpuInfoArm(String content) {
        readLineFromContentString(content);
    }
    
    @Override
    public void readLineFromContentString(String content) {
        BufferedReader br = new BufferedReader(new StringReader(content));
        String text = null;
        try {
            while ( ( text = br.readLine() )!=null){
                if (text.isEmpty() | text.trim().isEmpty()) {
                    continue;
                }
                dealwithConfigLine(text);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }     
        // Written after the loop with a plain put rather than the first-wins check, so it always
        // holds the latest total, even when reading stops early on an exception.
        cpuInfos.put(ARM_CPU_KEY_CPU_COUNT, Integer.toString(cpuCount));            
    }
    
    private void dealwithConfigLine(String line) {
        if (line.isEmpty() | line.trim().isEmpty()) {
            return ;
        }
        // Only the text between the first and second colon becomes the value, so "Serial : 00:11"
        // stores 00. A line with no colon, or with nothing after its only colon, splits into one
        // element and is ignored.
        String[] words = line.split(":");
        String key = new String();
        String value = new String();
        
        if (words.length >= 2 ) {
            key = words[0];
            value = words[1];
            key = key.trim();
            value = value.trim();  
            // Tested before findLineKey because the lowercase per-core key maps to the same stored
            // key "Processor". For example, "Processor : ARMv7", "processor : 0", "processor : 1"
            // store ARMv7 and count 2, while a text starting with "processor : 0" stores 0 and
            // counts 1.
            boolean coreLine = key.equals("processor");
            
            key = findLineKey(key);
            if ((!key.isEmpty()) && (!cpuInfos.containsKey(key))) {
                cpuInfos.put(key, value);
                if (coreLine) {
                    cpuCount ++;
                }
            } else if (cpuInfos.containsKey(key) ) {
                // every further "Processor" line counts one more core
                if (key.equals(ARM_CPU_KEY_PROCESSOR)) {
                    cpuCount ++;
                }
            }
        }
    }
    
    /**
     * Returns the entry of ARM_CPU_KEYS in its own spelling when it equals the line key ignoring
     * case, or an empty string when none does. No two keys are equal ignoring case, so at most one
     * entry matches.
     */
    private String findLineKey(String lineKey) {
        String out_result = new String();
        String inputString = lineKey.replace("\\s", "");
        String cmpString = new String();
        for (int index = 0;index < ARM_CPU_KEYS.length;index ++) {
            cmpString = ARM_CPU_KEYS[index];
            cmpString = cmpString.replace("\\s", "");
            if (inputString.compareToIgnoreCase(cmpString) == 0) {
                out_result = ARM_CPU_KEYS[index];
            }
        }        
        
        return out_result;
    }
    
    @Override
    public String toString() {
        // HashMap iteration order is unspecified, so the key/value lines come out in no fixed
        // order.
        Iterator<String> iter = cpuInfos.keySet().iterator();
        StringBuilder outText = new StringBuilder();
        while(iter.hasNext()){
            String key = iter.next();
            String val = cpuInfos.get(key);
            outText.append(key);
            outText.append(" : ");
            String out_temp = val.toString();
            outText.append(out_temp);
            outText.append("\n");              
        }
        
        return outText.toString();
    }
    
    @Override
    public String getProcessor() {
        return "armeabi";
    }  
    
    @Override
    public int getCpuFamily() {
        // Gives 7 for an ABI ending in armeabi-v7a and 6 for one ending in plain armeabi. CPU_ABI2
        // is consulted only when the primary ABI gives neither, so CPU_ABI x86 with CPU_ABI2
        // armeabi yields 6, and 0 means both failed.
        int cpu_family = 0;
        if (Build.CPU_ABI.endsWith("armeabi-v7a")) {
            cpu_family = 7;
        } else if (Build.CPU_ABI.endsWith("armeabi")) {
            cpu_family = 6;
        }
        
        if (cpu_family == 0) {
            if (Build.CPU_ABI2.endsWith("armeabi-v7a")) {
                cpu_family = 7;
            } else if (Build.CPU_ABI2.endsWith("armeabi")) {
                cpu_family = 6;
            }
        }
        
        return cpu_family;
    }
    
    @Override
    public String getFeatures() {
        String strFeatures = cpuInfos.get(ARM_CPU_KEY_FEATURES);
        // A substring test on the whole Features value. It yields "neon" or an empty string, never
        // null, including when no Features line was read.
        if ( strFeatures != null && strFeatures.contains("neon") ) {
            return "neon";
        }
        return "";          
    }    
}
