/*
 * Renders ListItem rows from setting_list_item. Each row shows a title from a resource id or text,
 * then either a switch backed by a stored boolean preference or a value text with an arrow. The
 * row's background type chooses the drawable; NO_BG hides the content and disables the row.
 * Holders are cached as row tags, and bindItem sets every visibility in both branches, so a
 * recycled row keeps nothing from the item it showed before.
 */
package com.app.free.studio.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.view.IosSwitch;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class SettingsAdapter extends BaseAdapter {
	private List items;
	private int itemHeight;
	private Context context;
	AbsListView.LayoutParams layoutParams;

	public SettingsAdapter(List items, Context ctx) {
		context = ctx;
		this.items = items;
	}

	private void bindItem(SettingsViewHolder vh, ListItem item,
			BackgroundType bt) {

		if (bt != BackgroundType.NO_BG) {
			vh.container.setVisibility(View.VISIBLE);

			// A titleResId of -1 means no title resource; with no titleText either, the title is
			// hidden. A resource id takes precedence over titleText.
			if (item.titleResId == -1 && item.titleText == null) {
				vh.titleView.setVisibility(View.GONE);
			} else {
				if (item.titleResId != -1) {
					vh.titleView.setText(item.titleResId);
				} else {
					vh.titleView.setText(item.titleText);
				}
				vh.titleView.setVisibility(View.VISIBLE);
			}

			if (item.setting != null) {
				vh.toggle.setKey(item.setting.key);
				// The checked state is read through LockerUtils.getBooleanPref for the key on
				// every bind, with setting.checked as its last argument.
				vh.toggle.setChecked(LockerUtils.getBooleanPref(context,
						item.setting.key, item.setting.checked));

				vh.toggle.setVisibility(View.VISIBLE);
				vh.arrowLeft.setVisibility(View.GONE);
				vh.valueView.setVisibility(View.GONE);
			} else {
				vh.toggle.setVisibility(View.GONE);
				vh.arrowLeft.setVisibility(View.VISIBLE);
				vh.valueView.setVisibility(View.VISIBLE);
			}

			// Unlike the title, text wins over a resource id here; with neither, the value is
			// emptied so a recycled row shows nothing stale.
			if (item.valueResId == -1 && item.valueText == null) {
				vh.valueView.setText("");
			} else if (item.valueText != null) {
				vh.valueView.setText(item.valueText);
			} else {
				vh.valueView.setText(item.valueResId);
			}
		} else {
			vh.container.setVisibility(View.GONE);
		}
		// Applied to every row, NO_BG rows included, because it sits outside the branch.
		vh.selectMark.setVisibility(item.visibility);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsViewHolder vh = null;
		if (convertView == null) {
			vh = new SettingsViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.setting_list_item, null);
			vh.titleView = (TextView) convertView.findViewById(R.id.textValue);
			vh.toggle = (IosSwitch) convertView.findViewById(R.id.ios_switch);
			vh.arrowLeft = (TextView) convertView.findViewById(R.id.arrow_left);
			vh.container = (LinearLayout) convertView.findViewById(R.id.item_bg);
			vh.valueView = (TextView) convertView.findViewById(R.id.arrow_left);
			vh.selectMark = (TextView) convertView.findViewById(R.id.select);
			convertView.setTag(vh);
		} else {
			vh = (SettingsViewHolder) convertView.getTag();
		}

		if (layoutParams == null) {
			// Computed once, on the first getView, as 18% of screen width truncated to an int: a
			// 1080-pixel width gives 194.
			itemHeight = (int) (LockerUtils.getScreenWidth(context) * 0.18);
			layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		}

		ListItem lt = (ListItem) items.get(position);
		// background must be non-null, since switching on a null enum throws NullPointerException.
		// Every styled case sets the same drawable, and bindItem only tells NO_BG apart from the
		// rest.
		switch (lt.background) {
		case NO_BG:
			bindItem(vh, lt, BackgroundType.NO_BG);
			break;
		case ROUND_CORNER_TOP:
			vh.container
					.setBackgroundResource(R.drawable.setting_list_bg);
			bindItem(vh, lt, BackgroundType.ROUND_CORNER_TOP);
			break;
		case ROUND_CORNER_BOTTOM:
			vh.container
					.setBackgroundResource(R.drawable.setting_list_bg);
			bindItem(vh, lt, BackgroundType.ROUND_CORNER_BOTTOM);
			break;
		case RECT:
			vh.container
					.setBackgroundResource(R.drawable.setting_list_bg);
			bindItem(vh, lt, BackgroundType.RECT);
			break;
		case ROUND_CORNER_FULL:
			vh.container
					.setBackgroundResource(R.drawable.setting_list_bg);
			bindItem(vh, lt, BackgroundType.ROUND_CORNER_FULL);
			break;
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// NO_BG rows report themselves as disabled, so the ListView does not make them clickable
		// or selectable.
		return ((ListItem) items.get(position)).background != BackgroundType.NO_BG;
	}
}
