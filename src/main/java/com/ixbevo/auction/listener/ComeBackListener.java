/*
 * Callback that hands a result string back to the activity implementing it.
 */
package com.ixbevo.auction.listener;

public interface ComeBackListener {
    public void onBackToString(String str);

}
