/*
 * Mutable counters for one transfer run or an aggregate of several: byte totals, speeds, file
 * counts, and start and end times. start resets and stamps the start time. finish stamps the end
 * time, keeps a clone in lastSnapshot and resets again. merge, addTransferred, addSpeed and
 * addSessionCounts add another status's fields into this one, and getProgress and
 * estimateRemainingTime derive display values.
 */
package com.qihoo.yunpan.core.manager.job;

/**
 * 该类负责与进度显示相关的上传下载数据信息的统计<br>
 */
public class TransferStatus implements Cloneable {
	public boolean running = false;
	public long totalBytes, finishedBytes;
	public int uploadSpeed, downloadSpeed;
	public int pendingCount;
	public int totalCount;
	public int uploadCount;
	public int downloadCount;
	public int successCount;		// 单次session执行中传输的文件数量
	public int imageTransferedInSession;
	public int failedCount;
	public int folderTransferedInSession;
	public int fastUploadCount;		// files the server already had, sent without their blocks
	public TransferStatus lastSnapshot;

	/**
	 * Last value from getProgress, returned again while running if finishedBytes overshoots
	 * totalBytes.
	 */
	private int percent;

	/**
	 * -1 marks an unset time; resetProgress sets startTime to 0, which estimateRemainingTime
	 * replaces with the current time.
	 */
	public long startTime = -1, endTime = -1;

	/**
	 * 判断二者的统计时间段是否有交集
	 */
	public boolean overlaps(TransferStatus other) {
		if (other != null) {
			// Only asks whether the other's start or end lies strictly inside this interval: with
			// this at 100–200, other at 150–300 gives true, but other at 50–250 gives false.
			return (other.startTime > this.startTime && other.startTime < endTime)
				|| (other.endTime > this.startTime && other.endTime < endTime);
		} else {
			return false;
		}
	}

	private void reset() {
		running = false;
		pendingCount = 0;
		totalCount = 0;
		totalBytes = finishedBytes = 0;
		uploadCount = 0;
		downloadCount = 0;
		uploadSpeed = downloadSpeed = 0;
		successCount = 0;
		imageTransferedInSession = 0;
		failedCount = 0;
		folderTransferedInSession = 0;
		fastUploadCount = 0;

		endTime = startTime = -1;
		percent = 0;
	}

	/**
	 * 进度百分比统计
	 * @return 进度百分比的整数值
	 */
	public int getProgress() {
		int value = 0;
		if (totalBytes > 0) {
			if (finishedBytes > totalBytes && running) {
				value = percent;
			} else {
				// Truncated integer percent: 250 of 1,000 gives 25, and progress below one
				// percent, such as 1 of 1,000, is raised to 1.
				value = finishedBytes >= 0 ? (int) (finishedBytes * 100f / totalBytes) : 0;
				if (value == 0 && finishedBytes > 0) {
					value = 1;
				}
			}
		}

		percent = value;

		return percent;
	}

	/**
	 * 预计剩余时间（秒），无法估计时为-1
	 */
	public int estimateRemainingTime() {
		int minutes = 0;

		final int speed = this.downloadSpeed != 0 ? this.downloadSpeed
				: uploadSpeed;

		// Returns -1 when both speeds are zero.
		if (speed == 0 && uploadSpeed == 0) {
			minutes = -1;
		} else {
			final int progress = getProgress();

			// With little progress, the time is the remaining bytes divided by each nonzero speed,
			// summed: 10,000 bytes left at 500 down and 0 up gives 20.
			if (progress <= 1) {
				final long remainBytes = totalBytes - finishedBytes;

				if (remainBytes > 0) {
					final int downMinutes = downloadSpeed > 0 ? (int) (remainBytes / downloadSpeed)
							: 0;
					final int upMinutes = uploadSpeed > 0 ? (int) (remainBytes / uploadSpeed)
							: 0;

					minutes = downMinutes + upMinutes;
				}
			} else {
				if (startTime == 0)
					startTime = System.currentTimeMillis();
				final long spentSencond = (System.currentTimeMillis() - startTime) / 1000;

				// Otherwise elapsed seconds are scaled by the remaining share: 50% after 30 s
				// gives 50 × 30 / 50 = 30. progress is at least 2 here, so bb is never 0, and a
				// result of 0 becomes -1.
				final long aa = ((100 - Math.min(100, progress)) * spentSencond);
				final long bb = Math.min(100, progress);

				long cc = aa / bb;
				minutes = (int) (cc == 0 ? -1 : cc);
			}
		}

		return minutes;
	}

