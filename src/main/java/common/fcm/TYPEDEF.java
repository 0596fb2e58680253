/*
 * Five public string constants, each equal to its own name in lowercase, so callers share one
 * spelling.
 */
package common.fcm;

public class TYPEDEF {
    public static final String FCM_TOKEN	= "fcm_token";
    public static final String FCM_TOKEN_VER		= "fcm_token_ver";
    public static final String FCM_RCV_IGNORE	= "fcm_rcv_ignore";
    public static final String FCM_REG_NEED	= "fcm_reg_need";
    public static final String FCM_EVENT_TOKEN	= "fcm_event_token";
	
}
