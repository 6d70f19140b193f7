/*
 * Maps a zero-based index to a raw resource id. redia turns index n into R.raw.redia(n+1) for n
 * from 0 to 44, and rediaCount turns 0 or 1 into R.raw.to1 or R.raw.to2.
 */
package com.music.classroom.utils;

import com.music.classroom.R;

public class MusicUtil {
    /**
     * Covers 45 indices, 0 through 44. Index 0 gives R.raw.redia1 and index 44 gives
     * R.raw.redia45, and adding a resource needs a new case here.
     */
    public static int redia(int index) {
        // Any index outside 0..44, including a negative one, returns 0. Android never assigns 0 as
        // a resource id, so callers can test for it as "no resource".
        int id = 0;
        // A switch ties each index to a named R.raw field because generated ids can't be relied on
        // to follow index order. In alphabetical order, for example, redia10 sorts before redia2.
        switch (index) {
            case 0:
                id = R.raw.redia1;
                break;
            case 1:
                id = R.raw.redia2;
                break;
            case 2:
                id = R.raw.redia3;
                break;
            case 3:
                id = R.raw.redia4;
                break;
            case 4:
                id = R.raw.redia5;
                break;
            case 5:
                id = R.raw.redia6;
                break;
            case 6:
                id = R.raw.redia7;
                break;
            case 7:
                id = R.raw.redia8;
                break;
            case 8:
                id = R.raw.redia9;
                break;
            case 9:
                id = R.raw.redia10;
                break;
            case 10:
                id = R.raw.redia11;
                break;
            case 11:
                id = R.raw.redia12;
                break;
            case 12:
                id = R.raw.redia13;
                break;
            case 13:
                id = R.raw.redia14;
                break;
            case 14:
                id = R.raw.redia15;
                break;
            case 15:
                id = R.raw.redia16;
                break;
            case 16:
                id = R.raw.redia17;
                break;
            case 17:
                id = R.raw.redia18;
                break;
            case 18:
                id = R.raw.redia19;
                break;
            case 19:
                id = R.raw.redia20;
                break;
            case 20:
                id = R.raw.redia21;
                break;
            case 21:
                id = R.raw.redia22;
                break;
            case 22:
                id = R.raw.redia23;
                break;
            case 23:
                id = R.raw.redia24;
                break;
            case 24:
                id = R.raw.redia25;
                break;
            case 25:
                id = R.raw.redia26;
                break;
            case 26:
                id = R.raw.redia27;
                break;
            case 27:
                id = R.raw.redia28;
                break;
            case 28:
                id = R.raw.redia29;
                break;
            case 29:
                id = R.raw.redia30;
                break;
            case 30:
                id = R.raw.redia31;
                break;
            case 31:
                id = R.raw.redia32;
                break;
            case 32:
                id = R.raw.redia33;
                break;
            case 33:
                id = R.raw.redia34;
                break;
            case 34:
                id = R.raw.redia35;
                break;
            case 35:
                id = R.raw.redia36;
                break;
            case 36:
                id = R.raw.redia37;
                break;
            case 37:
                id = R.raw.redia38;
                break;
            case 38:
                id = R.raw.redia39;
                break;
            case 39:
                id = R.raw.redia40;
                break;
            case 40:
                id = R.raw.redia41;
                break;
            case 41:
                id = R.raw.redia42;
                break;
            case 42:
                id = R.raw.redia43;
                break;
            case 43:
                id = R.raw.redia44;
                break;
            case 44:
                id = R.raw.redia45;
                break;
        }
        return id;
    }

    /**
     * Only indices 0 and 1 are mapped, to R.raw.to1 and R.raw.to2. Every other index returns 0, as
     * in redia.
     */
    public static int rediaCount(int index) {
        int id = 0;
        switch (index) {
            case 0:
                id = R.raw.to1;
                break;
            case 1:
                id = R.raw.to2;
                break;
        }
        return id;
    }
}
