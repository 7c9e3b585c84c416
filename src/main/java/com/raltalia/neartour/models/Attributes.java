/*
 * Serializable value holder for a listing's descriptive attributes: most are strings, three are
 * lists of strings and one is a nested Others object. Every field is public and also has a plain
 * getter and setter with no checks or copying, so callers may use either path and share the same
 * list instances. toString prints all seventeen fields.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Attributes implements Serializable
{

    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public String area;
    public String bedtype;
    public String breakfast;
    public String breakfastPrice;
    public String carport;
    /**
     * Lists are held by reference, so a list passed to setCharacteristic and later changed by the
     * caller changes this object too.
     */
    public ArrayList<String> characteristic;
    public String checkintime;
    public String checkoutdelay;
    public String checkouttime;
    public ArrayList<String> facility;
    /**
     * This is serialized along with the object, so a non-null value must itself be Serializable or
     * writeObject throws NotSerializableException.
     */
    public Others other;
    /**
     * Counts such as peopleNum and spaceNum are strings, so any arithmetic needs parsing and must
     * handle null or non-numeric text.
     */
    public String peopleNum;
    public String receptionnum;
    public String roomtype;
    public ArrayList<String> serviceList;
    public String spaceNum;
    public String www;

    public String getArea()
    {
        return area;
    }

    public String getBedtype()
    {
        return bedtype;
    }

    public String getBreakfast()
    {
        return breakfast;
    }

    public String getBreakfastPrice()
    {
        return breakfastPrice;
    }

    public String getCarport()
    {
        return carport;
    }

    /**
     * Returns the stored list itself, or null if it was never set; nothing here initializes the
     * lists.
     */
    public ArrayList<String> getCharacteristic()
    {
        return characteristic;
    }

    public String getCheckintime()
    {
        return checkintime;
    }

    public String getCheckoutdelay()
    {
        return checkoutdelay;
    }

    public String getCheckouttime()
    {
        return checkouttime;
    }

    public ArrayList<String> getFacility()
    {
        return facility;
    }

    public Others getOther()
    {
        return other;
    }

    public String getPeopleNum()
    {
        return peopleNum;
    }

    public String getReceptionnum()
    {
        return receptionnum;
    }

    public String getRoomtype()
    {
        return roomtype;
    }

    public ArrayList<String> getServiceList()
    {
        return serviceList;
    }

    public String getSpaceNum()
    {
        return spaceNum;
    }

    public String getWww()
    {
        return www;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public void setBedtype(String bedtype)
    {
        this.bedtype = bedtype;
    }

    public void setBreakfast(String breakfast)
    {
        this.breakfast = breakfast;
    }

    public void setBreakfastPrice(String breakfastPrice)
    {
        this.breakfastPrice = breakfastPrice;
    }

    public void setCarport(String carport)
    {
        this.carport = carport;
    }

    public void setCharacteristic(ArrayList<String> characteristic)
    {
        this.characteristic = characteristic;
    }

    public void setCheckintime(String checkintime)
    {
        this.checkintime = checkintime;
    }

    public void setCheckoutdelay(String checkoutdelay)
    {
        this.checkoutdelay = checkoutdelay;
    }

    public void setCheckouttime(String checkouttime)
    {
        this.checkouttime = checkouttime;
    }

    public void setFacility(ArrayList<String> facility)
    {
        this.facility = facility;
    }

    public void setOther(Others other)
    {
        this.other = other;
    }

    public void setPeopleNum(String peopleNum)
    {
        this.peopleNum = peopleNum;
    }

    public void setReceptionnum(String receptionnum)
    {
        this.receptionnum = receptionnum;
    }

    public void setRoomtype(String roomtype)
    {
        this.roomtype = roomtype;
    }

    public void setServiceList(ArrayList<String> serviceList)
    {
        this.serviceList = serviceList;
    }

    public void setSpaceNum(String spaceNum)
    {
        this.spaceNum = spaceNum;
    }

    public void setWww(String www)
    {
        this.www = www;
    }
    
    @Override
    public String toString()
    {
        // Lists and other print through their own toString, and null fields appear as the text
        // null.
        return "Attributes [serviceList=" + serviceList + ", facility=" + facility + ", characteristic=" + characteristic + ", area=" + area + ", other=" + other + ", checkintime=" + checkintime + ", checkouttime=" + checkouttime + ", receptionnum=" + receptionnum + ", checkoutdelay=" + checkoutdelay + ", spaceNum=" + spaceNum + ", peopleNum=" + peopleNum + ", roomtype=" + roomtype + ", bedtype=" + bedtype + ", www=" + www + ", breakfast=" + breakfast + ", carport=" + carport + ", breakfastPrice=" + breakfastPrice + "]";
    }


    

}
