/*
 * Numeric constants for the UDP messaging protocol: the shared port, command codes and option bit
 * flags.
 */
package com.drademex.socket;

public class IPMSGConst {
    public static final int VERSION = 0x0001;        // 版本号为1
    public static final int PORT    = 0x00000979;    // 默认端口号为2425

    public static final int IPMSG_BR_ENTRY    = 0x00000001;  // 上线
    public static final int IPMSG_BR_EXIT     = 0x00000002;  // 下线
    public static final int IPMSG_ANSENTRY    = 0x00000003;  // 上线通知应答

    public final static int IPMSG_SENDMSG     = 0x00000020;  // 发送消息

    /*接收图片消息标示位*/
    public final static int IPMSG_RECIEVE_IMAGE_DATA   = 0x00000064; // 开始接收图片消息

    public final static int IPMSG_RECIEVE_VOICE_DATA   = 0x00000067; // 开始接收声音消息

    public final static int IPMSG_RELEASEFILES = 0x00000061;


    // option for all command
    public static final int IPMSG_READCHECKOPT = 0x00100000;  // 已读提示开启
    public static final int IPMSG_SECRETOPT    = 0x00000200;  // 加密发送
    public static final int IPMSG_SECRETEXOPT  = IPMSG_READCHECKOPT|IPMSG_SECRETOPT;


}
