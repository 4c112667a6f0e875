/*
 * Item type whose display text is matched against the index letters.
 */
package com.bravelix.base.widget.letter;

public interface Letter {

    public String getDisplay();

    public String getValue();
}
