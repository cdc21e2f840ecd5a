/*
 * Shows one short toast for each outcome of a Tencent share callback: success, an error with the
 * SDK's message appended, or cancel, each using the context given at construction.
 */
package com.dalberix.meihou.util;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Tells the member how a QQ or Qzone share ended.
 */
public class BaseUIListener implements IUiListener {
	private Context context;

	public BaseUIListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError e) {
		// A null errorMessage prints as the word null, through string concatenation.
		Toast.makeText(context, "分享失败:" + e.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
	}
}
