package mivonix.reefcube.mivonix370.utils;

/**
 * mail for feed back and complain
 */
public class Constant {
    /**
     * Kept in one constant so every caller shares the same address.
     */
    public static final String EMAIL = "feedback@support.example";
}
