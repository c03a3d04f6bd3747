/*
 * Keeps a static, process-wide list of status bar entries, each matched to an Event by comparing
 * event types with equals. Entries are added with no duplicate check, and every stored entry needs
 * a non-null mEvent. getStatusBars returns the live list, not a copy.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.graphics.drawable.Drawable;

import com.ralrebex.sipua.z106w.fw.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态栏的定义。
 */
public class StatusBar {
	/**
	 * 事件引用。
	 */
	public Event mEvent;
	/**
	 * 图标。
	 */
	public Drawable mIcon;
	/**
	 * 文本内容。
	 */
	public String mText;
	
	private static List<StatusBar> sStatusBars = new ArrayList<StatusBar>();
	
	public static void addStatusBar(StatusBar bar) {
		sStatusBars.add(bar);
	}
	
	public static List<StatusBar> getStatusBars() {
		return sStatusBars;
	}
	
	public static boolean contains(Event event) {
		boolean result = false;
		for(StatusBar bar : sStatusBars) {
			if (bar.mEvent.getEventType().equals(event.getEventType())) {
				result = true;
				break;
				
			}
		}
		return result;
	}

	/**
	 * 移除状态栏信息。
	 */
	public static void removeStatusBar(Event event) {
		// If several entries share the type, the loop keeps the last match, so each call removes
		// only that one.
		StatusBar barInfo = null;
		for(StatusBar bar : sStatusBars) {
			if (bar.mEvent.getEventType().equals(event.getEventType())) {
				barInfo = bar;	
			}
		}
		if (barInfo != null) {
			sStatusBars.remove(barInfo);
		}
		
	}

	public static void updateStatusBar(Event event) {
		StatusBar bar = null;
		for(StatusBar bar2 : sStatusBars) {
			if (bar2.mEvent.getEventType().equals(event.getEventType())) {
				bar = bar2;
			}
		}
		// Only the last matching entry is changed, and only when the event carries data; its text
		// becomes data.toString().
		if (bar != null && event.getData() != null) {
			bar.mText = event.getData().toString();
		}
	}
	
}
