/*
 * Passes only the tapped position; the implementer looks up the item at that position.
 */
package com.mivorio.dev733677.app862423;

/** Told which position of a list was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
