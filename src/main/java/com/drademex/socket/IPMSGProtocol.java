/*
 * Parses one received message into a command number, nickname and content. It first undoes the
 * message's Unicode escapes, then reads the JSON keys cmd, nickName and content. A parse error is
 * logged, and the object keeps whatever fields were read before the error.
 */
package com.drademex.socket;

import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;
import com.drademex.util.StringUnicodeUtil;
import com.drademex.util.scoket.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IPMSGProtocol {
    private static final String TAG = "SZU_IPMSGPProtocol";

    private static final String CMD = "cmd";
    private int cmd;
    String nickName;
    String content;



    /**
     * Keys are read in the order cmd, nickName, content; a missing key or malformed text throws at
     * that point, so later fields keep their defaults (cmd 0, strings null). For example,
     * {"cmd":5} gives cmd 5 with null nickName and content.
     */
    public IPMSGProtocol(String paramProtocolJSON) {
        try {
            String s = StringUnicodeUtil.unicode2String(paramProtocolJSON);
            JSONObject protocolJSON = new JSONObject(s);
            cmd = protocolJSON.getInt(CMD);
            nickName=protocolJSON.getString("nickName");
            content=protocolJSON.getString("content");


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "非标准JSON文本");
        }
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }



    /**
     * serialize = false keeps fastjson from emitting this getter as a property in the JSON it
     * produces.
     */
    @JSONField(serialize = false)
    public String getProtocolJSON() {
        return JsonUtils.createJsonString(this);
    }
}
