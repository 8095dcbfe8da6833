/*
 * Keeps no list of its own: count, items and rows all read LockManagerView's notifications list,
 * so adding through updateNotification both stores the item and redraws the list. A row is
 * inflated only when the list has none to reuse, and it is refilled on every call.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.notifycation.NotificationInfo;

/**
 * Shows the lock view's notifications, one row each with icon, app name, text and time. Row
 * positions are indexes into the view's list, so a tapped row finds its PendingIntent there.
 */
class NotificationListAdapter extends BaseAdapter {
    /**
     * The lock view whose notifications list backs every position here.
     */
    final LockManagerView view;
    private final Context context;

    NotificationListAdapter(LockManagerView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Appends at the end, so the new item takes the next position; duplicates are not checked.
     * notifyDataSetChanged makes the list ask for getCount and getView again.
     */
    void updateNotification(NotificationInfo item) {
        view.notifications.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return view.notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return view.notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its child views, but all four are set below, so nothing from the
        // earlier notification stays on screen.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.notification_item, null);
        }
        NotificationInfo info = (NotificationInfo) view.notifications.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(info.icon);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(info.appName);
        ((TextView) convertView.findViewById(R.id.text)).setText(info.text);
        ((TextView) convertView.findViewById(R.id.time)).setText(info.time);
        return convertView;
    }
}
