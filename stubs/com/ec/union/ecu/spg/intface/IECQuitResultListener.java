// Stand-in for the channel's SDK, which is not rebuilt here: the answer to the quit dialog.
package com.ec.union.ecu.spg.intface;

public interface IECQuitResultListener {
    void onQuit();

    void onCancel();
}
