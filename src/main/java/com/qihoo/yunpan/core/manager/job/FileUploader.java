/*
 * Uploads a local file to the server in 512 KiB blocks through UploadApi. computeHashes reads the
 * file once, recording each block's offset, size and SHA1 hex, and a file hash taken over the
 * joined block hashes. uploadFile signs the qid, hash, name and size and asks for an upload
 * address. It returns at once when the server reports auto-commit, and registers the file through
 * addSyncFile when the server already has it. Otherwise it sends the hash list, uploads each block
 * the server lacks, commits and registers the file. uploadFileWithMode runs the same steps without
 * the commit, stopping early depending on mode.
 */
package com.qihoo.yunpan.core.manager.job;

import android.text.TextUtils;

import com.qihoo.yunpan.core.api2.Api;
import com.qihoo.yunpan.core.api2.UploadApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.event.UploadBlock;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.database.LocalRandomAccessFile;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.HashUtil;
import com.qihoo.yunpan.core.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.json.JSONException;

public class FileUploader {
    static final String TAG = "doUpload";

    public static FileNode uploadFile(String filePath, String fileNameOnServer, User user) throws IOException, NoSuchAlgorithmException,
            JSONException {
        File f = new File(filePath);
        // 拿到分块的hash和总和拼起来的hash
        UploadJob job = computeHashes(f);
        long fsize = f.length();
        String strFSize = String.valueOf(fsize);

        // 取文件最后修改的毫秒除以1000，得到秒
        long mtime = f.lastModified() / 1000;
        String strMtime = String.valueOf(mtime);

        // The signature covers only qid, fhash, fname and fsize, signed with DeviceInfo.appSecret;
        // mtime is not among the signed fields.
        ArrayList<NameValuePair> data = Api.appendParams(null, "qid", user.userCenterUser.qid, "fhash", job.md5, "fname",
                fileNameOnServer, "fsize", strFSize);
        String signedParams = Api.signParams(data, DeviceInfo.appSecret);
        UploadJob addressJob = UploadApi.getUploadAddress(fileNameOnServer, strFSize, strMtime, strMtime, "0", job.md5,
                signedParams, "1", user, null);

        // autoCommit is compared through String.valueOf, so the test holds whether the field is a
        // number or a string, as long as it prints as 1.
        if ("1".equals(String.valueOf(addressJob.autoCommit)) && !TextUtils.isEmpty(addressJob.fileName)) {
            return addressJob.node;
        } else {

            if (addressJob.found == 1) {	// 文件已存在
                return UploadApi.addSyncFile(addressJob.fileHash, addressJob.parentId2, user, "1", null);
            } else {

                UploadPart part = new UploadPart();

                // The first part carries the computed hash job as JSON rather than file bytes; the
                // response supplies extraInfo and the list of blocks to send.
                part.data = job.toJson().getBytes();
                part.charset = "file.dat";
                part.fileName = "file";
                part.contentType = ContentType.APPLICATION_JSON;

                // 获得上传的extra信息
                UploadJob requestJob = UploadApi.requestUpload(addressJob.gid, addressJob.cloudInfo, fileNameOnServer,
                        strFSize, strMtime, strMtime, "0", job.md5, addressJob.fileHash, part, user, null);
                String extra = requestJob.extraInfo;
                // 上传分块
                LocalRandomAccessFile raf = new LocalRandomAccessFile(filePath);

                // Same size as the blocks in computeHashes, so one readAt fetches one whole block.
                byte[] cache = new byte[524288];

                for (UploadBlock block : (ArrayList<UploadBlock>) requestJob.blocks) {
                    // Blocks the server already has are marked found and skipped.
                    if (block.found == 1)
                        continue;

                    part = new UploadPart();

                    int len = raf.readAt(block.offset, cache);

                    byte[] data2 = null;
                    // A short read, as for the tail block, is copied into an exact-length array: a
                    // 1,200,000-byte file's third block starts at 1,048,576 and yields 151,424
                    // bytes.
                    if (len != cache.length) {
                        data2 = new byte[len];
                        System.arraycopy(cache, 0, data2, 0, len);
                    } else {
                        // A full read hands over the shared buffer itself, which the next readAt
                        // overwrites.
                        data2 = cache;
                    }

                    part.data = data2;
                    part.fileName = "file";
                    part.contentType = ContentType.DEFAULT_BINARY;
                    part.charset = "file.dat";

                    UploadApi.uploadBlock(addressJob.gid, addressJob.cloudInfo, extra, block.localPath, block.index,
                            block.offset, block.size, "0", part, user, null);

                }

                // 提交
                UploadJob commitJob = UploadApi.commitUpload(addressJob.gid, addressJob.cloudInfo, extra, "1", user, null);
                
                // 文件的hash是把每个分块的hash拼起来再hash获得的
                FileNode result = UploadApi.addSyncFile(commitJob.remoteName, commitJob.parentId2, user, "1", null);
                
                // The check only logs on a match and reports no mismatch; the caller receives the
                // node from a second addSyncFile call made with the same arguments.
                if (result.fileHash.equals(addressJob.md5)) {
                    Logger.info("doUpload", "fileHash is correct");
                }
                
                return UploadApi.addSyncFile(commitJob.remoteName, commitJob.parentId2, user, "1", null);
            }

        }
    
    }

