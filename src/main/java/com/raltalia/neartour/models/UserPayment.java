/*
 * Serializable bean holding bank account details (bank, branch and account holder name) plus a pay
 * type string and two integer settings. All are read and written through plain accessors, and the
 * integers default to 0 when never set.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

@lombok.Setter
public class UserPayment implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String bankname;
    private String bankbranchname;
    private String bankaccountname;
    private String paytype;
    private int paycycle;
    private int payper;
    
	public String getBankaccountname() {
		return bankaccountname;
	}
	public String getBankbranchname() {
		return bankbranchname;
	}
	public String getBankname() {
		return bankname;
	}
	public int getPaycycle() {
		return paycycle;
	}
	public int getPayper() {
		return payper;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setBankaccountname(String bankaccountname) {
		this.bankaccountname = bankaccountname;
	}
	public void setBankbranchname(String bankbranchname) {
		this.bankbranchname = bankbranchname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public void setPaycycle(int paycycle) {
		this.paycycle = paycycle;
	}
	public void setPayper(int payper) {
		this.payper = payper;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
}
