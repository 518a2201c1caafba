/*
 * Downloads one product icon per message on the looper it was given, taking the head of
 * centre.pendingProducts. The bytes go to the centre's handler as message 4, with the product
 * attached as transfer_data. The head is removed in finally, whether or not the download worked.
 */
package cn.ixreren.android.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ixreren.android.client.data.AllProduct;
import cn.ixreren.android.client.inquiry.InquiryResponse;

final class UserCentreImageHandler extends Handler {

	final UserCentre centre;

	UserCentreImageHandler(UserCentre c, Looper looper) {
		super(looper);
		centre = c;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			AllProduct p = centre.pendingProducts.get(0);
			if (p != null) {
				centre.productResponse = new InquiryResponse();
				centre.productResponse.requestBinary(new StringBuilder("http://").append(p.iconPath).toString());
				byte[] response = centre.productResponse.getBinary();
				if (response != null) {
					Message m = centre.handler.obtainMessage();
					m.what = 4;
					Bundle b = new Bundle();
					b.putByteArray("bitmap", response);
					b.putSerializable("transfer_data", p);
					m.setData(b);
					centre.handler.sendMessage(m);
					// The bytes are cached by iconPath only after message 4 has been sent.
					centre.iconCache.put(p.iconPath, response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			centre.pendingProducts.remove(0);
		}
	}
}
