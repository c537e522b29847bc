/*
 * Runs the screens of a time-lapse camera application: a main menu and a settings menu, each built
 * as a RingNavigator shown on an ItemDetailCanvas, one edit canvas per camera setting, a TwitPic
 * settings form with a test screen, and a runtime log form. Every screen change goes through
 * switchDisplayable, which first waits for the PreloadThread that startApp starts and then
 * registers this MIDlet with SettingsStore. Settings menu entries carry a numeric setting id.
 * showSettingCanvas maps that id to a screen, and getCurrentSetting and storeSetting map the same
 * ids to SettingsStore reads and writes. pauseApp and destroyApp stop capture and close the
 * CameraManager, and a start after a pause only re-initialises the player.
 */
package com.allaren.j2me.timelapse;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.AppLog;
import unnamed.ExitAction;
import unnamed.ImageCache;
import unnamed.IntervalSettingsCanvas;
import unnamed.ItemDetailCanvas;
import unnamed.MainMenuAction;
import unnamed.MenuItem;
import unnamed.MenuItemStyle;
import unnamed.RingNavigator;
import unnamed.SettingCanvasAction;
import unnamed.SettingEditCanvas;
import unnamed.SettingsListAction;
import unnamed.ShutterSettingsCanvas;
import unnamed.StartCameraAction;

/**
 * Serves as the screen-level CommandListener for the log and TwitPic testing forms and as the
 * ItemCommandListener for the three image buttons on the TwitPic form. Nearly every getter below
 * builds its object on the first call, stores it in a field and returns that same instance
 * afterwards, so any setup done inside a getter runs only once.
 */
