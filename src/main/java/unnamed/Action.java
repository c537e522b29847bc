package unnamed;

/**
 * What a {@link unnamed.MenuItem MenuItem} does when it is activated.
 * 
 */
public interface Action
    {

	/**
	 * Carries out the action.
	 */
    void perform();

    }
