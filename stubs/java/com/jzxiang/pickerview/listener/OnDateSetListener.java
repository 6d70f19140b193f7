/*
 * Stand-in for the TimePickerDialog library (package com.jzxiang.pickerview), written from the
 * app's calls: the listener of the confirmed date.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Called when the user confirms, with the date picked in milliseconds since the epoch.
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
