/*
 * Four-digit PIN pad. Each digit button appends its label to the input and lights one step
 * indicator. The cancel label deletes the last digit, or with nothing entered, returns the
 * enclosing pager to its center page. With four digits entered, a mismatch shakes the indicator
 * row and vibrates, and the shake's end clears everything; a match posts clearTask after 200 ms.
 * LockManagerView supplies itself through setLockView and toggles pinInputEnabled and verifyMode.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.free.studio.customer.LockableViewPager;
import com.app.free.studio.customer.ScrollablePager;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PasswordView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {
	private static final int[] pinButtonIds = new int[] { R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3,
			R.id.pin_btn4, R.id.pin_btn5, R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9 };
	/**
	 * The length of this array is the PIN length, 4; it limits input and triggers the check.
	 */
	private static final int[] pinStepIds = new int[] { R.id.pin_step_1, R.id.pin_step_2, R.id.pin_step_3,
			R.id.pin_step_4 };
	 private Context context;
	private LinearLayout pinStepGroup;
	private TextView cancelText;
	private ArrayList stepViews = new ArrayList();
	/**
	 * Digits typed so far; enteredCount always equals its length.
	 */
	private StringBuffer input = new StringBuffer();
	private int enteredCount;
	private Vibrator vibrator;
	private Animation shakeAnimation;
	private String password;
	LockManagerView lockView;
	boolean pinInputEnabled;
	boolean verifyMode;
	private Runnable clearTask;

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.clearTask = new PinVerifyTask(this); 
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel: {
			// With nothing typed, the label acts as cancel and returns the parent pager to index
			// 1, the center page.
			if (enteredCount == 0) {
				ViewParent parent = this.getParent();
				if (parent instanceof LockableViewPager) {
					((LockableViewPager) parent).setCurrentItem(1);
				} else if (parent instanceof ScrollablePager) {
					((ScrollablePager) parent).setCurrentItem(1);
				}
			} else {
				// Otherwise it deletes one digit and turns its indicator off, restoring the cancel
				// text once the input is empty.
				input.deleteCharAt(input.length() - 1);
				((ImageView) stepViews.get(enteredCount - 1)).setImageResource(R.drawable.pin_step_off);
				enteredCount--;
				if (enteredCount == 0) {
					cancelText.setText(R.string.cancel);
				}
			}
			break;
		}
		default: {
			// Digits beyond four are not appended, but each further press still runs the check
			// below.
			if (enteredCount < pinStepIds.length) {
				cancelText.setText(R.string.btn_delete_text);
				input.append(((Button) view).getText());
				enteredCount++;
			}
			if (enteredCount >= pinStepIds.length) {
				// Compared only once four digits are in, so a stored password of another length
				// never matches. The shake's end resets the input.
				if (!input.toString().equals(password)) {
					shakeAndVibrate();
				}else{
					// Removing first keeps only one pending clearTask when a match is confirmed
					// twice.
					removeCallbacks(clearTask);
					postDelayed(clearTask, 200); 
				}
				
			}
			// Lights the indicator for the newest digit; at four digits it is the last one again.
			if (enteredCount > 0) {
				((ImageView) stepViews.get(enteredCount - 1)).setImageResource(R.drawable.pin_step_on);
			}
			break;
		}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		pinStepGroup = (LinearLayout) findViewById(R.id.pin_step_group);
		cancelText = (TextView) findViewById(R.id.cancel);
		cancelText.setOnClickListener(this);
		for (int i = 0; i < pinStepIds.length; i++) {
			stepViews.add(findViewById(pinStepIds[i]));
		}
		for (int i = 0; i < pinButtonIds.length; i++) {
			findViewById(pinButtonIds[i]).setOnClickListener(this);
		}
		// The password is read once at inflation, so a later change to key_password is not seen by
		// this view.
		password = LockerUtils.getStringPref(context, "key_password", "");
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setLockView(LockManagerView view) {
		this.lockView = view;
	}

	private void shakeAndVibrate() {
		// The shake animation is loaded once and reused; during a running shake it is not
		// restarted, but each call still vibrates for 500 ms.
		if (shakeAnimation == null) {
			shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.erro_shake_x);
			shakeAnimation.setAnimationListener(this);
			pinStepGroup.startAnimation(shakeAnimation);
		} else if (shakeAnimation.hasEnded()) {
			pinStepGroup.startAnimation(shakeAnimation);
		}
		vibrator.vibrate(500);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// End of a failed-attempt shake: clears the input, turns every indicator off and restores
		// the cancel text.
		enteredCount = 0;
		input.delete(0, input.length());

		Iterator iter = stepViews.iterator();
		while (iter.hasNext()) {
			ImageView view = (ImageView) iter.next();
			view.setImageResource(R.drawable.pin_step_off);
		}
		cancelText.setText(R.string.btn_cancel_text);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public void setPinInputEnabled(boolean enable) {
		this.pinInputEnabled = enable;
	}
	
	public void setVerifyMode(boolean enable) {
		this.verifyMode = enable;
	}

}
