// Stand-in for the Baidu location SDK's LocationClientOption: accepts the options, which the
// stand-in client does not need.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean b) {}
    public void setCoorType(String s) {}
    public void setPriority(int p) {}
    public void setScanSpan(int ms) {}
    public void disableCache(boolean b) {}
    public void setProdName(String s) {}
    public void setServiceName(String s) {}
    public void setAddrType(String s) {}
}
