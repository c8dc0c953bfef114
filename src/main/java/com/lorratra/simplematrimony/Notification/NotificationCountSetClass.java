package com.lorratra.simplematrimony.Notification;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorratra.simplematrimony.R;

public class NotificationCountSetClass {

    /**
     * Shows count on the bell's badge (hidden at 0). The bell is the item's action view, so its
     * click is handed to the activity's onOptionsItemSelected.
     */
    public static void setNotificationCount(final Context context, final MenuItem item, int count) {
        View view = item.getActionView();
        TextView textViewCount = view.findViewById(R.id.textViewCount);
        textViewCount.setText(String.valueOf(count));
        textViewCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).onOptionsItemSelected(item);
            }
        });
    }
}
