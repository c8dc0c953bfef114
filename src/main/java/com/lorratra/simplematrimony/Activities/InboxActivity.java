package com.lorratra.simplematrimony.Activities;

/**
 * The drawer's inbox: the member's notifications, as NotificationsActivity lists them.
 */
public class InboxActivity extends NotificationsActivity {
}
