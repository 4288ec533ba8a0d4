/*
 * Checks a package's signature file against that package's own signing certificate. The file, read
 * from the package's assets, starts with a version, flags, a level and a UTF string, followed by a
 * length-prefixed signature. Those header values and a certificate hash are concatenated, hashed
 * with SHA-1, and checked against the stored signature using a fixed public key. readHeader fills
 * instance fields that buildKey, getCertInfo and the no-argument debug check reuse, so a header
 * must be read before they give meaningful results.
 */
package com.qihoo360.accounts.sso.signature;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo360.accounts.codec.CertUtils;
import com.qihoo360.accounts.codec.SignatureUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public class SignatureVerifier {
    
    private static final String TAG = "ACCOUNT.SignatureParser";
    
    private static final String debugCertificate = "55AA55AADEBUGCERTIFICATEAA55AA55";

    /**
     * This field and the three below it are set only by readHeader, and buildKey concatenates
     * them.
     */
    private int version;

    private int flags;

    private int level;

    private String value;
    
    private byte[] signatureBytes;

    private final String packageName;
    
    // Cert info
    private CertInfo certInfo;

    public SignatureVerifier(String packageName) {
        this.packageName = packageName;
    }

    public boolean verifySignature(final Context contex) {
    	boolean result = false;
        try {
        	// Only the first hash is used. A null or empty result returns false before the file is
        	// touched.
        	String[] xxx = CertUtils.getSignatureHashes(contex, packageName);
            if (xxx == null || xxx.length <= 0) {
            	return false;
            }
            
        	// Opens a context for the other package in order to read its assets. An unknown
        	// package throws NameNotFoundException, and the method returns false.
        	Context packageContext = contex.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        	InputStream sigIn = packageContext.getResources().getAssets().open("qihoo360account.sig");
            readHeader(sigIn);
            
            // The key combines the header just read with the APK's first certificate hash.
            String keyBuffer = buildKey(xxx[0]);
            byte[] keyBufferBytesHash = SignatureUtils.sha1(keyBuffer);
            // If any of the checked exceptions listed below is thrown, result stays false.
            result = SignatureUtils.verifySignature(SignatureUtils.PUBLIC_KEY, keyBufferBytesHash, getSignatureBytes());	               
            
        } catch (PackageManager.NameNotFoundException e) {
        } catch (IOException e) {
        } catch (InvalidKeyException e){
        } catch (NoSuchAlgorithmException e){
        } catch (InvalidKeySpecException e){
        } catch (SignatureException e){
        }
        return result;
    }
    
    /**
     * 校验Debug版本证书
     * @param context
     * @return 返回true说明是Debug Certificate
     */
    public boolean verifyDebugCertificate(final Context context) {
    	// Works like verifySignature, but builds the key from the fixed debug constant instead of
    	// the APK's certificate hash, and swallows every exception.
    	boolean result = false;
        try {
        	Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        	InputStream sigIn = packageContext.getResources().getAssets().open("qihoo360account.sig");
            readHeader(sigIn);
            
            String keyBuffer = buildKey(debugCertificate);
            byte[] keyBufferBytesHash = SignatureUtils.sha1(keyBuffer);
            result = SignatureUtils.verifySignature(SignatureUtils.PUBLIC_KEY, keyBufferBytesHash, getSignatureBytes());	   
            
        } catch (Exception e) {}
        return result;
    }
    
    /**
     * Debug Certificate, checked against the header already read
     */
    public boolean verifyDebugCertificate(){
    	// Nothing is re-read here; the key and signature come from the last header read by a
    	// context-taking method.
    	boolean result = false;
    	try{    	
    		String keyBuffer = buildKey(debugCertificate);
            byte[] keyBufferBytesHash = SignatureUtils.sha1(keyBuffer);
            result = SignatureUtils.verifySignature(SignatureUtils.PUBLIC_KEY, keyBufferBytesHash, getSignatureBytes());	            
    	} catch (Exception e) {}
    	return result;
    }
    
    private void readHeader(InputStream in) throws IOException {
        // Reads big-endian ints and a modified-UTF-8 string in DataInputStream format. A stream
        // that ends inside the header throws EOFException, which is an IOException.
        DataInputStream sigIn = new DataInputStream(in);
        this.version = sigIn.readInt();
        this.flags = sigIn.readInt();
        this.level = sigIn.readInt();
        this.value = sigIn.readUTF();
        
        int length = sigIn.readInt();
        // A negative length is rejected. A length of zero gives an empty signature array.
        if (length < 0) {
            throw new IOException("Invalid signature length: " + length);
        }
        ByteArrayOutputStream sigOut = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int remaining = length;
        // Copies in chunks of up to 4096 bytes. If the stream ends early, the loop stops and
        // signatureBytes holds fewer bytes than declared, for example 10 of a declared 300.
        while (remaining > 0) {
            int n = sigIn.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                break;
            }
            sigOut.write(buffer, 0, n);
            remaining -= n;
        }
        signatureBytes = sigOut.toByteArray();

        int packageNameHash = packageName.hashCode();
        // A new CertInfo is created on each header read, with kind left at 0.
        certInfo = new CertInfo(packageNameHash, this.flags, this.level, this.value);
    }

    public String buildKey(String signatureHashFromApk) {
        StringBuffer buf = new StringBuffer();
        // Numbers are appended in decimal with no separators. For example, version 1, flags 3,
        // level 0, value "x" and hash "ab" give "130xab".
        buf.append(version).append(flags).append(level).append(value).append(signatureHashFromApk);
        return buf.toString();
    }

	public byte[] getSignatureBytes() {
		return signatureBytes;
	}
	
	/**
	 * Null until a header has been read.
	 */
	public CertInfo getCertInfo() {
        return certInfo;
    }
	
}
