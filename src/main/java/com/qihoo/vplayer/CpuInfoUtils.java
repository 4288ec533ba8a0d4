/*
 * Maps the device ABI strings and parsed /proc/cpuinfo data to a short CPU label such as "v7neon",
 * "v6" or "x86". getCpuName asks getCpuInfos for family and features. On first use, getCpuInfos
 * reads the whole file through readConfigFromFile and caches one parser in a static field. It
 * chooses the parser type with the same armeabi test that getCpuName applies first.
 */
package com.qihoo.vplayer;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CpuInfoUtils {
    /**
     * Set on the first getCpuInfos call and reused afterwards, so /proc/cpuinfo is read only while
     * this is still null.
     */
    private static CpuInfoInterface mCpuInfoInstance =  null;
    
    private static final String CpuArchitectureArm = "armeabi";
    private static final String CpuArchitectureArm8_1 = "aarch64";
    private static final String CpuArchitectureArm8_2 = "arm64-v8a";
    private static final String CpuArchitectureX86= "x86";
    
    
    public static String getCpuName() {
        int cpuFamily = getCpuInfos().getCpuFamily();
        String strFeaturees = getCpuInfos().getFeatures();
        // Tested first and by substring, so any ABI containing "armeabi" (e.g. "armeabi-v7a")
        // takes this branch even if a 64-bit name appears in the other ABI field.
        if(Build.CPU_ABI.contains(CpuArchitectureArm)||Build.CPU_ABI2.contains(CpuArchitectureArm)){
            if ( cpuFamily == 7 ) {
                // equalsIgnoreCase needs the whole feature string to be "neon"; a value such as
                // "half neon" gives "v7".
                if (!TextUtils.isEmpty(strFeaturees) && strFeaturees.equalsIgnoreCase("neon") ) {
                    return "v7neon";
                } else {
                    return "v7";
                }
            } else {
                // Any family other than 7 is reported as v6.
                return "v6";
            }
        }else if(Build.CPU_ABI.contains(CpuArchitectureX86)||Build.CPU_ABI2.contains(CpuArchitectureX86)){
                return "x86";
        }else if(Build.CPU_ABI.contains(CpuArchitectureArm8_1)||Build.CPU_ABI2.contains(CpuArchitectureArm8_1)){
            return "v7neon";
        }else if(Build.CPU_ABI.contains(CpuArchitectureArm8_2)||Build.CPU_ABI2.contains(CpuArchitectureArm8_2)){
            return "v7neon";
        }else {
            // Unrecognised ABIs return the raw primary ABI string, e.g. "mips".
            return Build.CPU_ABI;
        }
    }  
    
    private static CpuInfoInterface getCpuInfos() {
        if ( mCpuInfoInstance == null ) {
            String configContent = readConfigFromFile();
            // Same armeabi test as getCpuName; every other ABI, including x86 and 64-bit ARM, gets
            // the Intel parser.
            if (Build.CPU_ABI.contains(CpuArchitectureArm) || Build.CPU_ABI2.contains(CpuArchitectureArm)) {
                mCpuInfoInstance = new CpuInfoArm(configContent);
            } else {
                mCpuInfoInstance = new CpuInfoIntel(configContent);
            }
        }
        return mCpuInfoInstance;
    }
    
    /**
     * Returns the file's lines, each followed by "\n". If the file is absent the result is an
     * empty string; after an IOException it is whatever was read before the failure.
     */
    private static String readConfigFromFile() {
        StringBuffer sb = new StringBuffer();
        File file = new File("/proc/cpuinfo");
        BufferedReader br = null ;
        FileReader fr = null;
        try {
            if ( file.exists() ) {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String text = null ;
                while ( ( text = br.readLine() )!=null){
                    sb.append(text);
                    sb.append("\n");
                }
                return sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close is attempted separately and any exception is ignored, so cleanup never
            // stops the method returning.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                }
            }
        }
        return sb.toString();                
    }
}
