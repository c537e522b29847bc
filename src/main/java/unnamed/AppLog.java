package unnamed;

import java.util.Vector;

/**
 * A single in-memory log. Entries are strings of the form "elapsed: [ERROR ]message [exception]".
 */
public final class AppLog
    {
	/** The dump qualifier indicating that an error happened. */
	private static final String ERROR = "ERROR ";

	/** Singleton instance. */
	private static AppLog instance = new AppLog();

    /** The log entries; the oldest is dropped once more than 50 are stored. */
    private Vector entries = new Vector();
    
    /** When the log was created. */
    private long startTime = 0L;
    
    /** Makes sure the instance is initialized. */
    private AppLog()
        {
    	/** Mark the start of the log. */
        this.startTime = System.currentTimeMillis();
        }

    /**
	 * Returns the single {@link unnamed.AppLog AppLog} instance.
	 * 
	 * @return The single {@link unnamed.AppLog AppLog} instance.
	 */
    public static AppLog getInstance()
		{
		return instance;
		}
    
    /**
     * Returns an array of log entry values.
     * 
     * @return An array of log output.
     */
    public final String[] getLines()
        {
        // Returns a fresh array, so entries logged after this call do not show up in it.
        return (VectorUtil.toStringArray(this.entries));
        }

    /**
	 * Drops the oldest entry if the log is full and returns the milliseconds
	 * elapsed since the log was created as a string of at least seven digits
	 * (preceding zeroes are inserted when needed).
	 * 
	 * @return The elapsed milliseconds as a string of at least seven digits.
	 */
	private String formatElapsed()
	    {
		/** Remove oldest entry. */
        if (this.entries.size() > 50)
            {
            // Trimming runs before the new entry is appended, so after any log call the vector
            // holds at most 51 entries.
            this.entries.removeElementAt(0);
            }
		/** Get the number of milliseconds that have passed since the log was created. */
		long elapsedMilliseconds = System.currentTimeMillis() - this.startTime;
		/** Get the first part of the dump. */
		StringBuffer dump = new StringBuffer(String.valueOf(elapsedMilliseconds));
		/** Make sure there will always be seven digits. */
		while (dump.length() < 7)
			{
			// For example, 4321 ms becomes "0004321". Values of 10,000,000 ms or more keep all
			// their digits and come out longer.
			dump.insert(0,"0");
			}
		/** Return the result. */
		return dump.toString();
		}

	/**
     * Builds a log entry from the current time offset and the given text.
     * 
     * @param message The message to append.
     * @param error <code>true</code> if an error occurred, <code>false</code> otherwise.
     * @param separator Not used.
     * @param e If not <code>null</code>, this exception's data is also appended to the returned string.
     * @return The current time offset followed by the message and exception data.
     */
    private String buildEntry(String message, boolean error, boolean separator, Exception e)
        {
    	/** Get the first part of the dump, the elapsed time. */
    	StringBuffer entry = new StringBuffer(this.formatElapsed());
    	/** Append a separator to visually separate the time from the rest of the string. */
		entry.append(": ");
		/** Was an error raised? */
		if (error == true)
			{
			entry.append(AppLog.ERROR);
			}
		/** Was there a message? */
		if (message != null)
			{
			entry.append(message);
			}
        /** Append exception information if needed. */
        if (e != null)
            {
			entry.append(" ");
			// A null exception message is appended as the text "null", giving for example
			// "0001234: ERROR  null: java.lang.Exception".
			entry.append(e.getMessage());
			entry.append(": ");
			entry.append(e.toString());
            }
        /** Return the result. */
        return entry.toString();
        }
    
    /** 
     * Log a string into the application log.
     * 
     * @param text The text to add to the log.
     */
    public final void log(String text)
        {
        /** Append the text. */
        this.entries.addElement(this.buildEntry(text, false, false, null));
        }

    /** 
     * Log an exception onto the internal application log.
     * 
     * @param e An exception.
     */
    public final void logException(Exception e)
        {
        /** Append the exception. */
        this.entries.addElement(this.buildEntry(null, true, false, e));
        }

    /** 
     * Log a string along with an exception onto the internal application log.
     * 
     * @param text The text to add to the log.
     * @param e An exception.
     */
    public final void logError(String text, Exception e)
        {
        /** Append the text. */
        this.entries.addElement(this.buildEntry(text, true, false, e));
        }

    }
