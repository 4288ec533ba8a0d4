/*
 * Holds one call log record and normalizes vendor call types. setType keeps the raw value in
 * typeSrc and maps the two end-call codes to incoming. chk decides whether a record is usable.
 */
package com.qihoo360.mobilesafe.businesscard.calllog;

public class CallLogItem {
	
	/**
	 * 9108,9300等  END 状态是5  4
	 */
	public static final int SAMSUNG_9108_END_CALL_TYPE = 4;
	public static final int SAMSUNG_9300_END_CALL_TYPE = 5;
	
    private int 	type;
    private int     typeSrc;
    private long    date;
    private int     duration;
	private int     isNew;
    private String  number;
    
    public void reset(){
    	number = "";
    	typeSrc = 0;
        type = 0;
        duration = 0;
    	isNew = 0;
        date = 0l;        
    }
    
    /**
     * Passes only when type is 0 to 9, date is nonzero and number is non-empty, so a record just
     * after reset fails.
     */
    public boolean chk(){
    	return (type >= 0 && type < 10 && date != 0l && number != null && number.length() > 0);
    }
        
    public String number() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int type() {
		return type;
	}
	public int typeSrc(){
		return typeSrc;
	}
	public void setType(int type) {
		this.type = type;
		this.typeSrc = type;
		// For example, setType(5) stores typeSrc 5 and type INCOMING_TYPE; other values above 3
		// are kept unchanged.
		if ( type > 3 ){
			switch ( type ){
			case CallLogItem.SAMSUNG_9108_END_CALL_TYPE:
			case CallLogItem.SAMSUNG_9300_END_CALL_TYPE:
				this.type = android.provider.CallLog.Calls.INCOMING_TYPE;
				break;
			}
		}
	}
	public long date() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public int duration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int isNew() {
		return isNew;
	}
	public void setNew(int isNew) {
		this.isNew = isNew;
	}
	@Override
	public String toString() {
		String s0 = "";
		// typeSrc is shown only when it differs from type, and number is not printed.
		if ( type != typeSrc ) s0 = ", typeSrc=" + typeSrc;
		return "CallLogItem [type=" + type + s0 + ", date=" + date + ", duration=" + duration + ", isNew="
				+ isNew + "]";
	}

}
