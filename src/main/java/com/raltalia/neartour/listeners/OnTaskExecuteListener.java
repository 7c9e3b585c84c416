/*
 * Async task lifecycle callbacks; each is a no-op, so subclasses override selectively.
 */
package com.raltalia.neartour.listeners;

public abstract class OnTaskExecuteListener {
    public void onPreExecute() {
        
    }
    
    public void onSucceed(Object data) {
        
    }
    
    public void onCancelled() {
        
    }
    
    public void onFailed(Throwable e) {
        
    }
}
