/*
 * Prepares an upload by optionally swapping the local file for a compressed image copy, then
 * reading the file in 512 KiB blocks. Each block is hashed with SHA1 into an UploadBlock, and the
 * joined block hashes are hashed again into job.md5. It also fills totalBlock, fsize and the
 * modification times, and reports 5001 with the job; errors report 5002.
 */
package com.qihoo.yunpan.core.manager.task2;

import com.qihoo.yunpan.core.beans.event.UploadBlock;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.HashUtil;
import com.qihoo.yunpan.core.util.ImageUtil;
import com.qihoo.yunpan.core.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class HashStep extends TransferTask {

    public HashStep(UploadJob job, TransferContext manager) {
        super(job, manager);
    }

    @Override
    public boolean runStep() {
        item = resolveLocalFile(item);
        Logger.startTimer("hash");
        Logger.debug("upload", "Start calculating hash");
        UploadJob result = null;
        try {
            result = computeHashes(item, 524288);
        } catch (Throwable exception) {
            ErrorHandler.checkException(exception, true);
        }
        Logger.debug("upload", "End calculating hash. " + Logger.stopTimer("hash"));
        sendMessage(5001, result);
        return true;
    }

    @Override
    public void onError(Throwable exception) {
        sendMessage(5002, 0, 0, CommonUtils.toArray(new Object[]{item, exception}));
    }

    /**
     * Only type 1 jobs with flags2 above zero are compressed, into the cache directory under the
     * lowercased file name. flags2 2 passes 1280 as both size arguments, and other values pass -1.
     * If compressImage returns null, flags2 is cleared and the original file is kept. The result
     * takes the source's modification time, so the times computeHashes reads are those of the
     * original file.
     */
    private UploadJob resolveLocalFile(UploadJob job) {
        File srcFile = new File(job.localFile);

        if (job.type == 1 && job.flags2 > 0) {
            if (!manager.getActivity().cacheDir.isDirectory()) {
                manager.getActivity().cacheDir.mkdirs();
            }
            String fname = job.localFile.substring(job.localFile.lastIndexOf("/") + 1, job.localFile.length());
            fname = fname.toLowerCase(Locale.US);
            File targetFile = new File(manager.getActivity().cacheDir, fname);
            String target = null;
            try {
                target = targetFile.getCanonicalPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int size = -1;
            if (job.flags2 == 1) {
            }
            if (job.flags2 == 2) {
                size = 1280;
            }

            File result = ImageUtil.compressImage(job.localFile, target, size, size);

            if (result == null) {
                job.flags2 = 0;
                result = srcFile;
            }
            result.setLastModified(srcFile.lastModified());
            job.localFile = result.getAbsolutePath();
        }
        return job;
    }

    private UploadJob computeHashes(UploadJob job, int expectedBlockSize) throws IOException, NoSuchAlgorithmException {
        StringBuilder digest = new StringBuilder();

        byte buffer[] = new byte[expectedBlockSize];

        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        StringBuilder stringBuilder = new StringBuilder();
        InputStream in = null;

        try {
            File file = new File(job.localFile);
            long fileLength = file.length();

            // Rounds up: 1,200,000 bytes gives 2 full blocks plus 1 partial, so totalBlock is 3.
            int blockCount = (int) (fileLength / expectedBlockSize);
            blockCount += (fileLength % expectedBlockSize) == 0 ? 0 : 1;

            job.totalBlock = blockCount;

            in = new FileInputStream(job.localFile);

            Logger.startTimer("hash");
            // Stops early, with fewer blocks, once the step is shut down.
            for (long index = 0; !isShutdown(); index++) {
                int dataLength = in.read(buffer);
                if (dataLength == -1) {
                    break;
                }

                UploadBlock block = new UploadBlock();
                // Indexes start at 1 while offsets use the 0-based counter, so the second read is
                // index 2 at offset 524288.
                block.index = (int) index + 1;// begin with 1
                block.offset = (long) expectedBlockSize * index;
                block.size = dataLength;

                block.localPath = HashUtil.hash(buffer, 0, dataLength, stringBuilder, sha1);
                job.blocks.add(block);
                // Each block hash is appended in order, and their concatenation is what job.md5
                // hashes.
                digest.append(block.localPath);
            }
            Logger.debug("uploaderd", "Calculating hash took " + Logger.stopTimer("hash") + ", job " + job);

            File fn = new File(job.localFile);
            job.fsize = fn.length();
            // lastModified is in milliseconds; dividing by 1000 stores whole seconds as a string.
            job.modifiedTime = Long.toString(fn.lastModified() / 1000);
            job.serverModifiedTime = job.modifiedTime;

            byte[] digestData = digest.toString().getBytes();
            // The digest and builder are reset so the final hash covers only the joined block
            // hashes.
            sha1.reset();
            stringBuilder.setLength(0);
            job.md5 = HashUtil.hash(digestData, 0, digestData.length, stringBuilder, sha1);
        } finally {
            // Closed in finally so a failed read does not leave the stream open.
            CommonUtils.closeInputStream(in);
        }
        return job;
    }

}
