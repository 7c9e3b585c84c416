/*
 * Serializable holder for a room's description: three string lists, a dining price string and a
 * message string. Each field is private, with a plain getter and setter that store and return the
 * same reference.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

public class DescriModel implements Serializable
{

    /**
     * Kept at 1; changing it breaks deserialization of instances written with the old value.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<String> device;
    private String diningPrice;
    private String friendmessage;
    private ArrayList<String> fundevice;
    private ArrayList<String> roomservice;

    public ArrayList<String> getDevice()
    {
        return device;
    }

    public String getDiningPrice()
    {
        return diningPrice;
    }

    public String getFriendmessage()
    {
        return friendmessage;
    }

    public ArrayList<String> getFundevice()
    {
        return fundevice;
    }

    public ArrayList<String> getRoomservice()
    {
        return roomservice;
    }

    public void setDevice(ArrayList<String> device)
    {
        this.device = device;
    }

    public void setDiningPrice(String diningPrice)
    {
        this.diningPrice = diningPrice;
    }

    public void setFriendmessage(String friendmessage)
    {
        this.friendmessage = friendmessage;
    }

    public void setFundevice(ArrayList<String> fundevice)
    {
        this.fundevice = fundevice;
    }

    public void setRoomservice(ArrayList<String> roomservice)
    {
        this.roomservice = roomservice;
    }

    @Override
    public String toString()
    {
        // Prints device, diningPrice, friendmessage and roomservice in that order, with null
        // values printed as null.
        return "DescriModel [device=" + device + ", diningPrice=" + diningPrice + ", friendmessage=" + friendmessage + ", roomservice=" + roomservice + "]";
    }
    

}
