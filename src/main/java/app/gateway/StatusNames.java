/*
 * Gives readable names for the numeric event codes that GatewayClient passes to its listener, used
 * in its log lines.
 */
package app.gateway;

public final class StatusNames {

    /**
     * Codes run 1 to 12, with None at 1. Any other value ends in a NullPointerException, so
     * callers must stay in that range.
     */
    public static String getStatus(int status) {
        switch (status) {
            case 0x1:
                return "None";
            case 0x2:
                return "LoginOTPNeed";
            case 0x3:
                return "LoginSuccess";
            case 0x4:
                return "ERR_LoginFail";
            case 0x5:
                return "ERR_InvalidOTP";
            case 0x6:
                return "ERR_NoPermission";
            case 0x7:
                return "ERR_InvalidSession";
            case 0x8:
                return "ERR_ConnFail";
            case 0x9:
                return "ERR_Timeout";
            case 0xa:
                return "ERR_InvalidPacket";
            case 0xb:
                return "ERR_SendFail";
            case 0xc:
                return "ERR_Duplicate";
            default:
                throw null;
        }
    }

}
