/*
 * Serializable holder for a push-message fetch result: a total count and an array of message
 * strings, read and written through plain accessors.
 */
package com.raltalia.neartour.notification;

import java.io.Serializable;

public class GetPushMsgResponse implements Serializable {
    private int        total;
    /**
     * The array is kept and returned by reference, and total is stored independently of its
     * length.
     */
    private String [ ] push_msg_array;

    public String [ ] getPush_msg_array (){
        return push_msg_array;
    }

    public int getTotal (){
        return total;
    }

    public void setPush_msg_array (String [ ] push_msg_array){
        this.push_msg_array = push_msg_array;
    }

    public void setTotal (int total){
        this.total = total;
    }
}
