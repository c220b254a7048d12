package com.brasavik.rcs.platform.file;

import com.brasavik.rcs.utils.logger.Logger;

/**
 * Base class creating a logger for the concrete class.
 * 
 */
public abstract class LoggingBase {
    /**
     * Constructor.
     */
    public LoggingBase() {
        // The logger is named after the runtime subclass, not LoggingBase.
        Logger.getLogger(this.getClass().getName());
    }
}
