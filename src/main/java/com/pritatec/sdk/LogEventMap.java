package com.pritatec.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Event attributes that the game fills with put, handed to Umeng as a map.
 */
public class LogEventMap extends HashMap<String, String> {
    /**
     * Returns this map itself, not a copy, so a later put shows through.
     */
    public Map<String, String> toMap() {
        return this;
    }
}
