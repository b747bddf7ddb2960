/*
 * Serializable holder of total, free and paid coin balances plus display text.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public class BookBalance implements Serializable {

    public int allBalance ;//总余额
    public int freeBalance ;//免费币余额
    public int worthBalance ;//充值币余额
    public String balanceTxt ;//余额显示文字
}
