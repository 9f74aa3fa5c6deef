// Stand-in for the EasyFloat library (not served): where a floating window settles after a drag.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** Moves freely while dragged and sticks to the left edge when let go. */
    RESULT_LEFT
}
