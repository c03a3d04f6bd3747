/*
 * Names four event categories as shared constants. Each constant is an instance of a nested class
 * whose asType returns a fixed string: UI, SERVICE, DATA or SYSTEM. None of the classes overrides
 * equals. Reference comparison therefore tells a separately created UIType apart from the UI
 * constant, while comparing asType strings treats the two alike.
 */
package com.ralrebex.sipua.common.event.scheduler;

/**
 * Type of an <i>Event</i>
 *
 */
public interface EventType
{

    public final static EventType UI = new UIType();
    public final static EventType SERVICE = new ServiceType();
    public final static EventType DATA = new DataType();
    public final static EventType SYSTEM = new SystemType();
    
    String asType();
    
    public static class UIType implements EventType
    {
        @Override
        public String asType()
        {
            return "UI";
        }
        
    }
    
    public static class ServiceType implements EventType
    {
        @Override
        public String asType()
        {
            return "SERVICE";
        }
        
    }
    
    public static class DataType implements EventType
    {
        @Override
        public String asType()
        {
            return "DATA";
        }
        
    }
    
    public static class SystemType implements EventType
    {
        @Override
        public String asType()
        {
            return "SYSTEM";
        }
        
    }
}
