/*
 * Sends one already-encoded message as a single UDP datagram and reports the result. run resolves
 * the target host, wraps the message bytes in a packet for the given port and sends it through the
 * socket the caller passed in, so many runnables can share one bound socket. The result is written
 * to AppConfig.IS_CONNECTION, and only a failure is also broadcast.
 */
package com.drademex.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drademex.config.AppConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class SendRunnabble implements Runnable {

    Context context;
    public static final String TAG = "MessageService";
    DatagramSocket UDPSocket;
    private DatagramPacket sendDatagramPacket;
    String desc;
    String targetIP;
    int port;
    public SendRunnabble(Context context, DatagramSocket UDPSocket, String desc,
                         String targetIP, int port) {
        this.context = context;
        this.UDPSocket = UDPSocket;
        this.desc = desc;
        this.targetIP = targetIP;
        this.port = port;
    }



    @Override
    public void run() {
        try {
            // getByName may block on a DNS lookup for a host name; running on a pool thread keeps
            // that wait off the caller.
            InetAddress targetAddr = InetAddress.getByName(targetIP);
            Log.i(TAG, "====ip: " + targetAddr + ",port: " + port);
            // Uses the platform default charset on text that MessageService has already passed
            // through string2Unicode.
            byte[] data = desc.getBytes();
            sendDatagramPacket = new DatagramPacket(data,
                    data.length, targetAddr, port);
            Log.i(TAG, "sendDatagramPacket 创建成功");
            UDPSocket.send(sendDatagramPacket);
            Log.i(TAG, "sendUDPdata() 数据发送成功");
            sendBroad(true);
        } catch (Exception e) {
            e.printStackTrace();

            Log.e(TAG, "发送UDP数据包失败" + e.toString());
            Log.e(TAG, "sendUDPdata() 发送UDP数据包失败");
            sendBroad(false);
        } finally {
            sendDatagramPacket = null;
        }

    }

    /**
     * A successful send sets the connection flag to true even when no bind has completed.
     */
    public void sendBroad(boolean is) {
        AppConfig.IS_CONNECTION = is;
        Log.i(TAG, "==发广播广播==" + is);
        if (!is) {
            Intent intent = new Intent("com.drademex.util.MESSAGE_SEND_FAIL");
            context.sendBroadcast(intent);

        }

    }


}
