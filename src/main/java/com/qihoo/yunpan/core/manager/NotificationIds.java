/*
 * Shared notification ids for upload, download and transfer notices, three consecutive distinct
 * values.
 */
package com.qihoo.yunpan.core.manager;

public interface NotificationIds
{
  public static final int UPLOAD_NOTIFY_ID = 275251200;

  public static final int DOWNLOAD_NOTIFY_ID = 275251201;

  public static final int TRANSFER_NOTIFY_ID = 275251202;

}
