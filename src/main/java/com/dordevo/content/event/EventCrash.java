package com.dordevo.content.event;

/**
 * EventBus event of an app crash; AppInitializer.onCrashed turns on HTTP logging and dumps the
 * open file descriptors when one is posted.
 */
public class EventCrash {
}
