/*
 * Writes reminder events into the system calendar through the calendar content provider, and can
 * later check for them or delete them by title and description. Each public call except hasEvent
 * first resolves a calendar the app may write to. getOrCreateCalendarId queries for a calendar
 * with owner access; if none exists, it inserts a local calendar for the fixed account below and
 * queries again. addEvent then inserts the event row, followed by a reminder row tied to the new
 * event id. Failures are swallowed: the methods return -1 or false, or do nothing.
 */
package com.draledor.common.tools;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.TimeZone;

import app.log.Logger;

/**
 * 向系统日历表中插入event
 *
 * 请在AndroidManifest.xml中添加权限:
 *  <uses-permission android:name="android.permission.WRITE_CALENDAR"></uses-permission>
 *
 */
public class CalendarReminder {

    /**
     * Provider URIs for calendars, events and reminders, parsed on every call rather than cached.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * accountName only fills the calendar's NAME column. accountEmail is the account name the
     * provider matches on, used when creating the calendar and in the sync-adapter URI for
     * deletes. It and accountType must therefore stay the same in both places.
     */
    private static String accountName = "tradeapp";
    private static String accountEmail = "tradeapp@tradeapp.example";
    private static String accountType = "com.android.tradeapp";
    private static String calendarDisplayName = "tradeapp账户";

    /**
     * 创建日历
     */
    private static long insertCalendar(@NonNull Context context) {
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, accountName);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access is the level findWritableCalendarId filters on, so this value is what lets
        // the follow-up query find the newly created calendar.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountEmail);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The provider accepts calendar inserts only from a sync adapter. The URI is therefore
        // marked as a sync-adapter call and names the account the calendar belongs to.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Returns the new row id parsed from the returned URI, or -1 when the provider returned
        // null.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加一个日历事件
     * @param context                上下文
     * @param title                 提醒的标题
     * @param description           提醒的描述
     * @param reminderTime          事件开始时间(ms)
     * @param previousDate          事件结束时间(ms)
     * @param previousDate2         提前多少天提醒(days)
     */
    public static void addEvent(Context context, String title, String description,
                                long reminderTime, long previousDate, int previousDate2) {

        // 日历账户
        if (context != null) {

            // Resolving the calendar may create one as a side effect; a negative id means neither
            // lookup nor creation worked, and nothing is inserted.
            int calID = getOrCreateCalendarId(context);

            if (calID >= 0) {
                // 获取要出入的ContentValues对象
                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.TITLE, title);
                event.put(CalendarContract.Events.DESCRIPTION, description);
                event.put(CalendarContract.Events.CALENDAR_ID, calID);
                // reminderTime is stored as the event start and previousDate as its end, both in
                // epoch milliseconds.
                event.put(CalendarContract.Events.DTSTART, reminderTime);
                event.put(CalendarContract.Events.DTEND, previousDate);
                event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());  //这个是时区，必须有，
                //添加事件
                Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);

