/*
 * Abstract serializable contract that lets callers read status, pricing, cbid, the shelf flag and
 * the free-discount flag from either Book or BookDetails.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public abstract class BookBase implements Serializable {

    public abstract int getStatus();

    public abstract int getChargeType();

    public abstract int getTotalPrice();

    public abstract String getCbid();

    public abstract boolean isAddBookRack();

    public abstract boolean isDiscountFreeBook();
}
