/*
 * Runs a UDP endpoint on IPMSGConst.PORT that both receives and sends JSON command messages.
 * onCreate binds one DatagramSocket and a reusable 1024-byte packet, then starts MyThread.
 * MyThread loops on receive, decodes each datagram as GBK into an IPMSGProtocol, ignores packets
 * from this device, and turns bind commands into broadcasts and stored state. SendMessage reuses
 * the same socket and hands each message to a pooled SendRunnabble. The running flag, socket and
 * packet are shared between the service and the receive thread, and onDestroy stops the loop by
 * clearing the flag and closing the socket.
 */
package com.drademex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.drademex.MoApplication;
import com.drademex.code.CmdCode;
import com.drademex.config.AppConfig;
import com.drademex.socket.IPMSGConst;
import com.drademex.socket.IPMSGProtocol;
import com.drademex.util.BindUtil;
import com.drademex.util.MyLog;
import com.drademex.util.SharedPerManager;
import com.drademex.util.StringUnicodeUtil;
import com.drademex.util.message.GSonUtil;
import com.drademex.util.message.SendMessageUtil;
import com.drademex.util.scoket.NetUtil;
import com.drademex.util.scoket.PhotoUtil;
import com.drademex.view.MyToastView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * udp通信的服务
 */
public class MessageService extends Service{

    /**
     * Set by onCreate; getInstance builds one by hand when the system has not created the service
     * yet.
     */
    public static MessageService instance;

    private static final String TAG = MessageService.class.getName();

    /**
     * The socket cuts any received datagram longer than this to 1024 bytes, so larger JSON
     * messages arrive truncated.
     */
    private static final int BUFFERLENGTH = 1024;

    /**
     * Backing array of receiveDatagramPacket; the receive thread decodes straight from it, so it
     * must stay that packet's buffer.
     */
    private byte[] receiveBuffer = new byte[BUFFERLENGTH];

    private DatagramSocket UDPSocket;

    /**
     * Volatile so that a change made by stopUDPSocketThread or onDestroy on another thread is seen
     * by the receive loop, which checks it only between receives.
     */
    private volatile boolean isThreadRunning = true;

    private DatagramPacket receiveDatagramPacket;

    /**
     * When none exists, attaches the application context and runs onCreate by hand, so the socket
     * is bound and the receive thread started; a later system-created instance replaces it in its
     * own onCreate.
     */
    public static MessageService getInstance() {
        if(instance==null) {
            instance=new MessageService();
            instance.attachBaseContext(MoApplication.getInstance());
            instance.onCreate();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        photoUtil = new PhotoUtil(this);
        // Must run before receiverMessage, because the new thread uses the socket and packet at
        // once.
        initUtil();
        receiverMessage();
    }

    public static final int TOAST_DESC = 0;

    private void initUtil() {
        sendMessageUtil = new SendMessageUtil();
        try {

            if(receiveDatagramPacket==null)
                receiveDatagramPacket = new DatagramPacket(receiveBuffer,BUFFERLENGTH);
            // If binding fails, the flag is cleared so the receive thread leaves its loop at once
            // and runs only its cleanup.
            if(UDPSocket==null)
                UDPSocket = new DatagramSocket(IPMSGConst.PORT);

        } catch (SocketException e) {
            e.printStackTrace();
            isThreadRunning = false;
        }

    }

    PhotoUtil photoUtil;
    private Thread receiveThread;
    private void receiverMessage() {
        receiveThread = new MyThread();
        receiveThread.start();
    }

    public class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            String UDPListenResStr;
            int commandNo;

            // Each pass blocks in receive; closing the socket makes receive throw, which is the
            // way a blocked loop ends.
            while (isThreadRunning) {
                try {
                    UDPSocket.receive(receiveDatagramPacket);
                } catch (IOException e) {
                    isThreadRunning = false;
                    receiveDatagramPacket = null;

                    if (UDPSocket != null) {
                        UDPSocket.close();
                        UDPSocket = null;
                    }
                    e.printStackTrace();
                    break;
                }
                // getLength is the byte count of this datagram, not the buffer size, because
                // receive shrinks it.
                if (receiveDatagramPacket.getLength() != 0) {
                    UDPListenResStr = "";
                    IPMSGProtocol ipmsgRes;
                    try {
                        // If GBK is unavailable the text stays empty, IPMSGProtocol fails to parse
                        // it, and cmd stays 0.
                        UDPListenResStr = new String(receiveBuffer, 0,
                                receiveDatagramPacket.getLength(), "gbk");
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG,"系统不支持GBK编码");
                    }
                    ipmsgRes = new IPMSGProtocol(UDPListenResStr);

                    // 取出命令码
                    commandNo = ipmsgRes.getCmd();
                    // 取出发送方IP地址
                    String ipFriend = receiveDatagramPacket.getAddress().getHostAddress();
                    // Drops datagrams whose source address photoUtil reports as this device.
                    if (!photoUtil.isItself(ipFriend)) {
                        switch (commandNo) {


                            case CmdCode.TV_SEARCH_MOVIE:
                                String content=ipmsgRes.getContent();
                                MyLog.i(TAG, "接受到文字消息了==" +content);
                                //todo 文字消息的处理


                                break;

                            // Bind request from the projector: the sender IP and nickname are only
                            // forwarded by broadcast, nothing is stored here.
                            case BindUtil.RESPONSE_NUM:
                                Log.i(TAG,"====1001");
                                //投影仪发过来要绑定
                                Intent bindBackIntent = new Intent(
                                        "com.drademex.util.BIND_BACK_MATHION");
                                bindBackIntent.putExtra(
                                        "IP_BIND_USER", ipFriend);
                                bindBackIntent.putExtra(
                                        "FRIEND_NICKNAME",
                                        ipmsgRes.getNickName());
                                sendBroadcast(bindBackIntent);
                                MyLog.i(TAG,"收到投影仪发过来的10001,ip地址=="+ipFriend);

                                break;

                            // Bind confirmed: the sender IP is saved as the target for later
                            // sends, and the connection flag is set before listeners are told.
                            case BindUtil.BIND_FRIEND_IP:
                                Log.i(TAG,"====1003");
                                SharedPerManager.setSendIp(ipFriend);
                                AppConfig.IS_CONNECTION=true;
                                Intent intent = new Intent("com.drademex.util.BIND_SUCCESS_BROACT");
                                intent.putExtra("FRIEND_NICKNAME",ipmsgRes.getNickName());
                                intent.putExtra("IP_BIND_USER",ipFriend);
                                sendBroadcast(intent);
                                break;

                        }
                        // receive set the packet length to the last datagram's size; restoring it
                        // lets the next receive fill the whole buffer.
                        if (receiveDatagramPacket != null) {
                            receiveDatagramPacket.setLength(BUFFERLENGTH);
                        }
                    }
                }
            }

