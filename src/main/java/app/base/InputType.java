package app.base;

/**
 * Input type of an edit text.
 */
public enum InputType {
    /** normal text input */
    Normal(0),
    /** numbers and decimal point */
    NumberWithDot(1),
    /** numbers only */
    NumberOnly(2),
    /** password text */
    Password(3),
    NumberWithDotAs000(4);

    /**
     * Holds the code 0–4 declared with each constant.
     */
    public int value;

    InputType(int value) {
        this.value = Integer.MIN_VALUE;
        this.value = value;
    }
}
