package com.ralrebex.sipua.z106w.fw.event;

import java.util.HashMap;

/**
 * The {@code EventDispatcher} dispatches events to the listeners registered
 * for their event type.
 * 
 *
 */
public final class EventDispatcher {

	/** The event dispatchers. */
	private HashMap<EventType, Dispatcher> mDispatchers;
	
	/**
	 * Shared instance; the public constructor still allows separate dispatchers.
	 */
	private static final EventDispatcher sDefault = new EventDispatcher();
	
	
	/**
	 * Instantiates a new event dispatcher.
	 */
	public EventDispatcher()
	{
		mDispatchers = new HashMap<EventType, Dispatcher>();
	}
	
	/**
	 * Gets the default instance.
	 *
	 * @return the default instance
	 */
	public static EventDispatcher getDefault(){
		return sDefault;
	}
	
	/**
	 * Adds an event listener.
	 *
	 * @param eventType the event type
	 * @param listener the listener
	 */
	public synchronized void addEventListener(EventType eventType, EventListener listener)
	{
		// One Dispatcher per event type, created on its first listener. Deleting listeners never
		// removes it from the map.
		Dispatcher dispatcher = mDispatchers.get(eventType);
		
		if (dispatcher == null)
		{
			dispatcher = new Dispatcher();			
			mDispatchers.put(eventType, dispatcher);
		}		
		
		dispatcher.addEventListener(listener);
	}
	
	/**
	 * Delete event listener.
	 *
	 * @param eventType the event type
	 * @param listener the listener
	 */
	public synchronized void deleteEventListener(EventType eventType, EventListener listener)
	{
		Dispatcher dispatcher = mDispatchers.get(eventType);
		
		if (dispatcher != null){
			dispatcher.deleteEventListener(listener);
		}
	}
	
	/**
	 * 分发Event
	 * @param event event
	 */
	public void dispatch(Event event){
		EventType eventType = event.getEventType();
		Dispatcher dispatcher;
		// Only the lookup is locked. Listeners are notified outside the lock.
		synchronized (this) {
			dispatcher = mDispatchers.get(eventType);
		}
		// Events of a type that never had a listener are dropped silently.
		if(dispatcher!=null){
			dispatcher.notifyEventListeners(event);
		}
	}
}
