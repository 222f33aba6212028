/*
 * Renaming a constant changes the string it stands for, so the names must stay as they are.
 */
package onekeyshare.entity;

/**
 * 性别. The constant names are the gender strings the server sends and receives.
 */
public enum GenderType {
    BOY,
    GIRL
}
