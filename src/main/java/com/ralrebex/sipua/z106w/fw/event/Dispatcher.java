package com.ralrebex.sipua.z106w.fw.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of one event type for {@link EventDispatcher}.
 * Listeners are called in the order they were added; one that returns true
 * stops the event from reaching the rest.
 */
final class Dispatcher {

	/** Copied on write, so a listener may add or delete listeners while an event is handed on. */
	private final List<EventListener> mListeners = new CopyOnWriteArrayList<EventListener>();

	void addEventListener(EventListener listener) {
		// Null and listeners already present, compared by equals, are ignored, so each listener is
		// called at most once per event.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	void deleteEventListener(EventListener listener) {
		// Deleting a listener that is not present does nothing.
		mListeners.remove(listener);
	}

	void notifyEventListeners(Event event) {
		// The loop runs over a snapshot. A listener added during an event misses it, and one
		// deleted during it may still receive it.
		for (EventListener listener : mListeners) {
			if (listener.handle(event)) {
				break;
			}
		}
	}
}
