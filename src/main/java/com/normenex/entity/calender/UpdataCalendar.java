/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.normenex.entity.calender;

public class UpdataCalendar {}
