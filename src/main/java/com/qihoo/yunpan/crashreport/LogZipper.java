/*
 * Compresses one file or several files into a single zip archive with one entry per source, each
 * named by the file's bare name. Both methods replace any existing destination or create its
 * missing parent directories. They then copy data through a 1024-byte buffer and return true only
 * when the whole copy succeeds. Exceptions are printed and turned into a false result instead of
 * being thrown.
 */
package com.qihoo.yunpan.crashreport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogZipper {  

	final static private int BUFFER_SIZE = 1024;   
	
	public boolean zipFile(File sourceFile, File destFile) {  
		boolean bRet = false;
		// Returns false before touching the destination when the source is null or missing, or the
		// destination is null.
		if ((sourceFile == null) || (!sourceFile.exists()) || (destFile == null)) {
			return bRet;
		}
        ZipOutputStream zos = null;  
        BufferedInputStream bis = null;
        try {  
        	// Deleting and then recreating the destination makes the archive start empty; parent
        	// directories are only checked when the destination does not yet exist.
        	if (destFile.exists()) {
        		destFile.delete();
        	} else {
        		if (!destFile.getParentFile().exists()) {
        			destFile.getParentFile().mkdirs();
        		}  
        	}
        	destFile.createNewFile();
    		zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile), BUFFER_SIZE));  

	        byte data[] = new byte[BUFFER_SIZE];  
	        bis = new BufferedInputStream(new FileInputStream(sourceFile), BUFFER_SIZE);  
	        // Only the file name is used, so the source's directory path is not kept inside the
	        // archive.
	        ZipEntry entry = new ZipEntry(sourceFile.getName());  
	        zos.putNextEntry(entry);  
	        int count;  
	        while ((count = bis.read(data)) != -1) {  
	        	zos.write(data, 0, count);  
	        }
	        zos.flush();
	        // Reached only after every byte has been written; an exception earlier leaves the
	        // result false.
	        bRet = true;
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	try {
        		if (bis != null) {
        			bis.close();
        		}
        		if (zos != null) {
        			// The open entry is finished before close, which writes the archive's central
        			// directory.
        			zos.closeEntry();
        			zos.close();
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        return bRet;
    }    
	
	public boolean zipFiles(File[] sourceFiles, File destFile) { 
		boolean bRet = false;
		
		boolean isExisted = false;
		// Returns false unless at least one source exists; missing sources are later skipped
		// rather than failing the whole archive.
		for(File file : sourceFiles) {
			if(file.exists()) {
				isExisted = true;
				break;
			}
		}
		if (!isExisted) {
			return bRet;
		}
		if ((sourceFiles == null)  || (destFile == null)) {
			return bRet;
		}
		
        ZipOutputStream zos = null;  
        BufferedInputStream bis = null;
        try {
        	if (destFile.exists()) {
        		destFile.delete();
        	} else {
        		if (!destFile.getParentFile().exists()) {
        			destFile.getParentFile().mkdirs();
        		}
        	}
        	
        	destFile.createNewFile();
        	zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile), BUFFER_SIZE));  
	        
        	byte data[] = new byte[BUFFER_SIZE];  

        	for(File file : sourceFiles) {
    			if (file.exists()) {
    				// Two sources with the same name from different directories give a duplicate
    				// entry name, which putNextEntry rejects with an exception, so the method
    				// returns false.
    				ZipEntry entry = new ZipEntry(file.getName());  
    				zos.putNextEntry(entry);  
    				bis = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);  
    				int count;  
    				while ((count = bis.read(data)) != -1) {  
    					zos.write(data, 0, count);  
    				}
    				// Each input is closed after its entry, so only the last one opened is left
    				// for the finally block.
    				bis.close();
    			}            	
	        }  
	        zos.flush();
	        bRet = true;
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	try {
        		if (bis != null) {
        			bis.close();
        		}
        		if (zos != null) {
        			zos.closeEntry();
        			zos.close();
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        return bRet;
    }    
	
	
}
