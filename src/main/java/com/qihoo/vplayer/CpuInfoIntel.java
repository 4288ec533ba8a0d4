/*
 * Parses an x86 cpuinfo listing into a map keyed by a fixed list of field names, reading at most
 * as many non-blank lines as there are known keys. Each line's position is passed along, so
 * dealwithConfigLine first tries the key expected at that position in INTEL_CPU_KEYS and only then
 * searches the whole list. The first value stored for a key is kept. The interface queries report
 * a fixed x86 name, family 0 and the raw flags value.
 */
package com.qihoo.vplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

class CpuInfoIntel implements CpuInfoInterface {
    private static final String INTEL_CPU_KEY_PROCESSOR = "processor";
    private static final String INTEL_CPU_KEY_VENDOR_ID = "vendor_id";
    private static final String INTEL_CPU_KEY_CPU_FAMILY = "cpu family";
    private static final String INTEL_CPU_KEY_MODEL = "model";
    private static final String INTEL_CPU_KEY_MODEL_NAME = "model name";
    private static final String INTEL_CPU_KEY_STEPPING = "stepping";
    private static final String INTEL_CPU_KEY_MICROCODE = "microcode";
    private static final String INTEL_CPU_KEY_CPU_MHZ = "cpu MHz";
    private static final String INTEL_CPU_KEY_CACHE_SIZE = "cache size";
    private static final String INTEL_CPU_KEY_PHYSICAL_ID = "physical id";
    private static final String INTEL_CPU_KEY_SIBLINGS = "siblings";
    private static final String INTEL_CPU_KEY_CORE_ID = "core id";
    private static final String INTEL_CPU_KEY_CPU_CORES = "cpu cores";
    private static final String INTEL_CPU_KEY_APICID = "apicid";
    private static final String INTEL_CPU_KEY_INITIAL_APICID = "initial apicid";
    private static final String INTEL_CPU_KEY_FDIV_BUG = "fdiv_bug";
    private static final String INTEL_CPU_KEY_F00F_BUG = "f00f_bug";
    private static final String INTEL_CPU_KEY_COMA_BUG = "coma_bug";
    private static final String INTEL_CPU_KEY_FPU = "fpu";
    private static final String INTEL_CPU_KEY_FPU_EXCEPTION = "fpu_exception";
    private static final String INTEL_CPU_KEY_CPUID_LEVEL = "cpuid level";
    private static final String INTEL_CPU_KEY_WP = "wp";
    private static final String INTEL_CPU_KEY_FLAGS = "flags";
    private static final String INTEL_CPU_KEY_BOGOMIPS = "bogomips";
    private static final String INTEL_CPU_KEY_CLFLUSH_SIZE = "clflush size";
    private static final String INTEL_CPU_KEY_CACHE_ALIGNMENT = "cache_alignment";
    private static final String INTEL_CPU_KEY_ADDRESS_SIZES = "address sizes";
    private static final String INTEL_CPU_KEY_POWER_MANAGEMENT = "power management";

    /**
     * Order matters: it is the line order getCurrentMapKey expects, and its length caps how many
     * non-blank lines are read.
     */
    private static final String[] INTEL_CPU_KEYS = {INTEL_CPU_KEY_PROCESSOR, INTEL_CPU_KEY_VENDOR_ID,
                                                    INTEL_CPU_KEY_CPU_FAMILY, INTEL_CPU_KEY_MODEL,
                                                    INTEL_CPU_KEY_MODEL_NAME, INTEL_CPU_KEY_STEPPING, INTEL_CPU_KEY_MICROCODE,
                                                    INTEL_CPU_KEY_CPU_MHZ, INTEL_CPU_KEY_CACHE_SIZE, INTEL_CPU_KEY_PHYSICAL_ID,
                                                    INTEL_CPU_KEY_SIBLINGS, INTEL_CPU_KEY_CORE_ID, INTEL_CPU_KEY_CPU_CORES,
                                                    INTEL_CPU_KEY_APICID, INTEL_CPU_KEY_INITIAL_APICID, INTEL_CPU_KEY_FDIV_BUG,
                                                    INTEL_CPU_KEY_F00F_BUG, INTEL_CPU_KEY_COMA_BUG, INTEL_CPU_KEY_FPU,
                                                    INTEL_CPU_KEY_FPU_EXCEPTION, INTEL_CPU_KEY_CPUID_LEVEL, INTEL_CPU_KEY_WP,
                                                    INTEL_CPU_KEY_FLAGS, INTEL_CPU_KEY_BOGOMIPS, INTEL_CPU_KEY_CLFLUSH_SIZE,
                                                    INTEL_CPU_KEY_CACHE_ALIGNMENT, INTEL_CPU_KEY_ADDRESS_SIZES,
                                                    INTEL_CPU_KEY_POWER_MANAGEMENT};
    
