/*
 * Serializable record of two per-platform audio balances and a user id.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public class AudioBalance implements Serializable {

    public double ios_balance; //ios充值余额
    public double android_balance;

    public String userId;
}
