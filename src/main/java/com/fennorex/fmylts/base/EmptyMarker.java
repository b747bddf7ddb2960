package com.fennorex.fmylts.base;

/**
 * @description : 空接口
 */

public interface EmptyMarker {
}
