package com.drademex.util.message;

/**
 * 消息发送工具（MessageService 持有）
 */
public class SendMessageUtil {
}
