/*
 * Scenic-spot data holder whose lists nest the same type: imgsList and scenicList both hold Scenic
 * objects, so serializing one instance also serializes every Scenic it references.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 景点实体类
 */
public class Scenic implements Serializable{
    private static final long serialVersionUID = 1L;
    public String imgtitle;                //图片描述
    public String imgurl;                  //图片在服务器上的地址
    public String nearby;                  //附近设施
    /**
     * No getter or setter exists for imgsList; it is read and written as a public field and stays
     * null until assigned.
     */
    public ArrayList<Scenic> imgsList;  //图片数组
    public ArrayList<Scenic> scenicList;
    /**
     * Unlike the two lists above, this one holds plain strings.
     */
    public ArrayList<String> suggestTravelList;
    public String traveltype;              //旅行方式

    /**
     * describe, like imgsList, has no accessors and is used directly as a field.
     */
    public String describe;
    public String getImgtitle() {
        return imgtitle;
    }
    public String getImgurl() {
        return imgurl;
    }
    public String getNearby() {
        return nearby;
    }
    public ArrayList<Scenic> getScenicList() {
        return scenicList;
    }
    public ArrayList<String> getSuggestTravelList() {
        return suggestTravelList;
    }
    public String getTraveltype() {
        return traveltype;
    }
    public void setImgtitle(String imgtitle) {
        this.imgtitle = imgtitle;
    }
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
    public void setNearby(String nearby) {
        this.nearby = nearby;
    }
    public void setScenicList(ArrayList<Scenic> scenicList) {
        this.scenicList = scenicList;
    }
    public void setSuggestTravelList(ArrayList<String> suggestTravelList) {
        this.suggestTravelList = suggestTravelList;
    }
    public void setTraveltype(String traveltype) {
        this.traveltype = traveltype;
    }  
    

}
