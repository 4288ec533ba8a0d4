/*
 * Calls User.transferXiangcePhotosToPan, reads data.status from the response body and returns it
 * as a string, after reconciling the session's stored photo transfer status with it. JSON or
 * number parsing failures are rethrown as ApiException.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferXiangcePhotosTask implements Creator {
	@Override
	public Object create(User u) {
		ApiResponse res = Api.callApi(null,
				"User.transferXiangcePhotosToPan",
				null, null, true, u);
		try {
			JSONObject obj = new JSONObject(res.body);
			String status = obj.getJSONObject("data")
					.getString("status");

			// sync the locally stored status with the server's, unless it is 3
			int oldStatus = GlobalManager.getInstance().getSession().taskHelper
					.getNetPhotoTransferStatus();
			int st = Integer.valueOf(status).intValue();
			// A stored value equal to the server's is left alone. A server 2 stores 2 after a
			// stored 4 and 3 otherwise, a server 0 stores 0, and other values keep the old status;
			// for example, stored 1 with server 2 stores 3.
			if ((oldStatus != 3) && (oldStatus != st)) {
				if (st == 2)
					GlobalManager
							.getInstance()
							.getSession().taskHelper
							.setNetPhotoTransferStatus((oldStatus == 4) ? 2
									: 3);
				else {
					GlobalManager.getInstance().getSession().taskHelper
							.setNetPhotoTransferStatus(((st == 0) ? 0 : oldStatus));
				}
			}

			return status;
		} catch (JSONException e) {
			throw new ApiException(e);
		} catch (NumberFormatException e) {
			throw new ApiException(e);
		}
	}
}
