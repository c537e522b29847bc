/*
 * Action that, when performed, asks the given midlet to start the camera.
 */
package unnamed;

import com.allaren.j2me.timelapse.TimeLapseCameraMidlet;

public final class StartCameraAction implements Action
{
	private TimeLapseCameraMidlet midlet;
	
	public StartCameraAction(TimeLapseCameraMidlet midlet)
	{
		this.midlet = midlet;
	}
	
	public final void perform()
	{
		midlet.startCamera();
	}
}
