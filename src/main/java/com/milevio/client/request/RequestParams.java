package com.milevio.client.request;

import com.milevio.client.util.CryptoUtils;

public class RequestParams {

    public String baseUrl = "";
    
    public String vid = "";  // vid
    public String protocolVersion = "unknown_v0.0.0";  // pver
    public String softwareVersion = "0.0.0";  // sver
    
    public String searchTerm = "";  // se
    
    public String category = "";  // cat

    public String pageType = "";  // ptype
    
    public String referrer = "";  // from
    
    public String platform = "android";  // platform
    
    public String sourceType = "other";  // sourceType
    
    public String dataType = "";  // dt
    
    public String publishId = "";  // publishID
    
    
    public String globalId = "";  // gid
    public long timestamp = 0L;  // tm: in ms
    public String userId = "";  // uid
    public String loginId = "";  // loginid
    
    
    public String extra = "";  // ext
    
    public String type = "";  // type
    
    public long duration = 0L;  // duration, omitted from the query when not positive
    
    public RequestParams() {
        this.timestamp = System.currentTimeMillis();
        this.globalId = CryptoUtils.randomId();
        this.userId = CryptoUtils.randomId();
    }
    
}
