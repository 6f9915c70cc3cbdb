/*
 * Shows a sign-out confirmation dialog sized from the screen size and handles its two buttons.
 * Cancel only closes it. Confirm is refused with a toast while MyPreferencesManager.getNormal() is
 * true. Otherwise it opens LoginActivity, clears the stored login fields, asks the application to
 * finish its activities, and closes the dialog.
 */
package com.elvato.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elvato.Acitvity.LoginActivity;
import com.elvato.R;
import com.elvato.ZhuShouApplication;

/*
 *签退
 */
public class SignoutDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Kept from the constructor so that init() can look up the buttons inside the inflated layout.
	 */
	private final View view;
	private TextView cancel, sure;

	public SignoutDialog(Context context) {
		super(context);
		LayoutInflater factory = LayoutInflater.from(context);
		view = factory.inflate(R.layout.signout_dialog_layout, null);
		setContentView(view);
		
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point outSize = new Point();
		// The size is taken from the default display, so the dialog scales with the screen rather
		// than its layout.
		display.getSize(outSize);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// For example, a 1080x1920 screen gives width 864 and height 518 (518.4 truncated by the
		// int cast).
		params.width = (int) (outSize.x * 0.8);
		params.height = (int) (outSize.y * 0.27);
		window.setAttributes(params);
		// Must run after view is assigned, since init() calls findViewById on it.
		init();
	}
	
	private void init(){
		cancel = view.findViewById(R.id.cancel);
		sure = view.findViewById(R.id.sure);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.sure:
			// While this flag is true, sign-out is blocked and the stored session is left as it
			// is.
			if (MyPreferencesManager.getNormal()) {
				Toast.makeText(getContext(), "请结束巡逻", Toast.LENGTH_SHORT).show();
			} else {
				// The login screen is started before the stored fields are cleared and before
				// other activities are finished.
				Intent intent = new Intent(getContext(), LoginActivity.class);
				getContext().startActivity(intent);
				MyPreferencesManager.putLogin(false);
				MyPreferencesManager.putString("token", "");
				MyPreferencesManager.putString("username", "");
				MyPreferencesManager.putString("policeNumber", "");
				MyPreferencesManager.putString("pTypeName", "");
				MyPreferencesManager.putString("sex", "");
				MyPreferencesManager.putString("mobilePhone", "");
				MyPreferencesManager.putString("psName", "");
				MyPreferencesManager.putString("userId", "");
				MyPreferencesManager.putString("image", "");
				ZhuShouApplication.getInstance().finishActivity();
			}
			// Reached on both branches, so the dialog closes whether or not sign-out happened.
			dismiss();
			break;
		default:
			break;
		}
	}
}