            // Reached after the flag is cleared or after a receive failure; nulling the socket
            // lets connectUDPSocket bind a new one.
            receiveDatagramPacket = null;
            if (UDPSocket != null) {
                UDPSocket.close();
                UDPSocket = null;
            }
        }
    }


    SendMessageUtil sendMessageUtil;
    /**
     * Bound to the looper of the thread that creates the service, so a toast requested from
     * SendMessage on any thread is shown there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST_DESC:   //通知wifi异常
                    MyToastView.getInstance().Toast(MessageService.this,"WIFI异常,请检查");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * info must not be null; only the exact text ONLINE_MESSAGE sends the login broadcast, and any
     * other value is just logged.
     */
    public void doInfo(String info) {
        Log.d(TAG,"==消息的内容===" + info);
        if (info.equals("ONLINE_MESSAGE")) {
            Intent intent = new Intent("COM.DRADEMEX.VIEW.CAPLaCTIVITYPURE.LOGIN_SUCCESS");
            sendBroadcast(intent);
        }
    }



    /**
     * Connect the connectUDPSocket. This is when the connectUDPSocket begins to listen
     * UDPSocket Packets sent via UDPSocket. The connectUDPSocket listen to and receive data from the
     * port 2425.
     */
    public void connectUDPSocket() {
        // Only fills in a socket or packet that the receive thread cleared; it neither restarts
        // MyThread nor sets isThreadRunning back to true.
        try {
            if(UDPSocket==null)
                UDPSocket = new DatagramSocket(IPMSGConst.PORT);
            Log.i(TAG, "connectUDPSocket() 绑定端口成功");
            if(receiveDatagramPacket==null)
                receiveDatagramPacket = new DatagramPacket(receiveBuffer, BUFFERLENGTH);
            Log.i(TAG, "connectUDPSocket() 创建数据接收包成功");
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * A thread already blocked in receive keeps waiting until a datagram arrives or the socket is
     * closed.
     */
    public void stopUDPSocketThread() {
        isThreadRunning = false;
        Log.i(TAG, "stopUDPSocketThread() 线程停止成功");
    }


    /**
     * Up to ten sends run at once on the shared socket, so messages may leave in a different order
     * than SendMessage was called.
     */
    ExecutorService executor = Executors.newFixedThreadPool(10);
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopUDPSocketThread();
        // Closing makes the blocked receive throw, so the thread leaves its loop instead of
        // waiting for a datagram.
        if (UDPSocket != null) {
            UDPSocket.close();
        }
        // The port is freed only once the woken receive has returned.
        try {
            // Waits at most one second; if the thread is still running after that, destruction
            // continues anyway.
            receiveThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Tasks already queued may still run; no new sends are accepted.
        executor.shutdown();
        // Avoids clearing a newer instance that getInstance or a later onCreate has installed.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * 功能描述：发送消息
     * @param cmd  发送消息的cmd
     * @param content  消息内容
     * @param targetIP   要发送消息的targetIP地址
     */
    public synchronized void SendMessage(int cmd, String content, String targetIP) {
        // Without Wi-Fi nothing is sent, and the handler shows the warning toast instead.
        if (!NetUtil.isWifiConnected(MessageService.this)) {
            handler.sendEmptyMessage(TOAST_DESC);
        } else {
            String json =  GSonUtil.ObjectToJson(cmd, content);
            // The receiver undoes this escaping with unicode2String in IPMSGProtocol before it
            // parses the JSON.
            json = StringUnicodeUtil.string2Unicode(json);
            // The socket reference is captured now; if it is null, the send fails inside
            // SendRunnabble and is reported as a failure.
            Runnable run = new SendRunnabble(MessageService.this,
                    UDPSocket, json,
                    targetIP, IPMSGConst.PORT);
            executor.execute(run);
        }
    }


}