	/**
	 * Adds the bytes, counts and speeds of another status into this one. running is true if
	 * either status is running.
	 */
	public void merge(TransferStatus status) {
		running = running || status.running;
		addTransferred(status);
		addSpeed(status);
	}

	/**
	 * Leaves running, speeds and session counters untouched.
	 */
	public void addTransferred(TransferStatus status) {
		totalBytes += status.totalBytes;
		finishedBytes += status.finishedBytes;
		pendingCount += status.pendingCount;
		totalCount += status.totalCount;

		uploadCount += status.uploadCount;
		downloadCount += status.downloadCount;
	}

	public void addSpeed(TransferStatus status) {
		uploadSpeed += status.uploadSpeed;
		downloadSpeed += status.downloadSpeed;
	}

	/**
	 * Copies only these nine fields; session counters, times, percent and lastSnapshot keep their
	 * values.
	 */
	public void copyFrom(TransferStatus status) {
		running = status.running;
		totalBytes = status.totalBytes;
		finishedBytes = status.finishedBytes;
		pendingCount = status.pendingCount;
		totalCount = status.totalCount;
		uploadCount = status.uploadCount;
		downloadCount = status.downloadCount;
		uploadSpeed = status.uploadSpeed;
		downloadSpeed = status.downloadSpeed;
	}

	/**
	 * 在新任务启动前，调用此方法重置状态
	 */
	public void start() {
		reset();
		startTime = System.currentTimeMillis();
		running = true;
	}

	/**
	 * 复制当前状态的镜像
	 * @return 当前状态的复件
	 */
	public TransferStatus copy() {
		try {
			// Object.clone is shallow, so the copy shares lastSnapshot; the class implements
			// Cloneable, so the null fallback is not reached.
			return (TransferStatus) clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 当前任务完成，重置状态
	 */
	public void finish() {
		// endTime and running are set before cloning so the snapshot holds them; reset then clears
		// both here but leaves lastSnapshot alone.
		endTime = System.currentTimeMillis();
		running = false;

		try {
			lastSnapshot = (TransferStatus) clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		reset();
	}

	/**
	 * 重置传输进度，包括字节数、任务数以及速度等信息<br>
	 */
	public void resetProgress() {
		// Unlike reset, counts other than pendingCount stay, and startTime becomes 0 rather than
		// -1.
		totalBytes = finishedBytes = 0;
		running = false;
		pendingCount = 0;
		uploadSpeed = downloadSpeed = 0;
		startTime = 0;
	}

	public void addSessionCounts(TransferStatus status) {
		successCount += status.successCount;
		imageTransferedInSession += status.imageTransferedInSession;
		failedCount += status.failedCount;
		folderTransferedInSession += status.folderTransferedInSession;
		fastUploadCount += status.fastUploadCount;
		uploadCount += status.uploadCount;
		downloadCount += status.downloadCount;
	}

	/**
	 * 重置单次session中的文件统计以及上传下载数量
	 */
	public void resetSessionCounts() {
		successCount = 0;
		imageTransferedInSession = 0;
		failedCount = 0;
		folderTransferedInSession = 0;
		fastUploadCount = 0;
		uploadCount = 0;
		downloadCount = 0;
	}

	@Override
	public String toString() {
		// Folder and fast-upload counts, times and percent are not printed.
		String ret = "TransferStatus [ ";
		ret += "totalBytes=" + totalBytes + ", ";
		ret += "finishedBytes=" + finishedBytes + ", ";
		ret += "running=" + running + ", ";
		ret += "pendingCount=" + pendingCount + ", ";
		ret += "uploadCount=" + uploadCount + ", ";
		ret += "downloadCount=" + downloadCount + ", ";
		ret += "uploadSpeed=" + uploadSpeed + ", ";
		ret += "downloadSpeed=" + downloadSpeed + ", ";
		ret += "successCount=" + successCount + ", ";
		ret += "imageTransferedInSession=" + imageTransferedInSession + ", ";
		ret += "failedCount=" + failedCount + ", ";
		ret += "]";

		return ret;
	}
}
