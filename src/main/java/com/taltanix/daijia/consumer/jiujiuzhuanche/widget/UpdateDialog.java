/*
 * Builds the app-update prompt. Builder collects the version name, release notes, package size,
 * button callbacks and a forced-update flag, and create() turns them into a styled dialog. In
 * forced mode the ignore checkbox is hidden, a notice is shown, the dialog cannot be dismissed by
 * an outside touch or the back key, and cancelling finishes all activities. In optional mode the
 * user may tick ignore so that this version is recorded in shared preferences.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.AppManager;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.App;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.StringUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.Utils;

import java.text.DecimalFormat;

public class UpdateDialog extends Dialog {


	public UpdateDialog(Context context) {
		super(context);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	protected UpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public static class Builder {
		/**
		 * create() dereferences context straight away, so setContext must be called before it.
		 */
		private Context context;
		private String updateInfo;
		private String updateSize;
		private String versionName;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private boolean forceUpdate = false; // 标记是否是强制升级

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setVersionName(String versionName) {
			this.versionName = versionName;
			return this;
		}

		public Builder setUpdateInfo(String updateInfo) {
			this.updateInfo = updateInfo;
			return this;
		}

		public Builder setUpdateSize(long updateSize) {
			DecimalFormat df = new DecimalFormat("#0.0");
			// The size is divided by 1024 and shown with one decimal. Example: 2560 becomes
			// "2.5MB".
			this.updateSize = df.format(updateSize / 1024.0) + "MB";
			return this;
		}

		public Builder setPositiveButton(OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setForceUpdate(boolean forceUpdate) {
			this.forceUpdate = forceUpdate;
			return this;
		}

		public UpdateDialog create() {
			if (!Utils.isWifi(context)) {
				// The warning is only a toast; the dialog is still built on mobile data.
				ToastUtil.showMessage(context,context.getResources().getString(R.string.wifi_tops));
			}
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final UpdateDialog dialog = new UpdateDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.umeng_update_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView txtInfo = (TextView) layout
					.findViewById(R.id.umeng_update_content);
			TextView txtSize = (TextView) layout.findViewById(R.id.umeng_update_size);
			Button updateNow = (Button) layout.findViewById(R.id.umeng_update_id_ok);
			Button updateCancel = (Button) layout
					.findViewById(R.id.umeng_update_id_cancel);
			final CheckBox ignore = (CheckBox) layout.findViewById(R.id.umeng_update_id_check);
			TextView forceHint = (TextView) layout.findViewById(R.id.force_update);

			txtInfo.setText(updateInfo);
			txtSize.setText(context.getResources().getString(R.string.package_size)+ updateSize);
			// Blank release notes hide the text view instead of showing an empty area.
			if (StringUtils.isBlank(updateInfo)) {
				txtInfo.setVisibility(View.GONE);
			}
			if (forceUpdate) { // 强制升级
				forceHint.setVisibility(View.VISIBLE);
				ignore.setVisibility(View.GONE);
			} else {
				forceHint.setVisibility(View.GONE);
				ignore.setVisibility(View.VISIBLE);
			}
			updateNow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_POSITIVE);
				}
			});

			updateCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The negative callback runs first, then the ignore choice is saved and, in
					// forced mode, the app is closed.
					negativeButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_NEGATIVE);
					if (ignore.isChecked()) { // 不再提示
						SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
						editor.putBoolean("ignore", true);
						editor.putString("ignoreVersion", versionName);
						// apply writes asynchronously; the key ignoreVersion records which version
						// to skip.
						editor.apply();
					}
					if (forceUpdate) { // 强制更新取消应退出应用
						AppManager.getAppManager().finishAllActivity();
					}
				}
			});

			dialog.setContentView(layout);
			if (forceUpdate) { // 强制更新时不可通过点击外部或返回键关闭
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Only the back key is consumed; returning false lets every other key
						// behave as usual.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						} else {
							return false;
						}
					}
				});
			} else {
				dialog.setCanceledOnTouchOutside(true);
			}
			return dialog;
		}

	}
}
