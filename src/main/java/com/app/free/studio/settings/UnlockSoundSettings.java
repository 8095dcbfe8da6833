/*
 * Single-choice list of unlock sounds from the unlock_sound array, with the stored choice marked
 * and a new choice saved under key_unlokc_sound and previewed. Row 0 plays nothing. Other rows
 * play through a one-stream SoundPool whose ids are held in soundIds, one per
 * LockScreenSettings.RING_RES_IDS entry. UnlockSoundLoadTask is posted 500 ms after onCreate, and
 * onDestroy drops pending handler work and releases the pool.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.BackgroundType;
import com.app.free.studio.customer.ListItem;
import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;
import java.util.List;

public class UnlockSoundSettings extends Activity implements OnItemClickListener {
	
	/**
	 * Updated after each change, so the next click unmarks the right row; clicking the marked row
	 * does nothing at all.
	 */
	private int selectedSound;
	
	private ListView listView;
	
	private SettingsAdapter adapter;
	
	private Handler handler = new Handler();
	
	/**
	 * With a limit of one stream, a new preview stops any sound still playing.
	 */
	SoundPool soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC, 0);
	
	/**
	 * Entries are 0 until something assigns them; row n uses soundIds[n - 1], so row 2 plays
	 * soundIds[1].
	 */
	int[] soundIds = new int[LockScreenSettings.RING_RES_IDS.length];
	

	@Override
	public void onBackPressed() {
		handler.postDelayed(new UnlockSoundOpenTask(this), 100);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		((TextView)findViewById(R.id.title)).setText(R.string.title_unlock_sound_setings);
		
		findViewById(R.id.title).setOnClickListener(new UnlockSoundClickListener(this));
		
		selectedSound = LockerUtils.getUnlockSound(this);
		
		listView = (ListView) findViewById(R.id.list);
		BackgroundType type;
		int visibility, i, total;
		List<ListItem> startItems = new ArrayList<ListItem>();
		String[] contents =  getResources().getStringArray(R.array.unlock_sound);
		
		for (i = 0, total = contents.length; i < total; i++) {
			type = BackgroundType.RECT;
			visibility = selectedSound == i? View.VISIBLE : View.INVISIBLE;
			if (i == 0) {
				type = BackgroundType.ROUND_CORNER_TOP;
			} else if (i == total - 1) {
				type = BackgroundType.ROUND_CORNER_BOTTOM;
			}
			startItems.add(new ListItem(null, type, contents[i], -1, visibility));
		}
		
		adapter = new SettingsAdapter(startItems, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		handler.postDelayed(new UnlockSoundLoadTask(this), 500);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still pending would use the released pool.
		handler.removeCallbacksAndMessages(null);
		try {
			soundPool.release();
			// Once the pool is null, a later play throws, and onItemClick catches and logs that.
			soundPool = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectedSound != position) {
			((ListItem)adapter.getItem(position)).visibility = View.VISIBLE;
			((ListItem)adapter.getItem(selectedSound)).visibility = View.INVISIBLE;
			adapter.notifyDataSetChanged();
			
			LockerUtils.setIntPref(this, "key_unlokc_sound", position);
			
			selectedSound = position;
			
			// position 0 is "no sound"; the others map to soundIds shifted by one
			try {
				if (selectedSound > 0) {
					soundPool.play(soundIds[selectedSound - 1], 1, 1, 0, 0, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


}
