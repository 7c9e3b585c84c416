/*
 * Groups small Serializable enums, each a fixed set of named constants with no fields or
 * behaviour, so their values can be passed in serialized form and compared by identity.
 */
package com.raltalia.neartour.utils;

import java.io.Serializable;

public class EnumUtils {

    public enum IsMoveLeftOrRight implements Serializable{
        LEFT,
        RIGHT
    }
    
    public enum PAY_TYPE implements Serializable{
        
        ali_wap, 
        
        ali_secure;
    }
    
    public enum SelectDateType implements Serializable{
        
        LIVE_TIME, //住店日期
        
        LEAVE_TIME; //离店日期
    }
    
    
    public enum ShareType implements Serializable{
        TENCENT,  
        SINA,  
        WEIXUN ,
        PYQ 
        
        ;
    }
    
    public enum UserType implements Serializable {
        SINA_WB, //新浪
        TX_QQ //QQ
    }

    public enum FormWhere implements Serializable{
        ORDERDETAIL,
        OTHER
    }

    public enum ClickType implements Serializable{
        DESCRIPTION, INSTRUCTION, DEVICE
    }
}
