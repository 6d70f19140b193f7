/*
 * Declares an empty class with no fields or methods, only the implicit constructor.
 */
package com.music.classroom.bean.main;

public class LikeCourseBean {
}
