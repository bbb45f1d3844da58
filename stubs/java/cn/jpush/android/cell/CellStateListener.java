// Stand-in for the JPush SDK's CellStateListener (not served; the decompiled CellLocationCollector registers it):
// listens to cell location and signal changes; the collector reads the cell itself when asked, so it keeps nothing.
package cn.jpush.android.cell;

import android.telephony.PhoneStateListener;

final class CellStateListener extends PhoneStateListener {

    CellStateListener(CellLocationCollector collector) {
    }
}