public class TimeLapseCameraMidlet 
	extends MIDlet 
	implements CommandListener, ItemCommandListener {
	
	// - Displayables and UI resources ---------------------------------------
	
	private boolean        paused          = false;
	/**
	 * Stays null until getMainMenuCanvas first calls buildMainMenu, which fills it with the three
	 * main menu entries.
	 */
	private RingNavigator  mainMenuModel   = null;
	/**
	 * Filled by buildSettingsMenu with the fixed entries plus only those camera settings that
	 * CameraSettings reports as supported on the device.
	 */
	private RingNavigator  settingsMenuModel = null;
	/**
	 * Shared log whose lines the Log settings entry (id 18) copies onto runtimeLogForm.
	 */
	private AppLog         logger          = AppLog.getInstance();
	
	/**
	 * Both menu canvases are created on first request and reused, so their models keep their
	 * current position between visits.
	 */
	private ItemDetailCanvas    mainMenuCanvas;
	private ItemDetailCanvas    settingsMenuCanvas;
	/**
	 * Reused both to list the log and to show a single exception; each of those uses clears the
	 * form before appending.
	 */
	private Form                runtimeLogForm;
	/**
	 * Created on first request with its title and a reference to this MIDlet; shown for setting id
	 * 3.
	 */
	private ShutterSettingsCanvas    shutterFeedbackCanvas;
	
	/**
	 * Created on first request and shown for setting id 1; showSettingCanvas resets its selection
	 * to 0 on every opening.
	 */
	private IntervalSettingsCanvas setIntervalCanvas;
	
	/**
	 * One SettingEditCanvas for each editable camera setting. Each is created on first request
	 * with its labels, setting id and option list, and is reused after that, so its option list is
	 * read from CameraSettings only once.
	 */
	private SettingEditCanvas isoSettingCanvas;
	private SettingEditCanvas apertureSettingCanvas;
	private SettingEditCanvas exposureTimeSettingCanvas;
	private SettingEditCanvas lightMeteringSettingCanvas;
	private SettingEditCanvas photoDirectorySettingCanvas;
	private SettingEditCanvas evSettingCanvas;
	private SettingEditCanvas flashModeSettingCanvas;
	private SettingEditCanvas exposureModeSettingCanvas;
	private SettingEditCanvas resolutionSettingCanvas;
	private SettingEditCanvas opticalZoomSettingCanvas;
	private SettingEditCanvas digitalZoomSettingCanvas;
	private SettingEditCanvas focusModeSettingCanvas;
	private SettingEditCanvas imageEffectSettingCanvas;
	private SettingEditCanvas whiteBalanceSettingCanvas;
	
	/**
	 * Created on first request; pauseApp and destroyApp go through getCameraCanvas, so they create
	 * it even if it was never shown.
	 */
	private TimeLapseCanvas cameraCanvas;

	/**
	 * Built once from the items below; showSettingCanvas(17) reloads the field values from
	 * SettingsStore each time it is opened.
	 */
	private Form         twitpicSettingsForm;
		
	/**
	 * Index 0 is "Yes" and index 1 is "No"; saveTwitpicSettings and showSettingCanvas(17) both
	 * depend on that order.
	 */
	private ChoiceGroup  enableTwitterChoice;	
	/**
	 * Image items with a command attached act as buttons; commandAction(Command, Item) identifies
	 * them by reference.
	 */
	private ImageItem    testTwitterButton;
	
	/**
	 * Text fields whose contents saveTwitpicSettings writes to SettingsStore under the twitter.*
	 * keys.
	 */
	private TextField    userNameField;
	private TextField    passwordField;
	private TextField    statusMessageField;
	
	/**
	 * Same two-entry order as enableTwitterChoice, with "Yes" at index 0.
	 */
	private ChoiceGroup  enableStatusMsgChoice;	
	
	private ImageItem    saveButton;
	private ImageItem    cancelButton;
	
	private Spacer       spacer;
	private StringItem   copyrightItem;
	
	/**
	 * Shows the status item that TwitpicUploader updates while a test upload runs on its own
	 * thread.
	 */
	private Form         testingTwitPicForm;
	private StringItem   statusItem;
	
	/**
	 * The command handlers compare commands by reference, so each must be the instance that was
	 * added to its form or item.
	 */
	private Command      backCommand;
	private Command      logBackCommand;
	private Command      saveCommand;
	private Command      cancelCommand;
	private Command      altBackCommand;
	private Command      testTwitPicCommand;
	private Command      testingBackCommand;
	private Command      screenCommand;
	
	/**
	 * Button images loaded from JAR resources on first request; a field stays null if loading
	 * failed, and the next call retries.
	 */
	private Image        checkImage;
	private Image        deleteImage;
	private Image        twitpicTestImage;
		
	// -----------------------------------------------------------------------
	
	/* starts MIDlet */
	public void startMIDlet() {
		// Runs only on the first startApp. Because switchDisplayable waits for preloading, the
		// main menu is built and shown only after the PreloadThread has finished.
		switchDisplayable(null, getMainMenuCanvas());
	}
	
	public void resumeMIDlet() {
		try {
			// pauseApp closed the CameraManager, so the player is initialised again here. A
			// failure is only logged, and the main menu that pauseApp put up stays on screen.
			CameraManager manager = CameraManager.getInstance();
			manager.initPlayer();
		} catch (Exception e) {
			logger.logException(e);
		}
	}
		
	// -- Utility methods ---------------------------------------------------
		
	/* switches to given displayable optionally putting up alert */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
		// Polls every 2 ms on the caller's thread until the preloader reports that it has
		// finished, so the first switch after startup can block. Once preloading is done the check
		// returns at once. An interrupt is swallowed and polling continues.
		PreloadThread preloader = PreloadThread.getInstance();
		while (!preloader.isFinished()) {
			try {
				Thread.sleep( 2 );
			} catch (InterruptedException e) {
			}
		}
		
		// Each switch registers this MIDlet with the settings store again before the display
		// changes.
		SettingsStore store = SettingsStore.getInstance();
		store.setMidlet(this);
		Display display = getDisplay();
		// With no alert the next screen is shown directly. Otherwise the alert is shown first and
		// the display moves to nextDisplayable after the alert is dismissed.
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
	}	
	
	// ------------------------------------------------------------------------
		
	public ItemDetailCanvas  getMainMenuCanvas() {
		if ( mainMenuCanvas == null ) {
			// buildMainMenu runs only on this first call. If it threw part way through, its
			// exception was only logged and the canvas receives whatever entries had been added
			// before the failure.
			mainMenuCanvas = new ItemDetailCanvas( buildMainMenu(), 3 );
			mainMenuCanvas.setTitle("Time-Lapse Camera");
		}
		return mainMenuCanvas;
	}
		
	// -----------------------------------------------------------------------
	
	public void commandAction(Command cmd, Displayable disp) {
		// Only two form and command pairs have effect: Back on the log form returns to the
		// settings menu, and Back on the testing form returns to the TwitPic form. Any other pair
		// is ignored.
		if (disp == runtimeLogForm) {
			if (cmd == logBackCommand) {
				switchDisplayable(null, getSettingsMenuCanvas());
				return;
			}
		} else if (disp == testingTwitPicForm) {
			if (cmd == testingBackCommand) {
				// Returns through getTwitpicSettingsForm rather than showSettingCanvas(17), so the
				// fields are not reloaded and keep what was typed, which the test action has
				// already saved.
				switchDisplayable(null, getTwitpicSettingsForm());
				return;
			}
		}
	}
	
	// -----------------------------------------------------------------------
	
	public Command getBackCommand() {
		if ( backCommand == null ) {
			// A BACK-type command with priority 0; the device decides where it appears.
			backCommand = new Command( "Back" , Command.BACK, 0 );
		}
		return backCommand;
	}
	
	// -----------------------------------------------------------------------	
	
	public ItemDetailCanvas getSettingsMenuCanvas() {
		if ( settingsMenuCanvas == null ) {
			// Built with the settings model, and 5 is also the limit buildSettingsMenu sets on
			// that model.
			settingsMenuCanvas = new ItemDetailCanvas( buildSettingsMenu(), 5 );
			settingsMenuCanvas.setTitle("Settings");
		}
		return settingsMenuCanvas;
	}	
		
	// -----------------------------------------------------------------------	
	
	public Form getRuntimeLogForm() {
		if ( runtimeLogForm == null ) {
			runtimeLogForm = new Form( "Runtime Log" );
			// The Back command is attached once here, and this MIDlet becomes the listener so
			// commandAction(Command, Displayable) receives it.
			runtimeLogForm.addCommand( getLogBackCommand() );
			runtimeLogForm.setCommandListener( this );
		}
		return runtimeLogForm;
	}
	
	// -----------------------------------------------------------------------	
	
	public Command getLogBackCommand() {
		if ( logBackCommand == null ) {
			logBackCommand = new Command( "Back" , Command.BACK, 0 );
		}
		return logBackCommand;
	}	
	
	// -----------------------------------------------------------------------	
	
	public IntervalSettingsCanvas  getSetIntervalCanvas() {
		// Created once with its title; setMidlet hands the canvas this MIDlet instance.
		if (setIntervalCanvas == null) {
			setIntervalCanvas = new IntervalSettingsCanvas();
			setIntervalCanvas.setTitle("Set Interval");
			setIntervalCanvas.setMidlet( this );
		}
		return setIntervalCanvas;
	}
	
	// -----------------------------------------------------------------------	
	
	public ShutterSettingsCanvas    getSetShutterEnabledCanvas() {
		// Shown for setting id 3. Unlike the value editors, it has no setting id or options set
		// here.
		if (shutterFeedbackCanvas == null) {
			shutterFeedbackCanvas = new ShutterSettingsCanvas();
			shutterFeedbackCanvas.setTitle("Shutter Feedback");
			shutterFeedbackCanvas.setMidlet( this );
		}
		return shutterFeedbackCanvas;
	}	
		
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getIsoSettingCanvas() {
		// Each setting getter follows the same pattern: title, two info lines, a value label, a
		// setting id that getCurrentSetting and storeSetting understand, and the option list taken
		// from CameraSettings on the first call.
		if ( isoSettingCanvas == null ) {
			isoSettingCanvas = new SettingEditCanvas();
			isoSettingCanvas.setTitle("Set ISO Sensitivity");
			isoSettingCanvas.setMidlet( this );
			isoSettingCanvas.setInfoLine1( "Set ISO equivalent" );
			isoSettingCanvas.setInfoLine2( "setting." );
			isoSettingCanvas.setValueLabel( "ISO sensitivity:" );
			// Setting ids are shared across showSettingCanvas, getCurrentSetting, storeSetting and
			// the settings menu, so each of them uses the same SettingsStore constant for ISO.
			isoSettingCanvas.setSettingId( SettingsStore.SETTING_ISO_SENSITIVITY );
			isoSettingCanvas.setOptions( CameraSettings.getInstance().getIsoValues() ); 
		}
		return isoSettingCanvas;
	}	
		
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getPhotoDirectorySettingCanvas() {
		if ( photoDirectorySettingCanvas == null ) {
			photoDirectorySettingCanvas = new SettingEditCanvas();
			photoDirectorySettingCanvas.setTitle("Set Directory");
			photoDirectorySettingCanvas.setMidlet( this );
			photoDirectorySettingCanvas.setInfoLine1( "Pictures are saved in" );
			photoDirectorySettingCanvas.setInfoLine2( "selected directory." );
			photoDirectorySettingCanvas.setValueLabel( "Picture directory" );
			CameraSettings cameraSettings = CameraSettings.getInstance();
			// Candidate directories are read once when the canvas is first built and are not
			// refreshed on later visits.
			photoDirectorySettingCanvas.setOptions( cameraSettings.getCandidateDirectories() ); 
			// Literal id 2, matching the directory menu entry. getCurrentSetting and storeSetting
			// route id 2 to getPhotoDir and setPhotoDir instead of the generic getSetting and
			// setSetting.
			photoDirectorySettingCanvas.setSettingId( 2 );
		}
		return photoDirectorySettingCanvas;
	}	
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getEvSettingCanvas() {
		if ( evSettingCanvas == null ) {
			evSettingCanvas = new SettingEditCanvas();
			evSettingCanvas.setTitle("Set EV Value");
			evSettingCanvas.setMidlet( this );
			evSettingCanvas.setInfoLine1( "Set exposure" );
			evSettingCanvas.setInfoLine2( "compensation." );
			evSettingCanvas.setValueLabel( "EV value:" );
			evSettingCanvas.setSettingId( SettingsStore.SETTING_EXPOSURE_COMPENSATION );
			evSettingCanvas.setOptions( CameraSettings.getInstance().getExposureCompensations() );
		}
		return evSettingCanvas;
	}
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getApertureSettingCanvas() {
		if ( apertureSettingCanvas == null ) {
			apertureSettingCanvas = new SettingEditCanvas();
			apertureSettingCanvas.setTitle("Set Aperture");
			apertureSettingCanvas.setMidlet( this );
			apertureSettingCanvas.setInfoLine1( "Set aperture (Fstop)" );
			apertureSettingCanvas.setInfoLine2( "value" );
			apertureSettingCanvas.setValueLabel( "Aperture:" );
			// This getter sets the options before the setting id, the reverse of most other
			// getters here.
			apertureSettingCanvas.setOptions( CameraSettings.getInstance().getFStops() );
			apertureSettingCanvas.setSettingId( SettingsStore.SETTING_APERTURE );
		}
		return apertureSettingCanvas;
	}	
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getExposureTimeSettingCanvas() {
		if ( exposureTimeSettingCanvas == null ) {
			exposureTimeSettingCanvas = new SettingEditCanvas();
			exposureTimeSettingCanvas.setTitle("Set Shutter Speed");
			exposureTimeSettingCanvas.setMidlet( this );
			exposureTimeSettingCanvas.setInfoLine1( "Set shutter speed" );
			exposureTimeSettingCanvas.setInfoLine2( "(exposure time)." );
			exposureTimeSettingCanvas.setValueLabel( "Shutter speed:" );
			exposureTimeSettingCanvas.setSettingId( SettingsStore.SETTING_EXPOSURE_TIME );
			exposureTimeSettingCanvas.setOptions( CameraSettings.getInstance().getExposureTimes() );
		}
		return exposureTimeSettingCanvas;
	}

	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getLightMeteringSettingCanvas() {
		if ( lightMeteringSettingCanvas == null ) {
			lightMeteringSettingCanvas = new SettingEditCanvas();
			lightMeteringSettingCanvas.setTitle("Set Light Metering");
			lightMeteringSettingCanvas.setMidlet( this );
			lightMeteringSettingCanvas.setInfoLine1( "Set light" );
			lightMeteringSettingCanvas.setInfoLine2( "metering." );
			lightMeteringSettingCanvas.setValueLabel( "Light metering:" );
			lightMeteringSettingCanvas.setSettingId( SettingsStore.SETTING_LIGHT_METERING );
			lightMeteringSettingCanvas.setOptions( CameraSettings.getInstance().getLightMeterings() );
		}
		return lightMeteringSettingCanvas;
	}	
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getResolutionSettingCanvas() {
		if ( resolutionSettingCanvas == null ) {
			resolutionSettingCanvas = new SettingEditCanvas();
			resolutionSettingCanvas.setTitle("Set Resolution");
			resolutionSettingCanvas.setMidlet( this );
			resolutionSettingCanvas.setInfoLine1( "Set picture" );
			resolutionSettingCanvas.setInfoLine2( "resolution." );
			resolutionSettingCanvas.setValueLabel( "Resolution:" );
			resolutionSettingCanvas.setSettingId( SettingsStore.SETTING_RESOLUTION );
			resolutionSettingCanvas.setOptions( CameraSettings.getInstance().getResolutions() );
		}
		return resolutionSettingCanvas;
	}	
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getExposureModeSettingCanvas() {
		if ( exposureModeSettingCanvas == null ) {
			exposureModeSettingCanvas = new SettingEditCanvas();
			exposureModeSettingCanvas.setTitle("Set Exposure Mode");
			exposureModeSettingCanvas.setMidlet( this );
			exposureModeSettingCanvas.setInfoLine1( "Set exposure" );
			exposureModeSettingCanvas.setInfoLine2( "mode." );
			exposureModeSettingCanvas.setValueLabel( "Exposure mode:" );
			exposureModeSettingCanvas.setSettingId( SettingsStore.SETTING_EXPOSURE_MODE );
			exposureModeSettingCanvas.setOptions( CameraSettings.getInstance().getExposureModes() );
		}
		return exposureModeSettingCanvas;
	}	
	
	// -----------------------------------------------------------------------	
	
	public SettingEditCanvas getFlashModeSettingCanvas() {
		if ( flashModeSettingCanvas == null ) {
			flashModeSettingCanvas = new SettingEditCanvas();
			flashModeSettingCanvas.setTitle("Set Flash Mode");
			flashModeSettingCanvas.setMidlet( this );
			flashModeSettingCanvas.setInfoLine1( "Set flash" );
			flashModeSettingCanvas.setInfoLine2( "mode." );
			flashModeSettingCanvas.setValueLabel( "Flash mode:" );
			flashModeSettingCanvas.setSettingId( SettingsStore.SETTING_FLASH_MODE );
			flashModeSettingCanvas.setOptions( CameraSettings.getInstance().getFlashModes() );
		}
		return flashModeSettingCanvas;
	}	
	
	// -----------------------------------------------------------------------	
	
	public SettingEditCanvas getFocusModeSettingCanvas() {
		if ( focusModeSettingCanvas == null ) {
			focusModeSettingCanvas = new SettingEditCanvas();
			focusModeSettingCanvas.setTitle("Set Focus Mode");
			focusModeSettingCanvas.setMidlet( this );
			focusModeSettingCanvas.setInfoLine1( "Set focus" );
			focusModeSettingCanvas.setInfoLine2( "mode." );
			focusModeSettingCanvas.setValueLabel( "Focus:" );
			focusModeSettingCanvas.setSettingId( SettingsStore.SETTING_FOCUS_MODE );
			focusModeSettingCanvas.setOptions( CameraSettings.getInstance().getFocusModes() );
		}
		return focusModeSettingCanvas;
	}
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getDigitalZoomSettingCanvas() {
		if ( digitalZoomSettingCanvas == null ) {
			digitalZoomSettingCanvas = new SettingEditCanvas();
			digitalZoomSettingCanvas.setTitle("Digital Zoom");
			digitalZoomSettingCanvas.setMidlet( this );
			digitalZoomSettingCanvas.setInfoLine1( "Set digital" );
			digitalZoomSettingCanvas.setInfoLine2( "zoom level." );
			digitalZoomSettingCanvas.setValueLabel( "Digital zoom:" );
			digitalZoomSettingCanvas.setSettingId( SettingsStore.SETTING_DIGITAL_ZOOM );
			digitalZoomSettingCanvas.setOptions( CameraSettings.getInstance().getDigitalZoomLevels() );
		}
		return digitalZoomSettingCanvas;
	}
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getOpticalZoomSettingCanvas() {
		if ( opticalZoomSettingCanvas == null ) {
			opticalZoomSettingCanvas = new SettingEditCanvas();
			opticalZoomSettingCanvas.setTitle("Optical Zoom");
			opticalZoomSettingCanvas.setMidlet( this );
			opticalZoomSettingCanvas.setInfoLine1( "Set optical" );
			opticalZoomSettingCanvas.setInfoLine2( "zoom level." );
			opticalZoomSettingCanvas.setValueLabel( "Optical zoom:" );
			opticalZoomSettingCanvas.setSettingId( SettingsStore.SETTING_OPTICAL_ZOOM );
			opticalZoomSettingCanvas.setOptions( CameraSettings.getInstance().getOpticalZoomLevels() );
		}
		return opticalZoomSettingCanvas;
	}
	
	// -----------------------------------------------------------------------	
	
	public TimeLapseCanvas   getCameraCanvas() {
		if (cameraCanvas == null) {
			// The capture screen; startCamera switches to it, and pauseApp and destroyApp call
			// stopCapture on it.
			cameraCanvas = new TimeLapseCanvas();
			cameraCanvas.setTitle("Time Lapse Camera");
			cameraCanvas.setMidlet( this );
		}
		return cameraCanvas;
	}
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getWhiteBalanceSettingCanvas() {
		if ( whiteBalanceSettingCanvas == null ) {
			whiteBalanceSettingCanvas = new SettingEditCanvas();
			whiteBalanceSettingCanvas.setTitle("Set White Balance");
			whiteBalanceSettingCanvas.setMidlet( this );
			whiteBalanceSettingCanvas.setInfoLine1( "Set" );
			whiteBalanceSettingCanvas.setInfoLine2( "white balance." );
			whiteBalanceSettingCanvas.setValueLabel( "White balance:" );
			whiteBalanceSettingCanvas.setOptions( CameraSettings.getInstance().getWhiteBalancePresets() );
			whiteBalanceSettingCanvas.setSettingId( SettingsStore.SETTING_WHITE_BALANCE );
		}
		return whiteBalanceSettingCanvas;
	}		
	
	// -----------------------------------------------------------------------
	
	public SettingEditCanvas getImageEffectSettingCanvas() {
		if ( imageEffectSettingCanvas == null ) {
			imageEffectSettingCanvas = new SettingEditCanvas();
			imageEffectSettingCanvas.setTitle("Set Image Effect");
			imageEffectSettingCanvas.setMidlet( this );
			imageEffectSettingCanvas.setInfoLine1( "Set" );
			imageEffectSettingCanvas.setInfoLine2( "image effect." );
			imageEffectSettingCanvas.setValueLabel( "Image effect:" );
			imageEffectSettingCanvas.setOptions( CameraSettings.getInstance().getImageEffectPresets() );
			imageEffectSettingCanvas.setSettingId( SettingsStore.SETTING_IMAGE_EFFECT );
		}
		return imageEffectSettingCanvas;
	}	
	
	// -----------------------------------------------------------------------
	
	public Form   getTwitpicSettingsForm() {
		if (twitpicSettingsForm == null) {
			// Array order is the on-screen order: enable choice, user name, password,
			// status-update choice, status message, test button, then save, spacer and cancel on
			// one row, and the closing text line.
			Item[] items = { getEnableTwitterChoiceGroup(),
					         getUserNameTextField(),
					         getPasswordTextField(),
					         getEnableStatusMsgChoiceGroup(),
					         getStatusMessageTextField(),
					         getTestTwitterButton(),
					         getSaveButton(),
					         getSpacer(),
					         getCancelButton(),
							 getCopyrightItem() };  
			twitpicSettingsForm = new Form("TwitPic Settings", items );
		}
		return twitpicSettingsForm;
	}
	
	// -----------------------------------------------------------------------
	
	public  TextField  getUserNameTextField() {
		if ( userNameField == null ) {
			// Maximum 32 characters with constraint 0 (any text); the null initial value gives an
			// empty field until showSettingCanvas(17) fills it.
			userNameField = new TextField( "User name:", null, 32, 0 );
		}
		return userNameField;
	}
	
	// -----------------------------------------------------------------------	
	
	public  TextField   getPasswordTextField() {
		if ( passwordField == null ) {
			// The PASSWORD constraint masks the characters on screen; saveTwitpicSettings stores
			// whatever is typed as entered.
			passwordField = new TextField( "Password:", null, 32, TextField.PASSWORD );
		}
		return passwordField;
	}	
	
	// -----------------------------------------------------------------------
	
	public TextField  getStatusMessageTextField() {
		if ( statusMessageField == null ) {
			statusMessageField = new TextField( "Status message:", null, 32, 0 );
		}
		return statusMessageField;
	}	
	
	// -----------------------------------------------------------------------	
	
	public ImageItem getSaveButton() {
		if ( saveButton == null ) {
			// If the image failed to load, getCheckImage returns null and the ImageItem is built
			// with no image.
			saveButton = new ImageItem( "", getCheckImage(), 
					ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER, 
					"<Missing Image>", 0 );
			// Attaching an ITEM command and this listener makes the image act as a button handled
			// in commandAction(Command, Item).
			saveButton.addCommand( getSaveCommand() );
			saveButton.setItemCommandListener( this );
		}
		return saveButton;
	}	
	
	// -----------------------------------------------------------------------
	
	public ImageItem getCancelButton() {
		if ( cancelButton == null ) {
			// Built like the save button, but uses the delete image and the Cancel command.
			cancelButton = new ImageItem( "", getDeleteImage(), 
					ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER, 
					"<Missing Image>", 0 );
			cancelButton.addCommand( getCancelCommand() );
			cancelButton.setItemCommandListener( this );
		}
		return cancelButton;
	}	
	
	// -----------------------------------------------------------------------	
	
	public ChoiceGroup getEnableStatusMsgChoiceGroup() {
		if ( enableStatusMsgChoice == null ) {
			// EXCLUSIVE type, so at most one entry is selected; the real selection is set from the
			// stored value whenever showSettingCanvas(17) opens the form.
			enableStatusMsgChoice = new ChoiceGroup( "Send as status update to Twitter:", Choice.EXCLUSIVE );
			enableStatusMsgChoice.append( "Yes", null );
			enableStatusMsgChoice.append( "No", null );
			// Lets the device choose its default wrapping for the long label and entries.
			enableStatusMsgChoice.setFitPolicy( Choice.TEXT_WRAP_DEFAULT );
			enableStatusMsgChoice.setSelectedFlags( new boolean[] { false, false } );
		}
		return enableStatusMsgChoice;
	}
	
	// -----------------------------------------------------------------------
	
	public Image getCheckImage() {
		if ( checkImage == null ) {
			try {
				// Resource path inside the application JAR. On IOException the failure is logged,
				// null is returned, and the save button is built without an image.
				checkImage = Image.createImage( "/images/check48x48.png" );				
			} catch (IOException e) {
				logger.logException( e );
			}
		}
		return checkImage;
	}	
	
	// -----------------------------------------------------------------------
	
	public Image getDeleteImage() {
		if ( deleteImage == null ) {
			try {
				// Unlike the other image loaders, a failure here is printed as a stack trace and
				// is not added to AppLog, so it does not appear on the Log screen.
				deleteImage = Image.createImage( "/images/delete48x48.png" );
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return deleteImage;
	}
	
	// -----------------------------------------------------------------------	
	
	public void commandAction(Command cmd, Item item ) {
		// Dispatches on both the item and the command, compared by reference, and each matched
		// branch returns. Cancel goes back without saving, so typed values are discarded when the
		// form is next reloaded from the store.
		if ( item == cancelButton ) {
			if ( cmd == cancelCommand ) {
				switchDisplayable(null, getSettingsMenuCanvas());		
				return;
			}
		}
		if ( item == saveButton ) {
			if ( cmd == saveCommand ) {
				// Settings are written and saved before leaving, so the settings menu is shown
				// only after the store has been updated.
				saveTwitpicSettings();
				switchDisplayable(null, getSettingsMenuCanvas());				
				return;
			}
		}
		if ( item == testTwitterButton ) {
			if ( cmd == testTwitPicCommand ) {
				// Saves the form first so the store holds its current values before the upload
				// starts. The upload then runs on a new thread, which keeps it off the thread
				// delivering this command, and its progress appears in the status item on the
				// testing form. Each press starts another thread on the same uploader instance.
				saveTwitpicSettings();
				TwitpicUploader uploader = TwitpicUploader.getInstance();
				uploader.setStatusItem( getStatusItem() );
				uploader.useBundledImage();
				Thread t = new Thread( uploader );
				t.start();				
				switchDisplayable(null, getTestingTwitPicForm());
				return;
			}
		}	
	}	
	
	// -----------------------------------------------------------------------	
	
	public Command getSaveCommand() {
		if ( saveCommand == null ) {
			// Carries both a short label and a long label; the device picks one depending on the
			// space available.
			saveCommand = new Command( "Save", "Save settings", Command.ITEM, 0 );
		}
		return saveCommand;
	}	
	
	// -----------------------------------------------------------------------	
	
	public Command  getCancelCommand() {
		if ( cancelCommand == null ) {
			// ITEM-type command so it is bound to the cancel button rather than to the whole form.
			cancelCommand = new Command( "Cancel", Command.ITEM, 0 );
		}
		return cancelCommand;
	}
	
	// -----------------------------------------------------------------------
	
	public Spacer  getSpacer() {
		if ( spacer == null ) {
			// 48 pixels wide and 1 pixel high, which leaves a gap between the 48-pixel save and
			// cancel images on the same row.
			spacer = new Spacer( 48, 1 );
			spacer.setLayout( 
					ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER);
		}
		return spacer;
	}

	// -----------------------------------------------------------------------
	
	public StringItem getCopyrightItem() {
		if ( copyrightItem == null ) {
			// A plain, centred text line that closes the TwitPic form.
			copyrightItem = new StringItem( "", "(c) 2009 Northwind Apps", 
					StringItem.PLAIN );
			copyrightItem.setLayout( StringItem.LAYOUT_CENTER );
		}
		return copyrightItem;
	}
	
	// -----------------------------------------------------------------------
	
	public ChoiceGroup getEnableTwitterChoiceGroup() {
		if ( enableTwitterChoice == null ) {
			// Yes is at index 0 and No at index 1; the flags passed below clear both entries until
			// the stored value is loaded.
			enableTwitterChoice = new ChoiceGroup( "Enable TwitPic:", Choice.EXCLUSIVE );
			enableTwitterChoice.append( "Yes", null );
			enableTwitterChoice.append( "No", null );
			enableTwitterChoice.setSelectedFlags( new boolean[] { false, false } );
		}
		return enableTwitterChoice;
	}

	// -----------------------------------------------------------------------

	public ImageItem getTestTwitterButton() {
		if ( testTwitterButton == null ) {
			// LAYOUT_NEWLINE_AFTER ends the row after the test button, so save, spacer and cancel
			// start on a new row.
			testTwitterButton = new ImageItem( "", getTwitpicTestImage(),
					ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER
							| ImageItem.LAYOUT_NEWLINE_AFTER,"<Missing Image>");
			testTwitterButton.addCommand( getTestTwitPicCommand() );
			testTwitterButton.setItemCommandListener( this );
		}
		return testTwitterButton;
	}
	
	// -----------------------------------------------------------------------
	
	public Image getTwitpicTestImage() {
		if ( twitpicTestImage == null ) {
			try {
				twitpicTestImage = Image.createImage( "/images/twitpictest48x48.png" );
			} catch (IOException e) {
				logger.logException( e );
			}
		}
		return twitpicTestImage;
	}
	
	// -----------------------------------------------------------------------
	
	public Command getTestTwitPicCommand() {
		if ( testTwitPicCommand == null ) {
			// ITEM command that commandAction(Command, Item) matches to the test button to start
			// an upload.
			testTwitPicCommand = new Command( "Test", Command.ITEM, 0 );
		}
		return testTwitPicCommand;
	}
	
	// -----------------------------------------------------------------------
	
	public Command getAltBackCommand() {
		if ( altBackCommand == null ) {
			altBackCommand = new Command( "Back", Command.BACK, 0 );
		}
		return altBackCommand;
	}
	
	// -----------------------------------------------------------------------
	
	public Form  getTestingTwitPicForm() {
		if (testingTwitPicForm == null) {
			// The testing form holds only the shared status item, the same instance that is handed
			// to the uploader.
			Item[] items = { getStatusItem() };
			testingTwitPicForm = new Form("Testing TwitPic", items);
			testingTwitPicForm.addCommand( getTestingBackCommand() );
			testingTwitPicForm.setCommandListener( this );
		}
		return testingTwitPicForm;
	}
	
	// -----------------------------------------------------------------------
	
	public Command getTestingBackCommand() {
		if ( testingBackCommand == null ) {
			testingBackCommand = new Command( "Back", Command.BACK, 0 );
		}
		return testingBackCommand;
	}
	
	// -----------------------------------------------------------------------
	
	public StringItem  getStatusItem() {
		if ( statusItem == null ) {
			// Starts with no label and no text; the uploader sets its text once it has been handed
			// over in commandAction.
			statusItem = new StringItem( "", null );
			statusItem.setLayout( StringItem.LAYOUT_CENTER | 
					 			  StringItem.LAYOUT_NEWLINE_AFTER );
		}
		return statusItem;
	}
	
	// -----------------------------------------------------------------------
	
	public Command getScreenCommand() {
		if ( screenCommand == null ) {
			// SCREEN-type command built on request; no handler in commandAction checks for it.
			screenCommand = new Command( "Screen", Command.SCREEN, 0 );
		}
		return screenCommand;
	}
	
	// -----------------------------------------------------------------------

	private void saveTwitpicSettings() {
		// Writes the five TwitPic keys with putSetting(..., false) and then calls saveStore once.
		// Any exception stops the remaining writes and the save, and is only logged, so the user
		// still leaves the form.
		try {
			SettingsStore store = SettingsStore.getInstance();
			ChoiceGroup c = getEnableTwitterChoiceGroup();
			int index = c.getSelectedIndex();
			// Only index 0 ("Yes") stores YES. Index 1, or -1 when nothing is selected, stores NO.
			if ( index == 0 ) {
				store.putSetting( "twitpic.enable", 
						CameraSettings.YES, false );
			} else {
				store.putSetting( "twitpic.enable", 
						CameraSettings.NO, false );
			}
			
			TextField field = getUserNameTextField();
			store.putSetting( "twitter.username", 
					field.getString(), false );
			field = getPasswordTextField();
			store.putSetting( "twitter.password", 
					field.getString(), false );
			ChoiceGroup c2 = getEnableStatusMsgChoiceGroup();
			int index2 = c2.getSelectedIndex();
			if ( index2 == 0 ) {			
				store.putSetting( "twitter.send.status.update", 
								  CameraSettings.YES, false );
			} else {
				store.putSetting( "twitter.send.status.update", 
								  CameraSettings.NO, false );
			}
			field = getStatusMessageTextField();
			store.putSetting( "twitter.status.message", 
							  field.getString(), false );
			// Called once after all five keys have been put.
			store.saveStore();
		} catch(Exception e) {
			logger.logException( e );
		}
	}
	
	// ------------------------------------------------------------------------
	
	public Display getDisplay() {
		// The MIDP Display that belongs to this MIDlet instance; switchDisplayable uses it for
		// every screen change.
		return Display.getDisplay( this );
	}
	
	// ------------------------------------------------------------------------

	public void exitMIDlet() {
		// Passing null as the next displayable is how MIDP asks to move the application to the
		// background. This call still waits for the preloader. destroyApp then stops capture and
		// closes the camera before notifyDestroyed reports the exit.
		switchDisplayable(null, null);
		destroyApp( true );
		notifyDestroyed();
	}		
		
	
	// ------------------------------------------------------------------------
	
	public void startApp() {
		// The first call starts the preloader and shows the main menu. A call after pauseApp only
		// re-initialises the camera player, since pauseApp already put the main menu up. Both
		// paths clear the flag.
		if ( paused ) {
			resumeMIDlet();
		} else {
			PreloadThread preloader = PreloadThread.getInstance();
			preloader.start();
			startMIDlet();
		}
		paused = false;
	}
	
	// ------------------------------------------------------------------------

	public void pauseApp() {
		// The flag is set first so the next startApp takes the resume path. Capture is stopped and
		// the camera is closed, and the main menu is shown so that resuming lands there.
		paused = true;
		TimeLapseCanvas cameraCanvas = getCameraCanvas();
		cameraCanvas.stopCapture();
		CameraManager manager = CameraManager.getInstance();
		manager.close();
		showMainMenu();
	}
	
	// ------------------------------------------------------------------------

	public void destroyApp( boolean unconditional ) {
		// The unconditional flag is not consulted; capture is stopped and the camera is closed in
		// either case.
		TimeLapseCanvas cameraCanvas = getCameraCanvas();
		cameraCanvas.stopCapture();
		CameraManager manager = CameraManager.getInstance();
		manager.close();		
	}
	
	// -----------------------------------------------------------------------
	
	public void startCamera() {
		switchDisplayable(null, getCameraCanvas());
	}
	
	// -----------------------------------------------------------------------
	
	public void showSettings() {
		// Same as showSettings(0), so the settings menu opens on its first entry.
		showSettings( 0 );
	}
	
	// -----------------------------------------------------------------------
	
	public void showSettings(int selectedItem) {
		ItemDetailCanvas settingsMenuCanvas = getSettingsMenuCanvas();
		// 0 moves the menu to index 0, the Interval entry. Any other value keeps the current
		// index, so showSettings(4) reopens the menu on whichever entry was last highlighted,
		// whatever that index is.
		if ( selectedItem == 0 ) {
			settingsMenuCanvas.getModel().setCurrentIndex( selectedItem );
		} else {
			settingsMenuCanvas.getModel().setCurrentIndex( settingsMenuCanvas.getModel().getCurrentIndex() );
		}
		switchDisplayable(null, settingsMenuCanvas);
	}
	
	// -----------------------------------------------------------------------
	
	public void showSettingCanvas(int type) {
		// Ids 1, 3, 17 and 18 switch screens inside their own case and leave this null. The
		// setting-editor cases only pick a canvas, which is shown after the switch. An id with no
		// case changes nothing.
		SettingEditCanvas settingCanvas = null;
		
		switch ( type ) {
		case 1:        
			IntervalSettingsCanvas canvas = getSetIntervalCanvas();
			// Puts the interval canvas back to selection 0 on every opening before it is shown.
			canvas.resetSelection( 0 );
			switchDisplayable( null, canvas );
			break;
		case 2:    
			settingCanvas = getPhotoDirectorySettingCanvas();
			break;
		case 3:        
			switchDisplayable( null, getSetShutterEnabledCanvas() );
			break;
		case SettingsStore.SETTING_ISO_SENSITIVITY:         
			settingCanvas = getIsoSettingCanvas();
			break;
		case SettingsStore.SETTING_EXPOSURE_COMPENSATION:            
			settingCanvas = getEvSettingCanvas(); 
			break;
		case SettingsStore.SETTING_APERTURE:                
			settingCanvas = getApertureSettingCanvas();
			break;
		case SettingsStore.SETTING_EXPOSURE_TIME:        
			settingCanvas = getExposureTimeSettingCanvas();
			break;
		case SettingsStore.SETTING_LIGHT_METERING:    
			settingCanvas = getLightMeteringSettingCanvas();
			break;
		case SettingsStore.SETTING_RESOLUTION:            
			settingCanvas = getResolutionSettingCanvas();
			break;
		case SettingsStore.SETTING_EXPOSURE_MODE:    
			settingCanvas = getExposureModeSettingCanvas();
			break;
		case SettingsStore.SETTING_FLASH_MODE:    
			settingCanvas = getFlashModeSettingCanvas();
			break;
		case SettingsStore.SETTING_FOCUS_MODE:    
			settingCanvas = getFocusModeSettingCanvas();
			break;
		case SettingsStore.SETTING_DIGITAL_ZOOM:          
			settingCanvas = getDigitalZoomSettingCanvas();
			break;
		case SettingsStore.SETTING_OPTICAL_ZOOM:    
			settingCanvas = getOpticalZoomSettingCanvas();
			break;
		case SettingsStore.SETTING_WHITE_BALANCE:    
			settingCanvas = getWhiteBalanceSettingCanvas();
			break;
		case SettingsStore.SETTING_IMAGE_EFFECT:
			settingCanvas = getImageEffectSettingCanvas();
			break;			
		case 17:
			// Loads the stored TwitPic values into the form on every opening, so edits that were
			// cancelled earlier are replaced. Any stored value other than YES selects No, and both
			// indices are set explicitly so exactly one entry is selected.
			Form twitpicForm = getTwitpicSettingsForm();
			SettingsStore store = SettingsStore.getInstance();
			ChoiceGroup cgroup = getEnableTwitterChoiceGroup();
			String twitpicEnabled = store.readSetting( "twitpic.enable" );
			if ( twitpicEnabled.equals( CameraSettings.YES ) ) {
				cgroup.setSelectedIndex( 0, true );
				cgroup.setSelectedIndex( 1, false );
			} else {
				cgroup.setSelectedIndex( 0, false );
				cgroup.setSelectedIndex( 1, true );
			}
			TextField field = getUserNameTextField();
			String username = store.readSetting( "twitter.username" );
			field.setString( username );
			field = getPasswordTextField();
			String password = store.readSetting( "twitter.password" );
			field.setString( password );
			cgroup = getEnableStatusMsgChoiceGroup();
			String statusMsgEnabled = store.readSetting( "twitter.send.status.update" );
			if ( statusMsgEnabled.equals( CameraSettings.YES ) ) {
				cgroup.setSelectedIndex( 0, true );
				cgroup.setSelectedIndex( 1, false );
			} else {
				cgroup.setSelectedIndex( 0, false );
				cgroup.setSelectedIndex( 1, true );
			}
			field = getStatusMessageTextField();
			String statusMessage = store.readSetting( "twitter.status.message" );
			field.setString( statusMessage );
			switchDisplayable( null, twitpicForm );
			break;
		case 18:			
			// Clears and rebuilds the log form from the current log lines on every opening; with
			// an empty log it shows the single line "No entries.".
			Form logForm = getRuntimeLogForm();
			logForm.deleteAll();
			String[] logLines = logger.getLines();
			if ( logLines.length == 0 ) {
				logForm.append( "No entries." );
			}
			for ( int i = 0; i < logLines.length; i++ ) {
				logForm.append( logLines[ i ] );
			}
			switchDisplayable( null, logForm );
			break;
		}
		
		if ( settingCanvas != null ) {
			switchDisplayable(null, settingCanvas);
		}
	}
	
	// -----------------------------------------------------------------------
	
	public void showException(Exception e) {
		// Shares the runtime log form, so the listed log lines are replaced until the Log entry is
		// opened again; its Back command still leads to the settings menu.
		Form   logForm = getRuntimeLogForm();
		// The previous contents are dropped, so only this exception's message (or, without one, the
		// exception itself) is shown.
		logForm.deleteAll();
		logForm.append( e.getMessage() != null ? e.getMessage() : e.toString() );
		switchDisplayable(null, logForm );
	}
	
	// -----------------------------------------------------------------------
	
	public void showMainMenu() {
		// Reuses the cached main menu canvas, whose model keeps its current entry.
		switchDisplayable( null, getMainMenuCanvas() );
	}
	
	// -----------------------------------------------------------------------
	
	private RingNavigator buildMainMenu() {
		// Built once. Entries are added in the order Settings, Start, Exit, and Start is made
		// current so the menu opens on it. These items get 48 and 24 pixel images but no 16 pixel
		// highlight image, unlike the items from createMenuItem.
		if ( mainMenuModel == null ) {
			try {
				mainMenuModel = new RingNavigator();
				
				MenuItem settingsItem = new MenuItem();
				settingsItem.setLabel( "Settings" );
				settingsItem.setImage( ImageCache.loadImage( "preferences", 48 ) );
				settingsItem.setDimmedImage( ImageCache.loadImage( "preferences", 24 ) );
				settingsItem.setSummary(  "View or modify Time-Lapse Camera settings." );
				settingsItem.setAction( new SettingsListAction( this ) );
				
				MenuItem startItem = new MenuItem();
				startItem.setImage( ImageCache.loadImage( "cameraplay", 48 ) );
				startItem.setDimmedImage( ImageCache.loadImage( "cameraplay", 24 ) );
				startItem.setSummary(  "Start Time-Lapse Camera using current settings." );
				startItem.setAction( new StartCameraAction( this ) );
				startItem.setLabel( "Start" );
				
				MenuItem exitItem = new MenuItem();
				exitItem.setImage( ImageCache.loadImage( "exit", 48 ) );
				exitItem.setDimmedImage( ImageCache.loadImage( "exit", 24 ) );
				exitItem.setSummary(  "Exit Time-Lapse Camera." );
				exitItem.setLabel( "Exit" );
				exitItem.setAction( new ExitAction( this ) );		
				
				mainMenuModel.add( settingsItem );
				mainMenuModel.add( startItem );
				mainMenuModel.add( exitItem );
				mainMenuModel.setCurrent( startItem );
				
			} catch (Exception e) {
				logger.logException( e );
			} 
		}
		return mainMenuModel;
	}	
	
	// -----------------------------------------------------------------------
	
	private RingNavigator  buildSettingsMenu() {
		if ( settingsMenuModel == null ) {
			try {
				
				settingsMenuModel = new RingNavigator();
				// Limit of 5, the same number getSettingsMenuCanvas passes to its
				// ItemDetailCanvas.
				settingsMenuModel.setLimit( 5 );
				
				// One style instance shared by every settings entry except Back.
				MenuItemStyle style = new MenuItemStyle();
				
				CameraSettings cameraSettings = CameraSettings.getInstance();
			
				// Each entry's setting id is the one given to its SettingCanvasAction. Both must
				// agree with the cases in showSettingCanvas.
				MenuItem intervalItem = createMenuItem( "Interval", "clock", null, 
						new SettingCanvasAction( this, 1 ) );
				intervalItem.setSettingId( 1 );
				intervalItem.setStyle( style );
				settingsMenuModel.add( intervalItem );
				// The menu starts on Interval; showSettings(0) also returns to index 0.
				settingsMenuModel.setCurrent( intervalItem );
				
				MenuItem directoryItem = createMenuItem( "Directory", "folder_photo", null, 
						new SettingCanvasAction( this, 2 ) );
				directoryItem.setSettingId( 2 );
				directoryItem.setStyle( style );
				settingsMenuModel.add( directoryItem );
				
				MenuItem resolutionItem = createMenuItem( "Resolution", "resolution", null, 
						new SettingCanvasAction( this, SettingsStore.SETTING_RESOLUTION ) );
				resolutionItem.setSettingId( SettingsStore.SETTING_RESOLUTION );
				resolutionItem.setStyle( style );
				settingsMenuModel.add( resolutionItem );
				
				MenuItem shutterFeedbackItem = createMenuItem( "Shutter feedback", "camerafeedback", null, 
						new SettingCanvasAction( this, 3 ) );
				shutterFeedbackItem.setSettingId( 3 );
				shutterFeedbackItem.setStyle( style );
				settingsMenuModel.add( shutterFeedbackItem );
				
				MenuItem twitpicItem = createMenuItem( "TwitPic settings", "twitpic", null, 
						new SettingCanvasAction( this, 17 ) );
				twitpicItem.setSettingId( 17 );
				twitpicItem.setStyle( style );
				settingsMenuModel.add( twitpicItem );
								
				// Optional entries are added only when CameraSettings reports support, always in
				// this order. For example, a device that supports only ISO and flash gets
				// Interval, Directory, Resolution, Shutter feedback, TwitPic, ISO sensitivity,
				// Flash Mode, Log and Back, nine entries in all.
				if ( cameraSettings.isSupported( SettingsStore.SETTING_ISO_SENSITIVITY ) ) {
					MenuItem isoItem = createMenuItem( "ISO sensitivity", "iso", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_ISO_SENSITIVITY ) );
					isoItem.setSettingId( SettingsStore.SETTING_ISO_SENSITIVITY );
					isoItem.setStyle( style );
					settingsMenuModel.add( isoItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_EXPOSURE_COMPENSATION ) ) {
					MenuItem exposureCompensationItem = createMenuItem( "Exposure Compensation", "exposurecompensation", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_EXPOSURE_COMPENSATION ) );
					exposureCompensationItem.setSettingId( SettingsStore.SETTING_EXPOSURE_COMPENSATION );
					exposureCompensationItem.setStyle( style );
					settingsMenuModel.add( exposureCompensationItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_EXPOSURE_MODE ) ) {								
					MenuItem exposureModeItem = createMenuItem( "Exposure Mode", "exposuremode", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_EXPOSURE_MODE ) );
					exposureModeItem.setSettingId( SettingsStore.SETTING_EXPOSURE_MODE );
					exposureModeItem.setStyle( style );
					settingsMenuModel.add( exposureModeItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_APERTURE ) ) {					
					MenuItem apertureItem = createMenuItem( "Aperture", "aperture", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_APERTURE ) );
					apertureItem.setSettingId( SettingsStore.SETTING_APERTURE );
					apertureItem.setStyle( style );
					settingsMenuModel.add( apertureItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_EXPOSURE_TIME ) ) {					
					MenuItem shutterSpeedItem = createMenuItem( "Shutter Speed", "exposuretime", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_EXPOSURE_TIME ) );
					shutterSpeedItem.setSettingId( SettingsStore.SETTING_EXPOSURE_TIME );
					shutterSpeedItem.setStyle( style );
					settingsMenuModel.add( shutterSpeedItem );
				}	
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_LIGHT_METERING ) ) {					
					MenuItem lightMeteringItem = createMenuItem( "Light Metering", "lightmetering", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_LIGHT_METERING ) );
					lightMeteringItem.setSettingId( SettingsStore.SETTING_LIGHT_METERING );
					lightMeteringItem.setStyle( style );
					settingsMenuModel.add( lightMeteringItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_WHITE_BALANCE ) ) {					
					MenuItem whiteBalanceItem = createMenuItem( "White Balance", "whitebalance", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_WHITE_BALANCE ) );
					whiteBalanceItem.setSettingId( SettingsStore.SETTING_WHITE_BALANCE );
					whiteBalanceItem.setStyle( style );
					settingsMenuModel.add( whiteBalanceItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_IMAGE_EFFECT ) ) {					
					MenuItem imageEffectItem = createMenuItem( "Image Effect", "imageeffect", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_IMAGE_EFFECT ) );
					imageEffectItem.setSettingId( SettingsStore.SETTING_IMAGE_EFFECT );
					imageEffectItem.setStyle( style );
					settingsMenuModel.add( imageEffectItem );
				}			
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_FOCUS_MODE ) ) {					
					MenuItem focusModeItem = createMenuItem( "Focus Mode", "focus", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_FOCUS_MODE ) );
					focusModeItem.setSettingId( SettingsStore.SETTING_FOCUS_MODE );
					focusModeItem.setStyle( style );
					settingsMenuModel.add( focusModeItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_FLASH_MODE ) ) {					
					MenuItem flashModeItem = createMenuItem( "Flash Mode", "flash", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_FLASH_MODE ) );
					flashModeItem.setSettingId( SettingsStore.SETTING_FLASH_MODE );
					flashModeItem.setStyle( style );
					settingsMenuModel.add( flashModeItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_DIGITAL_ZOOM ) ) {					
					MenuItem digitalZoomItem = createMenuItem( "Digital Zoom", "zoomdigital", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_DIGITAL_ZOOM ) );
					digitalZoomItem.setSettingId( SettingsStore.SETTING_DIGITAL_ZOOM );
					digitalZoomItem.setStyle( style );
					settingsMenuModel.add( digitalZoomItem );
				}
				
				if ( cameraSettings.isSupported( SettingsStore.SETTING_OPTICAL_ZOOM ) ) {					
					MenuItem opticalZoomItem = createMenuItem( "Optical Zoom", "zoomoptical", null, 
							new SettingCanvasAction( this, SettingsStore.SETTING_OPTICAL_ZOOM ) );
					opticalZoomItem.setSettingId( SettingsStore.SETTING_OPTICAL_ZOOM );
					opticalZoomItem.setStyle( style );
					settingsMenuModel.add( opticalZoomItem );
				}
				
				MenuItem logItem = createMenuItem( "Log", "log", null, 
						new SettingCanvasAction( this, 18 ) );
				// Id 18 makes showSettingCanvas rebuild and show the runtime log form.
				logItem.setSettingId( 18 );
				logItem.setStyle( style );
				settingsMenuModel.add( logItem );
								
				// Back is the only settings entry with a summary and without a setting id.
				MenuItem backItem = createMenuItem( "Back", "nav_left_green", "Back to main menu.", new MainMenuAction( this ) );
				settingsMenuModel.add( backItem );
			} catch (Exception e) {
				logger.logException( e );
			} 
		}
		return settingsMenuModel;
	}
	
	// -----------------------------------------------------------------------
		
	private static MenuItem createMenuItem( String label, String image, String summary, Action action ) {
		// Loads the same named image at 48, 24 and 16 pixels for the normal, dimmed and highlight
		// states; a null summary leaves the entry without a description.
		MenuItem item = new MenuItem();
		item.setLabel( label );
		item.setImage( ImageCache.loadImage( image, 48 ) );
		item.setDimmedImage( ImageCache.loadImage( image, 24 ) );
		item.setHighlightImage( ImageCache.loadImage( image, 16 ) );
		item.setSummary( summary );
		item.setAction( action );
		return item;
	}
	
	// ------------------------------------------------------------------------
	
	public String getCurrentSetting( int settingId ) {
		// Id 2 reads the photo directory, and each camera-setting id reads the stored value under
		// the same id. Any other id, such as 1, 3, 17 or 18, returns an empty string.
		SettingsStore store = SettingsStore.getInstance();
		switch ( settingId ) {
		case 2:
			return store.getPhotoDir();
		case SettingsStore.SETTING_ISO_SENSITIVITY:
			return store.getSetting( SettingsStore.SETTING_ISO_SENSITIVITY );
		case SettingsStore.SETTING_EXPOSURE_COMPENSATION:
			return store.getSetting( SettingsStore.SETTING_EXPOSURE_COMPENSATION );
		case SettingsStore.SETTING_APERTURE:
			return store.getSetting( SettingsStore.SETTING_APERTURE );
		case SettingsStore.SETTING_EXPOSURE_TIME:
			return store.getSetting( SettingsStore.SETTING_EXPOSURE_TIME );
		case SettingsStore.SETTING_LIGHT_METERING:
			return store.getSetting( SettingsStore.SETTING_LIGHT_METERING );
		case SettingsStore.SETTING_RESOLUTION:
			return store.getSetting( SettingsStore.SETTING_RESOLUTION );
		case SettingsStore.SETTING_EXPOSURE_MODE:
			return store.getSetting( SettingsStore.SETTING_EXPOSURE_MODE );
		case SettingsStore.SETTING_FLASH_MODE:
			return store.getSetting( SettingsStore.SETTING_FLASH_MODE );
		case SettingsStore.SETTING_FOCUS_MODE:
			return store.getSetting( SettingsStore.SETTING_FOCUS_MODE );
		case SettingsStore.SETTING_DIGITAL_ZOOM:
			return store.getSetting( SettingsStore.SETTING_DIGITAL_ZOOM );
		case SettingsStore.SETTING_OPTICAL_ZOOM:
			return store.getSetting( SettingsStore.SETTING_OPTICAL_ZOOM );
		case SettingsStore.SETTING_WHITE_BALANCE:
			return store.getSetting( SettingsStore.SETTING_WHITE_BALANCE );
		case SettingsStore.SETTING_IMAGE_EFFECT:
			return store.getSetting( SettingsStore.SETTING_IMAGE_EFFECT );
		}
		return "";
	}
	
	// -----------------------------------------------------------------------
	
	public void storeSetting( int settingId, String value ) {
		// Mirrors getCurrentSetting: id 2 sets the photo directory, each camera-setting id is
		// written under the same id, and other ids are ignored. No saveStore call is made here.
		SettingsStore store = SettingsStore.getInstance();
		switch ( settingId ) {
		case 2:
			store.setPhotoDir( value );
			break;
		case SettingsStore.SETTING_ISO_SENSITIVITY:
			store.setSetting( SettingsStore.SETTING_ISO_SENSITIVITY, value );
			break;
		case SettingsStore.SETTING_EXPOSURE_COMPENSATION:
			store.setSetting( SettingsStore.SETTING_EXPOSURE_COMPENSATION, value );
			break;
		case SettingsStore.SETTING_APERTURE:
			store.setSetting( SettingsStore.SETTING_APERTURE, value );
			break;
		case SettingsStore.SETTING_EXPOSURE_TIME:
			store.setSetting( SettingsStore.SETTING_EXPOSURE_TIME, value );
			break;
		case SettingsStore.SETTING_LIGHT_METERING:
			store.setSetting( SettingsStore.SETTING_LIGHT_METERING, value );
			break;
		case SettingsStore.SETTING_RESOLUTION:
			store.setSetting( SettingsStore.SETTING_RESOLUTION, value );
			break;
		case SettingsStore.SETTING_EXPOSURE_MODE:
			store.setSetting( SettingsStore.SETTING_EXPOSURE_MODE, value );
			break;
		case SettingsStore.SETTING_FLASH_MODE:
			store.setSetting( SettingsStore.SETTING_FLASH_MODE, value );
			break;
		case SettingsStore.SETTING_FOCUS_MODE:
			store.setSetting( SettingsStore.SETTING_FOCUS_MODE, value );
			break;
		case SettingsStore.SETTING_DIGITAL_ZOOM:
			store.setSetting( SettingsStore.SETTING_DIGITAL_ZOOM, value );
			break;
		case SettingsStore.SETTING_OPTICAL_ZOOM:
			store.setSetting( SettingsStore.SETTING_OPTICAL_ZOOM, value );
			break;
		case SettingsStore.SETTING_WHITE_BALANCE:
			store.setSetting( SettingsStore.SETTING_WHITE_BALANCE, value );
			break;
		case SettingsStore.SETTING_IMAGE_EFFECT:
			store.setSetting( SettingsStore.SETTING_IMAGE_EFFECT, value );
			break;			
		}
	}
	
}
