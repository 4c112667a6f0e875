/*
 * Shows short and long toasts. The showShort and showLong variants share one static Toast and
 * cancel the previous one, so a new toast replaces the last instead of queuing behind it.
 * showToast does not keep its Toast, so those toasts queue and cannot be cancelled here.
 */
package com.obrovio.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Keeps the last toast shown by the showShort or showLong variants, and with it the Context it
	 * was made from.
	 */
	private static Toast mToast; 

	public static void showShortToast(Context context, String msg) {
		if (null != mToast) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showShortToast(Context context, int resId) {
		if (null != mToast) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showLongToast(Context context, String msg) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		mToast.show();
	}

	public static void showLongToast(Context context, int resId) {
		if (null != mToast) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		mToast.show();
	}

	/**
	 * Not stored in mToast, so a later showShort or showLong call will not cancel it.
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
