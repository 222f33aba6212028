/*
 * Gender choices, with ALL alongside the two specific values.
 */
package com.selviro.ly.sdk;

public enum Genders {
    BOY,
    GIRL,
    ALL
}
