package com.pritatec.sdk;

/**
 * The ad config of a position, read from the string resource of the same name:
 * "type:id[:counter[:delay ms]]".
 */
public class AdOption {
    private final ImplBaseMainActivity activity;
    private final String position;
    private final String adData;
    private final String[] fields;

    public AdOption(ImplBaseMainActivity activity, String position) {
        this.activity = activity;
        this.position = position;
        this.adData = Utils.GetResString(activity, position);
        // split drops trailing empty fields, and an empty config gives one empty field, so any
        // field that is not there reads as "".
        this.fields = adData.split(":");
    }

    private String field(int index) {
        return fields.length > index ? fields[index] : "";
    }

    private long number(int index) {
        String value = field(index);
        // A field that is not there or is empty gives 0; text that is not a number throws
        // NumberFormatException.
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    public String getPosition() {
        return position;
    }

    public String getAdData() {
        return adData;
    }

    public String getAdType() {
        return field(0);
    }

    public String getAdId() {
        return field(1);
    }

    public int getAdCounter() {
        return (int) number(2);
    }

    /**
     * With a counter N, only every Nth request of this ad id goes through; the request being made
     * is already counted.
     */
    public boolean isCounterEnabled() {
        int counter = getAdCounter();
        // Example: with counter 3, requests 3, 6 and 9 of the id pass and the others do not; a
        // counter of 0 or 1 lets every request pass.
        return counter <= 1 || activity.getAdIdCount(getAdId()) % counter == 0;
    }

    /**
     * Field 3, in milliseconds; 0 when the field is not there.
     */
    public long createDelayMillion() {
        return number(3);
    }
}
