// Stand-in for the EasyFloat library (not served): where a floating window shows.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /** A system overlay: shown over every app, also while this one is in the background. */
    ALL_TIME
}
