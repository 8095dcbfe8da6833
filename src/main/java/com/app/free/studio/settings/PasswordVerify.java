/*
 * Four-digit PIN keypad whose mode comes from the requestCode extra: 1 sets a new PIN by entering
 * it twice, 2 checks the stored PIN and clears it, 3 checks the old PIN and then sets a new one,
 * and with no extra (-1) a correct PIN opens PasswordSettings. onClick appends each digit button's
 * text to enteredPassword and lights the matching step image. The fourth digit dispatches to the
 * handler for the mode. Entries that need another try or another round post resetRunnable after
 * 100 ms. Success in modes 1 to 3 sets RESULT_OK and finishes, which PasswordSettings reads to
 * relabel its row.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;

public class PasswordVerify extends Activity implements OnClickListener, 
		AnimationListener {
	
	private TextView hintView;
	
	private TextView cancelView;
	
	/**
	 * Set once leaving is requested, so onAnimationEnd repeats the navigation chosen by
	 * leaveVerify.
	 */
	private boolean exitPending;
	
	/**
	 * Digits entered so far, 0 to 4; also the index of the next step image to light.
	 */
	int enteredCount;
	
	private int requestCode = -1;
	
	/**
	 * Holds the first entry in setup mode; a second entry must equal it before it is stored. It is
	 * not cleared on a mismatch, so 1234 then 1243 shows try again, and a later 1234 still saves.
	 */
	private String savedPassword = "";
	
	/**
	 * Set in change mode once the old PIN is verified; the stored PIN stays until a new one is
	 * confirmed.
	 */
	private boolean oldPasswordVerified;
	
	StringBuffer enteredPassword = new StringBuffer();
	
	ArrayList stepImages = new ArrayList();
	private Handler handler = new Handler();
	private static final int[] pinButtonIds = {
		R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4, R.id.pin_btn5, R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9
	};

	
	private static final int pinStepIds[] = {
		R.id.pin_step_1,R.id.pin_step_2,
		R.id.pin_step_3,R.id.pin_step_4
	};
	
	private Runnable resetRunnable = new PinResetTask(this);

	private void handleSetupEntry() {
		if ("".equals(savedPassword)) {
			savedPassword = enteredPassword.toString();
			hintView.setText(R.string.re_enter_your_password);
		} else {
			if (enteredPassword.toString().equals(savedPassword)) {
				savePassword(true);
				setResult(RESULT_OK);
				finish();
				return;
			}
			hintView.setText(R.string.password_try_again);
		} 
		scheduleReset();
	}
	
	private void savePassword(boolean save) {
		// false stores an empty string, which PasswordSettings and handleChangeEntry treat as no
		// password.
		LockerUtils.setStringPref(this, "key_password", save? savedPassword : "");
	}
	
	private boolean checkPassword(String inputPwd) {
		String saved = LockerUtils.getStringPref(this, "key_password", "");
		return saved.equals(inputPwd);
	}
	
	private void handleChangeEntry() {
		String currentPwd = LockerUtils.getStringPref(this, "key_password", "");
		// With no stored password, or once the old one is verified, change behaves like setup.
		if ("".equals(currentPwd) || oldPasswordVerified) {
			handleSetupEntry();
		} else {
			if (checkPassword(enteredPassword.toString())) {
				// A correct old PIN clears the candidate, so the next entries set the new PIN via
				// handleSetupEntry. A wrong one only resets, with no hint.
				savedPassword = "";
				oldPasswordVerified = true;
			} 
			scheduleReset();
		}
	}
	
	private void scheduleReset() {
		handler.postDelayed(resetRunnable, 100);
	}
	
	private void handleVerifyEntry() {
		if (checkPassword(enteredPassword.toString())) {
			savePassword(false);
			setResult(RESULT_OK);
			finish();
		} else {
			hintView.setText(R.string.password_try_again);
			scheduleReset();
		} 
	}
	
	private void handleUnlockEntry() {
		if (checkPassword(enteredPassword.toString())) {
			LockerUtils.startActivityWithTransition(this, PasswordSettings.class, true);
		} else {
			hintView.setText(R.string.error_password);
			scheduleReset();
		}
	}
	
	private void leaveVerify() {
		exitPending = true;
		// Without a requestCode extra (-1) it goes to LockScreenSettings, otherwise back to
		// PasswordSettings.
		LockerUtils.startActivityWithTransition(this, requestCode == -1? LockScreenSettings.class : PasswordSettings.class, true);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (exitPending) {
			LockerUtils.startActivityWithTransition(this, requestCode == -1? LockScreenSettings.class : PasswordSettings.class, true);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onBackPressed() {
		leaveVerify();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				// Cancel doubles as delete: with digits entered it removes the last one and dims
				// its step, and only an empty entry leaves.
				if (enteredCount == 0) {
					leaveVerify();
				} else {
					enteredPassword.deleteCharAt(enteredPassword.length() - 1);
					((ImageView)stepImages.get(enteredCount - 1)).setImageResource(R.drawable.pin_step_off);
					enteredCount--;
					if (enteredCount == 0) {
						cancelView.setText(R.string.cancel);
					}
				}
				break;
			default :
				if (enteredCount < pinStepIds.length) {
					cancelView.setText(R.string.btn_delete_text);
					// The digit comes from the button's label, so the layout text of pin_btn0 to
					// pin_btn9 defines the PIN characters.
					enteredPassword.append(((Button)v).getText());
					((ImageView)stepImages.get(enteredCount)).setImageResource(R.drawable.pin_step_on);
					enteredCount++;
				} else {
					// A full entry waits for its reset and is not checked again.
					break;
				}
				if (enteredCount >= pinStepIds.length) {
					switch (requestCode) {
						case 1 :
							handleSetupEntry();
							break;
						case 2 :
							handleVerifyEntry();
							break;
						case 3 :
							handleChangeEntry();
							break;
						default :
							handleUnlockEntry();
							break;
					}
				}
				break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passcode_verify);
		hintView = (TextView) findViewById(R.id.enter_passcode);
		cancelView = (TextView) findViewById(R.id.cancel);

		// Alpha 0x99 of 0xFF makes the keypad backdrop about 60% opaque black.
		findViewById(R.id.pin_keypad).setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		findViewById(R.id.cancel).setOnClickListener(this);
		
		if (getIntent().hasExtra("requestCode")) {
			requestCode = getIntent().getIntExtra("requestCode", 1);
		}
		
		for (int i = 0; i < pinButtonIds.length; i++) {
			findViewById(pinButtonIds[i]).setOnClickListener(this);
		}
		for (int i = 0; i < pinStepIds.length; i++) {
			// Images are added in pinStepIds order, so stepImages.get(n) is the nth step dot.
			stepImages.add(findViewById(pinStepIds[i]));
		}
	}

	
	
}
