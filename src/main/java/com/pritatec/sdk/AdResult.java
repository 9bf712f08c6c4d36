/*
 * The outcomes an ad can report, from creation through opening, clicking and closing.
 */
package com.pritatec.sdk;

public enum AdResult {
    CREATE,
    OPEN,
    COMPLETE,
    CLICK,
    CLOSE,
    ERROR,
    UNDEFINED
}
