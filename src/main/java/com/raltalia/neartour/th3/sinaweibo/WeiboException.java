/*
 * Checked exception for Weibo calls that carries an optional integer status code next to the usual
 * message and cause. Constructors without a statusCode argument leave the default, and the code
 * can still be changed later through the setter.
 */
package com.raltalia.neartour.th3.sinaweibo;

/**
 * <p>Title: 微博异常</p>
 * <p>Description:微博异常</p>
 *   
 */
public class WeiboException extends Exception {
    
	private static final long serialVersionUID = 475022994858770424L;

	/**
	 * Stays -1 unless a constructor taking statusCode or setStatusCode supplies a value, so
	 * callers can tell whether any code was recorded.
	 */
	private int statusCode = -1;
    
    public WeiboException() {
        super();
    }

    public WeiboException(int statusCode) {
        this.statusCode = statusCode;
    }

    public WeiboException(Exception cause) {
        super(cause);
    }

    public WeiboException(String msg) {
        super(msg);
    }

    public WeiboException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public WeiboException(String msg, Exception cause) {
        super(msg, cause);
    }

    public WeiboException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public WeiboException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public WeiboException(Throwable cause) {
        super(cause);
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
