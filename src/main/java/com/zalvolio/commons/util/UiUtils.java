/*
 * Shows short toasts from a string or a string resource using the application context, cancelling
 * the previously shown toast first so only the newest stays on screen.
 */
package com.zalvolio.commons.util;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.zalvolio.commons.ZalvoLioApp;

public class UiUtils {

	private static Toast showingToast;

	public static void showToast(String string) {
		Toast toast = Toast.makeText(ZalvoLioApp.getContext(),
				string, Toast.LENGTH_SHORT);
		showToast(toast);
	}

	public static void showToast(@StringRes int stringRes) {
		Toast toast = Toast.makeText(ZalvoLioApp.getContext(), stringRes,
				Toast.LENGTH_SHORT);
		showToast(toast);
	}

	private static void showToast(Toast toast) {
		// The field keeps the last toast shown, so the next call can cancel it.
		if (showingToast != null) {
			showingToast.cancel();
		}
		showingToast = toast;
		showingToast.show();
	}
}
