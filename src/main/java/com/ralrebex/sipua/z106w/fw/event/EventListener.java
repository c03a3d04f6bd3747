package com.ralrebex.sipua.z106w.fw.event;

/**
 * POJO interface for event listeners.
 * 
 *
 */
public interface EventListener {
	
	/**
	 * Handle event.
	 *
	 * @param event the event
	 * @return Return true to stop propagation
	 */
	public boolean handle(Event event);
}
