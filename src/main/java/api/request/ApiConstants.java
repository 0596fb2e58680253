/*
 * Abstract holder of shared API constants, here a single int sentinel of -1.
 */
package api.request;

public abstract class ApiConstants
{
    public static final int INVALID_VALUE = -1;
}
