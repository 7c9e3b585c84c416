/*
 * Serializable holder for a list of LodgerComment entries and an int total, with plain getters and
 * setters.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetLodgerCommentResponse implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private ArrayList<LodgerComment> commentList;
    /**
     * total is stored separately from commentList, so it need not equal the list's size.
     */
    private int total;
    
    public ArrayList<LodgerComment> getCommentList()
    {
        return commentList;
    }
    public int getTotal()
    {
        return total;
    }
    public void setCommentList(ArrayList<LodgerComment> commentList)
    {
        this.commentList = commentList;
    }
    public void setTotal(int total)
    {
        this.total = total;
    }
    

}