    private HashMap<String, String> cpuInfos = new HashMap<String, String>();
    
    public CpuInfoIntel(String content) {
        readLineFromContentString(content);
    }
    
    @Override
    public void readLineFromContentString(String content) {
        // Counts non-blank lines only, so blank lines neither shift the expected key position nor
        // use up the line limit.
        int index = 0;
        BufferedReader br = new BufferedReader(new StringReader(content));
        String text = null;
        try {
            while ( ( text = br.readLine() )!=null){
                if (text.isEmpty() | text.trim().isEmpty()) {
                    continue;
                }
                
                // only the first processor block is parsed
                if(index > INTEL_CPU_KEYS.length - 1) {
                    break;
                }
                
                dealwithConfigLine(text, index);
                index++;
            }
        } catch (IOException e) {
            // The exception is printed and whatever was stored before it stays in the map.
            e.printStackTrace();
        }            
    }
    
    private void dealwithConfigLine(String line, int index) {
        if (line.isEmpty() | line.trim().isEmpty()) {
            return ;
        }
        // A line such as "power management:" splits into one element because trailing empty parts
        // are dropped; the key is then kept untrimmed and the value stays empty. A line made only
        // of colons yields no elements and is skipped. Any text after a second colon is discarded.
        String[] words = line.split(":");
        String key = new String();
        String value = new String();
        
        int split_count = words.length;
        if (split_count >= 1) {
            if (split_count == 1) {
                key = words[0];
            } else if(split_count > 1) {
                key = words[0];
                value = words[1];
                key = key.trim();
                value = value.trim();                  
            }
            
            // The positional guess handles the usual layout with one comparison. When a line is
            // out of place, the full search still finds it: for example, if the microcode line is
            // missing, cpu MHz arrives at position 6, fails against microcode, and findLineKey
            // maps it to cpu MHz.
            String mapkey = getCurrentMapKey(index, key);
            if (mapkey.isEmpty()) {
                mapkey = findLineKey(key);
            }

            // The first value wins, so a repeated key on a later line never replaces an earlier
            // one, and keys that match nothing are dropped.
            if ((!mapkey.isEmpty()) && (!cpuInfos.containsKey(mapkey))) {
                cpuInfos.put(mapkey, value);
            } 
        }
    }
    
    /**
     * Returns the key at position index only when the line key equals it ignoring case, and
     * otherwise an empty string; an index outside the array also gives an empty string.
     */
    private String getCurrentMapKey(int index, String lineKey) {
        String out_result = new String();
        
        String inputString = lineKey.replace("\\s", "");
        if (index >= 0 && index <= (INTEL_CPU_KEYS.length - 1)) {
            String symbol = INTEL_CPU_KEYS[index];
            symbol = symbol.replace("\\s", "");
            if (inputString.compareToIgnoreCase(symbol) == 0) {
                out_result = INTEL_CPU_KEYS[index];
            }
        }
        
        return out_result;
    }
    
    /**
     * A full scan over INTEL_CPU_KEYS ignoring case that returns the listed spelling or an empty
     * string. No two keys are equal ignoring case, so the result does not depend on the order of
     * the scan.
     */
    private String findLineKey(String lineKey) {
        String out_result = new String();
        String inputString = lineKey.replace("\\s", "");
        
        String cmpString = new String();
        for (int index = 0;index < INTEL_CPU_KEYS.length;index ++) {
            cmpString = INTEL_CPU_KEYS[index];
            cmpString = cmpString.replace("\\s", "");
            if (inputString.compareToIgnoreCase(cmpString) == 0) {
                out_result = INTEL_CPU_KEYS[index];
            }
        }
        
        return out_result;
    }
    
    @Override
    public String toString() {
        // Lines follow HashMap iteration order, which is unspecified.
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
        return "x86";
    }
    
    @Override
    public int getCpuFamily() {
        // No family is derived for this processor kind; 0 is returned whatever was parsed.
        return 0;
    }
    
    @Override
    public String getFeatures() {
        // Returns the whole flags value rather than a single feature name. It is null when no
        // flags line was stored, for example when the line limit was reached before the flags
        // line.
        return cpuInfos.get(INTEL_CPU_KEY_FLAGS);        
    }   
}
