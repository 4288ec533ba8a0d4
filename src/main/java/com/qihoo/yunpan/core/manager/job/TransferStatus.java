package com.qihoo.yunpan.core.manager.job;

/**
 * 该类负责与进度显示相关的上传下载数据信息的统计<br>
 */
public class TransferStatus implements Cloneable {
	public boolean isRunning = false;
	public long totalBytes, finishedBytes;
	public int upSpeedInBytes, downSpeedInBytes;
	public int runningJobCount;
	public int uploadCount;
	public int downloadCount;
	public int fileTransferedInSession;		// 单次session执行中传输的文件数量
	public int imageTransferedInSession;
	public int fileFailedInSession;
	public int folderTransferedInSession;
	public TransferStatus lastSnapshot;

	private int percent;

	public long startTime = -1, endTime = -1;

	/**
	 * 判断二者的统计时间段是否有交集
	 */
	public boolean overlaps(TransferStatus other) {
		// Only strict inclusion of one of other's endpoints counts as overlap. Equal endpoints, or
		// an interval that fully covers this one, do not.
		if (other != null) {
			return (other.startTime > this.startTime && other.startTime < endTime)
				|| (other.endTime > this.startTime && other.endTime < endTime);
		} else {
			return false;
		}
	}

	private void reset() {
		isRunning = false;
		runningJobCount = 0;
		totalBytes = finishedBytes = 0;
		uploadCount = 0;
		downloadCount = 0;
		upSpeedInBytes = downSpeedInBytes = 0;
		fileTransferedInSession = 0;
		imageTransferedInSession = 0;
		fileFailedInSession = 0;
		folderTransferedInSession = 0;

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
			// While running, finishedBytes can briefly exceed totalBytes. In that case the last
			// percent is shown again instead of a value above 100.
			if (finishedBytes > totalBytes && isRunning) {
				value = percent;
			} else {
				value = finishedBytes >= 0 ? (int) (finishedBytes * 100f / totalBytes) : 0;
				// Any bytes finished at all show at least 1%, so the progress does not look
				// stalled at 0.
				if (value == 0 && finishedBytes > 0) {
					value = 1;
				}
			}
		}

		// The result is cached so the overshoot case above can reuse it.
		percent = value;

		return percent;
	}

	/**
	 * 预计剩余时间（秒），无法估计时为-1
	 */
	public int estimateRemainingTime() {
		int minutes = 0;

		// Download speed takes priority. Upload speed is used only when there is no download
		// speed.
		final int speed = this.downSpeedInBytes != 0 ? this.downSpeedInBytes
				: upSpeedInBytes;

		if (speed == 0 && upSpeedInBytes == 0) {
			minutes = -1;
		} else {
			final int progress = getProgress();

			// At 1% or below, the estimate is the remaining bytes divided by each speed, with the
			// two results added together. For example, 2 MB left at 1 MB/s of download and nothing
			// uploading gives 2.
			if (progress <= 1) {
				final long remainBytes = totalBytes - finishedBytes;

				if (remainBytes > 0) {
					final int downMinutes = downSpeedInBytes > 0 ? (int) (remainBytes / downSpeedInBytes)
							: 0;
					final int upMinutes = upSpeedInBytes > 0 ? (int) (remainBytes / upSpeedInBytes)
							: 0;

					minutes = downMinutes + upMinutes;
				}
			} else {
				if (startTime == 0)
					startTime = System.currentTimeMillis();
				final long spentSencond = (System.currentTimeMillis() - startTime) / 1000;

				// Above 1%, elapsed time is scaled by the remaining percentage: at 25% after 60 s,
				// (75*60)/25 gives 180. A result of 0 is reported as -1.
				final long aa = ((100 - Math.min(100, progress)) * spentSencond);
				final long bb = Math.min(100, progress);

				long cc = aa / bb;
				minutes = (int) (cc == 0 ? -1 : cc);
			}
		}

		return minutes;
	}

	/**
	 * Adds the bytes, counts and speeds of another status into this one. isRunning is true if
	 * either status is running.
	 */
	public void merge(TransferStatus status) {
		isRunning = isRunning || status.isRunning;
		addTransferred(status);
		addSpeed(status);
	}

	public void addTransferred(TransferStatus status) {
		totalBytes += status.totalBytes;
		finishedBytes += status.finishedBytes;
		runningJobCount += status.runningJobCount;

		uploadCount += status.uploadCount;
		downloadCount += status.downloadCount;
	}

	public void addSpeed(TransferStatus status) {
		upSpeedInBytes += status.upSpeedInBytes;
		downSpeedInBytes += status.downSpeedInBytes;
	}

	public void copyFrom(TransferStatus status) {
		isRunning = status.isRunning;
		totalBytes = status.totalBytes;
		finishedBytes = status.finishedBytes;
		runningJobCount = status.runningJobCount;
		uploadCount = status.uploadCount;
		downloadCount = status.downloadCount;
		upSpeedInBytes = status.upSpeedInBytes;
		downSpeedInBytes = status.downSpeedInBytes;
	}

	/**
	 * 在新任务启动前，调用此方法重置状态
	 */
	public void start() {
		reset();
		startTime = System.currentTimeMillis();
		isRunning = true;
	}

	/**
	 * 复制当前状态的镜像
	 * @return 当前状态的复件
	 */
	public TransferStatus copy() {
		try {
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
		// A snapshot is taken after endTime is set and before reset, so lastSnapshot keeps the
		// final totals. Its own lastSnapshot field still points to the previous one.
		endTime = System.currentTimeMillis();
		isRunning = false;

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
		totalBytes = finishedBytes = 0;
		isRunning = false;
		runningJobCount = 0;
		upSpeedInBytes = downSpeedInBytes = 0;
		// startTime is set to 0 rather than -1. estimateRemainingTime restarts the clock when it
		// sees 0.
		startTime = 0;
	}

	public void addSessionCounts(TransferStatus status) {
		fileTransferedInSession += status.fileTransferedInSession;
		imageTransferedInSession += status.imageTransferedInSession;
		fileFailedInSession += status.fileFailedInSession;
		folderTransferedInSession += status.folderTransferedInSession;
		// uploadCount and downloadCount are also summed by addTransferred, so calling both for the
		// same status counts them twice.
		uploadCount += status.uploadCount;
		downloadCount += status.downloadCount;
	}

	/**
	 * 重置单次session中的文件统计以及上传下载数量
	 */
	public void resetSessionCounts() {
		fileTransferedInSession = 0;
		imageTransferedInSession = 0;
		fileFailedInSession = 0;
		folderTransferedInSession = 0;
		uploadCount = 0;
		downloadCount = 0;
	}

	@Override
	public String toString() {
		String ret = "TransferStatus [ ";
		ret += "totalBytes=" + totalBytes + ", ";
		ret += "finishedBytes=" + finishedBytes + ", ";
		ret += "isRunning=" + isRunning + ", ";
		ret += "runningJobCount=" + runningJobCount + ", ";
		ret += "uploadCount=" + uploadCount + ", ";
		ret += "downloadCount=" + downloadCount + ", ";
		ret += "upSpeedInBytes=" + upSpeedInBytes + ", ";
		ret += "downSpeedInBytes=" + downSpeedInBytes + ", ";
		ret += "fileTransferedInSession=" + fileTransferedInSession + ", ";
		ret += "imageTransferedInSession=" + imageTransferedInSession + ", ";
		ret += "fileFailedInSession=" + fileFailedInSession + ", ";
		ret += "]";

		return ret;
	}
}
