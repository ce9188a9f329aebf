package com.welvavik.hlib;

public class HuIpUtil {
    
    public static String getPureIPAddress(String url)
    {
        if (url == null)
            return "";
        String pureIP;
        int namePos = url.indexOf(":", 7);
        if(namePos == -1)
            pureIP = url;
        else
            pureIP = url.substring(0, namePos);
        
        // The prefix strip drops the first 7 characters, which assumes the scheme sits at the
        // start.
        if(pureIP.indexOf("http://") >= 0 )
            pureIP = pureIP.substring("http://".length());
        
        if(pureIP.indexOf("https://") >= 0 )
            pureIP = pureIP.substring("https://".length());
    
        // This catches inputs the first cut missed, such as "host:80", whose colon lies before
        // index 7 and which becomes "host".
        if(pureIP.indexOf(":") >= 0) {
            pureIP = pureIP.substring(0,pureIP.indexOf(":"));
        }
        return pureIP;
    }
    
    public static HuError init() {
        return HuError.ERR_OK;
    }
}
