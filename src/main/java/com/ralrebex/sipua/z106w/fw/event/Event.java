package com.ralrebex.sipua.z106w.fw.event;

/**
 * A Event.
 * 
 *
 */
public class Event {
	
	/** The event data. */
	private Object data;
	
	/** The event code. */
	private int code;
	
	/** The event type. */
	private EventType eventType;
	
	
	/**
	 * Returns the event code.
	 * 
	 * @return The event code.
	 */
	public int getCode() { return code; }

	/**
	 * Returns the event data.
	 * 
	 * @return The event data.
	 */
	public Object getData() { return data; }
	
	/**
	 * Instantiates a new event
	 */
	private Event(){}
	
	
	/**
	 * Obtains a new Event.
	 *
	 * @param code the code
	 * @param data the data
	 * @param eventType the event type
	 * @return the obtained Event.
	 */
	public static Event obtain(int code, Object data, EventType eventType) {
		// Each call builds a new instance; nothing is pooled or reused.
		Event event = new Event();
		event.code = code;
		event.data = data;
		event.eventType=eventType;
		return event;
	}
	
	/**
	 * Obtains a new Event.
	 *
	 * @param data the data
	 * @param eventType the event type
	 * @return the obtained Event.
	 */
	public static Event obtain( Object data, EventType eventType) {
		// -1 marks an event created without a code.
		return obtain(-1, data, eventType);
	}
	
	/**
	 * Obtains a new Event.
	 *
	 * @param code the code
	 * @param eventType the event type
	 * @return the obtained Event.
	 */
	public static Event obtain(int code, EventType eventType) {
		return obtain(code,null, eventType);
	}
	
	/**
	 * Obtains a new Event.
	 *
	 * @param eventType the event type
	 * @return the obtained Event.
	 */
	public static Event obtain(EventType eventType) {
		return obtain(-1,null, eventType);
	}
	
    /** 
     * Returns the event type.
     * 
     * @return The event type.
     */
    public EventType getEventType()  
    {  
    	return eventType; 
    }
    
    @Override
    public String toString() {
    	return "Event type = "+eventType+" , data = "+data+" , code = "+code;
    }
}
