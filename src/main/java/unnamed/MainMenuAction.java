/*
 * Action that, when performed, asks the given midlet to show its main menu.
 */
package unnamed;

import com.allaren.j2me.timelapse.TimeLapseCameraMidlet;

public final class MainMenuAction implements Action
{
	private TimeLapseCameraMidlet midlet;
	
	public MainMenuAction(TimeLapseCameraMidlet midlet)
	{
		this.midlet = midlet;
	}
	
	public final void perform()
	{
		midlet.showMainMenu();
	}
}
