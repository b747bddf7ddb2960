package com.fennorex.fmylts.floatView;

/**
 * Set through FloatLifecycleWatcher.setExitListener; onExit fires once at a later activity resume.
 */
interface ForegroundExitListener {
    void onExit();
}