    /**
     * Mode 1 returns the local hash job without any network call. Mode 4 returns it after the
     * blocks are sent when the file was new. Any other mode returns the server's address job,
     * whether the file was found or uploaded. No commitUpload or addSyncFile call is made here.
     */
    public static UploadJob uploadFileWithMode(String filePath, String fileNameOnServer, User user, int mode)
            throws IOException, NoSuchAlgorithmException, JSONException {
        File f = new File(filePath);
        // 拿到分块的hash和总和拼起来的hash
        UploadJob job = computeHashes(f);
        long fsize = f.length();
        String strFSize = String.valueOf(fsize);

        // 取文件最后修改的毫秒除以1000，得到秒
        long mtime = f.lastModified() / 1000;
        String strMtime = String.valueOf(mtime);

        if (mode != 1) {

            ArrayList<NameValuePair> data = Api.appendParams(null, "qid", user.userCenterUser.qid, "fhash", job.md5, "fname",
                    fileNameOnServer, "fsize", strFSize);
            
            String signedParams = Api.signParams(data, DeviceInfo.appSecret);

            UploadJob addressJob = UploadApi.getUploadAddress(fileNameOnServer, strFSize, strMtime, strMtime, "0",
                    job.md5, signedParams, "1", user, null);

            if ("1".equals(String.valueOf(addressJob.autoCommit)) && !TextUtils.isEmpty(addressJob.fileName)) {
                // 此情况不作特殊处理
            }

            if (addressJob.found != 1) {	// 文件未存在，则进行文件上传

                UploadPart part = new UploadPart();

                part.data = job.toJson().getBytes();
                part.charset = "file.dat";
                part.fileName = "file";
                part.contentType = ContentType.APPLICATION_JSON;

                // 获得上传的extra信息
                UploadJob requestJob = UploadApi.requestUpload(addressJob.gid, addressJob.cloudInfo, fileNameOnServer,
                        strFSize, strMtime, strMtime, "0", job.md5, addressJob.fileHash, part, user, null);
                String extra = requestJob.extraInfo;
                // 上传分块
                LocalRandomAccessFile raf = new LocalRandomAccessFile(filePath);

                byte[] cache = new byte[524288];

                for (UploadBlock block : (ArrayList<UploadBlock>) requestJob.blocks) {
                    if (block.found == 1)
                        continue;

                    part = new UploadPart();

                    int len = raf.readAt(block.offset, cache);

                    byte[] data2 = null;
                    if (len != cache.length) {
                        data2 = new byte[len];
                        System.arraycopy(cache, 0, data2, 0, len);
                    } else {
                        data2 = cache;
                    }

                    part.data = data2;
                    part.fileName = "file";
                    part.contentType = ContentType.DEFAULT_BINARY;
                    part.charset = "file.dat";

                    UploadApi.uploadBlock(addressJob.gid, addressJob.cloudInfo, extra, block.localPath,
                            block.index, block.offset, block.size, "0", part, user, null);

                }
                if (mode == 4) {
                    return job;
                }
            }
            // Reached for every mode except 1, unless mode 4 returned above, and replaces the
            // local hash job with the server's address response.
            job = addressJob;
        }
        return job;

    }
    
    /**
     * 计算文件的SHA1，分块的SHA1和总的SHA1
     *
     * @param f 要计算hash的文件
     * @return 记录每个分块和整个文件的hash的对象
     * @throws IOException 读文件时
     * @throws NoSuchAlgorithmException 当系统环境不存在SHA1实现
     */
    public static UploadJob computeHashes(File f) throws IOException, NoSuchAlgorithmException {
        // Zero-based block counter that sets both the one-based index and the byte offset; i = 2
        // gives index 3 and offset 1,048,576.
        long i = 0;
        UploadJob job = new UploadJob();
        byte[] data = new byte[524288];
        UploadBlock block;
        StringBuilder sb = new StringBuilder();
        int len;
        InputStream is = null;
        StringBuilder sb2 = new StringBuilder();

        MessageDigest digest = MessageDigest.getInstance("SHA1");
        String sp = null;
        try {
            is = new FileInputStream(f);

            while (-1 != (len = is.read(data))) {// 每次读入的数据长度最多是524288字节
                block = new UploadBlock();
                block.index = (int) (i + 1);
                block.offset = 524288L * i;
                block.size = len;
                // The block's hex SHA1 is stored in localPath and also appended to sb for the file
                // hash.
                sp = HashUtil.hashToHex(data, 0, len, sb2, digest);
                
                block.localPath = sp;

                // The list is created on the first block, so an empty file leaves blocks null and
                // the size() call below throws NullPointerException.
                if (null == job.blocks) {
                    job.blocks = new ArrayList<UploadBlock>();
                }

                job.blocks.add(block);

                sb.append(sp);	// 每个分块都相加，最后用于生成整个文件的hash
                ++i;
            }
            
            job.totalBlock = job.blocks.size();
        
            // The joined hex text is turned into bytes with the platform default charset, then
            // hashed after reset clears the digest.
            byte[] fullmd5 = sb.toString().getBytes();
            
            digest.reset();
            
            job.md5 = HashUtil.hashToHex(fullmd5, 0, fullmd5.length, sb2, digest);
            
        } finally {
            // Closing happens in finally, so the stream is released even when a read throws.
            CommonUtils.closeInputStream(is);
        }

        return job;
    }
}
