/*
 * Stand-in for the TimePickerDialog library (package com.jzxiang.pickerview), written from the
 * app's calls: what the picker asks for.
 */
package com.jzxiang.pickerview.data;

/**
 * The fields the picker asks for. The app asks for a date: year, month and day.
 */
public enum Type {
    YEAR_MONTH_DAY
}