                // The reminder row needs the id of the inserted event, so it is written only when
                // the event insert returned a URI.
                if (newEvent != null) {
                    // 事件提醒的设定
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
                    // 提前previousDate2天有提醒
                    values.put(CalendarContract.Reminders.MINUTES, previousDate2 * 24 * 60);
                    values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    context.getContentResolver().insert(Uri.parse(remindersUri), values);
                }
            }
        }
    }

    /**
     * 获取日历账户的account_id，不存在时先创建
     */
    private static int getOrCreateCalendarId(@NonNull Context context) {
        int calId = findWritableCalendarId(context);
        if (calId >= 0) {
            return calId;
        } else {
            // The id from insertCalendar is not returned directly. The calendar is looked up
            // again, so the result comes from the same owner-access query as the first attempt,
            // and it stays -1 if that query still finds nothing.
            long newId = insertCalendar(context);
            if (newId >= 0) {
                return findWritableCalendarId(context);
            } else {
                return -1;
            }
        }
    }


    // 查询系统日历中，用户写入的日历权限的账户id
    private static int findWritableCalendarId(Context context) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(calendarsUri);
            int calID;
            // Selects calendars whose access level is at least owner and takes the first row. With
            // several writable calendars, the provider's row order decides which one is used.
            cursor = context.getContentResolver().query(uri, null, Calendars.CALENDAR_ACCESS_LEVEL + ">= " + Calendars.CAL_ACCESS_OWNER + " ", null, null);
            if (cursor == null) {
                return -1;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                calID = cursor.getInt(cursor.getColumnIndex(Calendars._ID));
                return calID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached on an empty result or on any exception; both are reported as -1.
        return -1;
    }

    /**
     * 删除直接产生的事件
     * @param context     上下文
     * @param eventName   你写入事件的名称
     * @param remarks    你要写入事件的备注
     */
    public static void deleteEvents(Context context, String eventName, String remarks, long start, long end) {
        // 日历账户
        if (context != null) {
            // Like addEvent, this may create the app calendar when none exists yet.
            int calID = getOrCreateCalendarId(context);
            if (calID >= 0) {
                Cursor cursor = null;
                try {
                    String _id = CalendarContract.Events._ID;
                    String calendar_id = CalendarContract.Events.CALENDAR_ID;
                    String titleField = CalendarContract.Events.TITLE;
                    String descriptionField = CalendarContract.Events.DESCRIPTION;
                    // Title and description are passed as selection arguments, so they must match
                    // exactly and may contain any characters.
                    String selectFilter = calendar_id + " = ? AND " + titleField + " = ? AND " + descriptionField + " = ?";
                    String[] selectionArgs = {String.valueOf(calID), eventName, remarks};
                    cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, selectFilter, selectionArgs, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(_id);
                        do {
                            long eventId = cursor.getLong(index);
                            if (eventId >= 0) {
                                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                                // Deleting through the sync-adapter URI removes the row outright
                                // instead of only flagging it as deleted.
                                eventUri = eventUri.buildUpon()
                                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail)
                                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                                        .build();
                                int result = context.getContentResolver().delete(eventUri, null, null);
                                // A count of zero means nothing was removed. It is logged, and the
                                // loop continues with the next match.
                                if (result <= 0) {
                                    Logger.error("CalendarError", "删除事件失败: " + eventId);
                                }
                            }
                        } while (cursor.moveToNext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("CalendarError", "error: " + e.getMessage());

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * 查询是否存在名称和备注一样且未删除的日历事件
     * @param context   上下文
     * @param eventName 你写入事件的名称
     * @param remarks  你要写入事件的备注
     *
     * @return 存在起返回true，否则返回false
     */
    public static boolean hasEvent(Context context, String eventName, String remarks, long startTime, long endTime) {

        // A null context answers false without querying.
        if(context == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            // 日历事件地址URL
            Uri uri = Uri.parse(eventsUri);
            cursor = context.getContentResolver()
                    .query(uri,
                            null,
                            Calendars.CALENDAR_ACCESS_LEVEL + ">= " + Calendars.CAL_ACCESS_OWNER + " ", null, null);
            if (cursor == null) {
                return false;
            }
            // Walks the returned rows and stops at the first match; only title, description and
            // the deleted flag decide a match.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while( !cursor.isAfterLast() ){
                    String name = cursor.getString(cursor.getColumnIndex(Events.TITLE));
                    String des = cursor.getString(cursor.getColumnIndex(Events.DESCRIPTION));
                    // A row counts only if both fields match according to
                    // TextFormatUtils.isEqualNonBlank and its DELETED column is not "1". Events
                    // deleted without a sync adapter stay in the table with that flag set.
                    if(TextFormatUtils.isEqualNonBlank(name, eventName)
                            && TextFormatUtils.isEqualNonBlank(des, remarks)
                            && !TextUtils.equals(cursor.getString(cursor.getColumnIndex(Events.DELETED)),"1") ){

                        return true;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matched, the cursor was null or the query threw.
        return false;
    }

}
