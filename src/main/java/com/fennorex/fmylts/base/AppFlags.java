/*
 * Holds one process-wide mutable flag that stays false until other code sets it.
 */
package com.fennorex.fmylts.base;

/**
 * @description : App全局状态
 */

public class AppFlags {

    public static boolean enabled = false;
}
